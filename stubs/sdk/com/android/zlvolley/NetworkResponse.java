package com.android.zlvolley;

import java.util.Map;

/**
 * Stand-in for the renamed Volley fork (com.android.zlvolley): an HTTP answer as received.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
