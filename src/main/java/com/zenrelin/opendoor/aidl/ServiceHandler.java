package com.zenrelin.opendoor.aidl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Service2's main-thread handler: MSG_REFRESH reloads the doors and matches them to the scan.
 */
public class ServiceHandler extends Handler {
    public static final int MSG_REFRESH = 1;

    private final Service2 service;

    public ServiceHandler(Service2 service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_REFRESH) {
            service.refreshState();
        }
    }
}
