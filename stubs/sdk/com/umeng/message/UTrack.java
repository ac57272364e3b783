package com.umeng.message;

import android.util.Log;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's UTrack: message statistics, here log lines. */
public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "click " + msg.msg_id);
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i("UTrack", "dismissed " + msg.msg_id);
    }
}
