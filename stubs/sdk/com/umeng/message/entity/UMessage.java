/*
 * Reads the message's fields with opt getters, so absent keys give empty strings, and keeps the
 * parsed JSON for getRaw.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Umeng push's UMessage: a push message read from its JSON
 * ({"msg_id", "display_type", "body": {"title", "text", "custom"}, "extra": {...}}).
 */
public class UMessage {

    public final String msg_id;
    public final String display_type;
    public final String title;
    public final String text;
    public final String custom;
    public final Map<String, String> extra = new HashMap<>();
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.optJSONObject("body");
        title = body != null ? body.optString("title") : "";
        text = body != null ? body.optString("text") : "";
        custom = body != null ? body.optString("custom") : "";
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
