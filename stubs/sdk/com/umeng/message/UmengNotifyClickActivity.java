package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UmengNotifyClickActivity: the activity a phone maker's push channel
 * opens when its notification is tapped. The intent (its "body" extra is the message JSON) goes
 * to onMessage, whose base counts the click with UTrack.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    @Deprecated
    public void onMessage(Intent intent) {
        String body = intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        try {
            UTrack.getInstance().trackMsgClick(new UMessage(new JSONObject(body)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
