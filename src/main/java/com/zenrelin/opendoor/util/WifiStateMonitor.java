/*
 * Registers one receiver for WIFI_STATE_CHANGED and NETWORK_STATE_CHANGED while started, and
 * passes every such broadcast, unfiltered, to a single listener.
 */
package com.zenrelin.opendoor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Tells its listener when Wi-Fi is switched on or off and when the Wi-Fi connection changes.
 */
public class WifiStateMonitor {

    public interface Listener {
        void onWifiStateChanged();
    }

    private final Context context;
    /**
     * May be set or replaced at any time; while it is null, broadcasts are dropped.
     */
    private Listener listener;
    /**
     * Guards against registering twice or unregistering a receiver that was never registered,
     * which throws IllegalArgumentException.
     */
    private boolean started;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (listener != null) {
                listener.onWifiStateChanged();
            }
        }
    };

    public WifiStateMonitor(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // With no handler given, onReceive and so the listener run on the main thread.
            context.registerReceiver(receiver, filter);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }
}
