package com.zenrelin.opendoor.aidl;

import android.content.Intent;
import android.os.Binder;

/**
 * Service2's binder. start() asks for the partner service Service1 by name; where the app has
 * none, nothing is started.
 */
public class ServiceBinder extends Binder implements ServiceInterface {
    private static final String SERVICE1_CLASS_NAME = "com.zenrelin.edoor.aidl.Service1";

    private final Service2 service;

    public ServiceBinder(Service2 service) {
        this.service = service;
    }

    @Override
    public void start() {
        Intent intent = new Intent();
        intent.setClassName(service.getPackageName(), SERVICE1_CLASS_NAME);
        service.startService(intent);
    }
}
