package com.android.zlvolley.toolbox;

import android.content.Context;

import com.android.zlvolley.RequestQueue;

/**
 * Stand-in for the renamed Volley fork (com.android.zlvolley): makes a running request queue.
 */
public class Volley {
    private static final int NETWORK_THREADS = 4;

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(NETWORK_THREADS);
    }
}
