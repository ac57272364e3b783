/*
 * Repeats a scan request on the main looper: the runnable scans, then reposts itself, until stop
 * removes it.
 */
package com.zenrelin.opendoor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenrelin.opendoor.wifi.WifiHelper;

/**
 * Asks for a Wi-Fi scan every interval milliseconds until stopped; the results come with the
 * system's SCAN_RESULTS broadcast.
 */
public class WifiScanner {
    private final WifiHelper wifiHelper;
    private final int interval;
    /**
     * Scans run on the main thread whatever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            wifiHelper.startScan();
            // An interval of 0 reposts at once.
            handler.postDelayed(this, interval);
        }
    };

    public WifiScanner(Context context, int interval) {
        this.wifiHelper = WifiHelperFactory.create(context);
        this.interval = interval;
    }

    public void start() {
        // Removing first keeps a repeated start from running two loops.
        handler.removeCallbacks(scan);
        handler.post(scan);
    }

    public void stop() {
        handler.removeCallbacks(scan);
    }
}
