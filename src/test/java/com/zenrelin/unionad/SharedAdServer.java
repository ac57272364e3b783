package com.zenrelin.unionad;

import com.zenrelin.stubserver.adserver.AdServer;

/** The ad union tests' one ad server stand-in, for tests outside this package (RetrofitHelper keeps its first base URL). */
public final class SharedAdServer {

    private SharedAdServer() {
    }

    public static AdServer get() {
        return AdRun.server();
    }

    /** Runs the main looper and lets the network threads work until condition holds. */
    public static void await(String what, java.util.function.BooleanSupplier condition) {
        AdRun.await(what, condition);
    }
}
