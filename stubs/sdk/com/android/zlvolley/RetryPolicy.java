package com.android.zlvolley;

/**
 * Stand-in for the renamed Volley fork (com.android.zlvolley): how long a request waits and how
 * often it is tried again after a timeout.
 */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Gets ready for another try, or throws the error when no try is left. */
    void retry(VolleyError error) throws VolleyError;
}
