package com.android.zlvolley.toolbox;

import com.android.zlvolley.NetworkResponse;
import com.android.zlvolley.Request;
import com.android.zlvolley.Response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the renamed Volley fork (com.android.zlvolley): a request whose answer is the body
 * as text, in the charset the Content-Type names (UTF-8 when it names none).
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // When the Content-Type names no charset, this stub decodes as UTF-8, whereas Volley's
        // StringRequest falls back to ISO-8859-1.
        Charset charset = StandardCharsets.UTF_8;
        String contentType = response.headers.get("Content-Type");
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    try {
                        charset = Charset.forName(pair[1].trim());
                    } catch (IllegalArgumentException ignored) {
                        // an unknown charset falls back to UTF-8
                    }
                }
            }
        }
        return Response.success(new String(response.data, charset));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
