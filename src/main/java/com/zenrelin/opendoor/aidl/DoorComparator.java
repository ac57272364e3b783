package com.zenrelin.opendoor.aidl;

import com.zenrelin.opendoor.api.Door;

import java.util.Comparator;

/**
 * Orders the doors in reach: the door whose network is connected first, then the stronger
 * signal first.
 */
public class DoorComparator implements Comparator<Door> {
    private final Service2 service;

    public DoorComparator(Service2 service) {
        this.service = service;
    }

    @Override
    public int compare(Door a, Door b) {
        boolean aConnected = service.currentSsid.equals(a.getWifiSsid());
        boolean bConnected = service.currentSsid.equals(b.getWifiSsid());
        if (aConnected != bConnected) {
            return aConnected ? -1 : 1;
        }
        return b.getWifiLevel() - a.getWifiLevel();
    }
}
