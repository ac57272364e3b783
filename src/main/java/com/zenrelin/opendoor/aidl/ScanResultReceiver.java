package com.zenrelin.opendoor.aidl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On each finished Wi-Fi scan, takes its results and has Service2 match them to the doors.
 */
public class ScanResultReceiver extends BroadcastReceiver {
    private final Service2 service;

    public ScanResultReceiver(Service2 service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.wifiHelper == null) {
            return;
        }
        service.scanResults = service.wifiHelper.getScanResults();
        service.refreshState();
    }
}
