package com.zenrelin.opendoor.api.request;

import android.content.Context;

import com.android.zlvolley.RequestQueue;
import com.android.zlvolley.toolbox.Volley;

/**
 * Holds the one request queue of the process. initContext makes it on the first call; later
 * calls keep it.
 */
public class RequestQueueHelper {
    private static RequestQueue mRequestQueue;

    public static synchronized void initContext(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestQueueHelper.initContext was not called");
        }
        return mRequestQueue;
    }
}
