package com.zenrelin.opendoor.api.request;

import com.android.zlvolley.AuthFailureError;
import com.android.zlvolley.Request;
import com.android.zlvolley.Response;
import com.android.zlvolley.VolleyError;
import com.android.zlvolley.toolbox.StringRequest;
import com.zenrelin.edoor.network.HttpRequest;
import com.zenrelin.edoor.network.NetWorkCallBackListenerT;

import java.util.Map;

/**
 * GET and POST over the zlvolley queue of RequestQueueHelper. The answer comes on the main
 * thread: onSuccess with the body, onFailure with the VolleyError (no connection, timeout, or an
 * HTTP status outside 2xx).
 */
public class VolleyFramework implements HttpRequest {

    /** The query is appended to the url as written, with no separator added. */
    public static void get(String url, String query, NetWorkCallBackListener listener) {
        send(Request.Method.GET, url + query, null, listener);
    }

    /** The params are sent as a form-encoded body. */
    public static void post(String url, Map<String, String> params, NetWorkCallBackListener listener) {
        send(Request.Method.POST, url, params, listener);
    }

    @Override
    public void get(String prefixurl, String urlparams, NetWorkCallBackListenerT netWorkCallBackListener) {
        send(Request.Method.GET, prefixurl + urlparams, null, netWorkCallBackListener);
    }

    @Override
    public void post(String prefixurl, Map<String, String> urlparams, NetWorkCallBackListenerT netWorkCallBackListener) {
        send(Request.Method.POST, prefixurl, urlparams, netWorkCallBackListener);
    }

    private static void send(int method, String url, final Map<String, String> params,
                             final NetWorkCallBackListenerT listener) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        RequestQueueHelper.getRequestQueue().add(request);
    }
}
