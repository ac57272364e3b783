// Stand-in for the JD Kepler SDK (com.kepler): the outcome of its start-up.
package com.kepler.jd.Listener;

public interface AsyncInitListener {

    void onSuccess();

    void onFailure(String reason);
}
