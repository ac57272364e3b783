// Stand-in for the Wangmai ads SDK: WMVideoListener, the playback events of a native ad's video.
package com.wangmai.common.nativepot;

public interface WMVideoListener {
    void onStart();

    void onStop();

    void onComplete();

    void onError(String error);
}
