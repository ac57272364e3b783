// Stand-in for the JD Kepler SDK (com.kepler): the app's part in opening a JD page. State 3 asks the
// app to open the url in an outside app.
package com.kepler.jd.Listener;

public interface OpenAppAction {

    void onStatus(int state, String url);
}
