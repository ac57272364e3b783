package com.zenrelin.opendoor.aidl;

/**
 * Opens Service2's current door over the door's Wi-Fi, once the phone is on that network.
 */
public class WifiConnectThread extends DoorConnectThread {

    public WifiConnectThread(Service2 service) {
        super(service, service.currentDoor);
    }
}
