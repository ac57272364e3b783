// Stand-in for the Norrinix/Reaper ads SDK: SplashViewListener, the events of a splash ad.
package com.norrinix.loader.listener;

import org.json.JSONObject;

public interface SplashViewListener {
    void onAdInfo(JSONObject adInfo);

    void onSplashAdPresent();

    void onSplashAdShow();

    void onSplashAdClick();

    void onJumpClicked();

    void onSplashAdDismiss();

    void onSplashAdFailed(String reason);
}
