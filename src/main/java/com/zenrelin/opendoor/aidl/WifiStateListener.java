package com.zenrelin.opendoor.aidl;

import com.zenrelin.opendoor.util.WifiStateMonitor;

/**
 * When Wi-Fi is switched or its connection changes, Service2 re-checks which doors are usable.
 */
public class WifiStateListener implements WifiStateMonitor.Listener {
    private final Service2 service;

    public WifiStateListener(Service2 service) {
        this.service = service;
    }

    @Override
    public void onWifiStateChanged() {
        if (service.wifiHelper != null) {
            service.refreshState();
        }
    }
}
