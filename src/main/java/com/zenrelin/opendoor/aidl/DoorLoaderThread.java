package com.zenrelin.opendoor.aidl;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Service2's first load: takes the last scan, then on the main thread loads the stored doors of
 * the community, matches them, and starts the watcher.
 */
public class DoorLoaderThread extends Thread {
    private final Service2 service;
    private final ConnectionWatcher connectionWatcher;

    public DoorLoaderThread(Service2 service, ConnectionWatcher connectionWatcher) {
        super("DoorLoaderThread");
        this.service = service;
        this.connectionWatcher = connectionWatcher;
    }

    @Override
    public void run() {
        final List results = service.wifiHelper.getScanResults();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.scanResults = results;
                service.refreshState();
                connectionWatcher.start();
            }
        });
    }
}
