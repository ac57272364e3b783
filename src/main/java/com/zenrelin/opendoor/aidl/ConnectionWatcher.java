package com.zenrelin.opendoor.aidl;

import android.os.Handler;
import android.os.Looper;

/**
 * While started, asks for a Wi-Fi scan and refreshes Service2's doors every WATCH_INTERVAL ms, on
 * the main thread, so the list follows a community switch and the user's moves.
 */
public class ConnectionWatcher {
    public static final int WATCH_INTERVAL = 5000;

    private final Service2 service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            service.wifiHelper.startScan();
            service.refreshState();
            handler.postDelayed(this, WATCH_INTERVAL);
        }
    };

    public ConnectionWatcher(Service2 service) {
        this.service = service;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(watch, WATCH_INTERVAL);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(watch);
    }
}
