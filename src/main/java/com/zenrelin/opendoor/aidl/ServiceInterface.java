package com.zenrelin.opendoor.aidl;

/**
 * What Service2 hands out on binding.
 */
public interface ServiceInterface {

    /** Starts the partner service Service1, which Service2 keeps alive. */
    void start();
}
