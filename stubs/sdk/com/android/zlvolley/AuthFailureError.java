package com.android.zlvolley;

/**
 * Stand-in for the renamed Volley fork (com.android.zlvolley): the error that Request.getParams()
 * and getHeaders() may declare, as in Volley.
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
