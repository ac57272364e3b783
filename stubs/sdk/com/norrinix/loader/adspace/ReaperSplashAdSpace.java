// Stand-in for the Norrinix/Reaper ads SDK: ReaperSplashAdSpace, a splash slot: the view's size
// (px, 0: the container's), the seconds until it closes itself, and the load timeout (ms).
package com.norrinix.loader.adspace;

public class ReaperSplashAdSpace extends ReaperAdSpace {
    private int adViewWidth;
    private int adViewHeight;
    private int skipTime = 5;
    private int timeout = 5000;

    public ReaperSplashAdSpace(String adSpaceId) {
        super(adSpaceId);
    }

    public int getAdViewWidth() {
        return adViewWidth;
    }

    public void setAdViewWidth(int adViewWidth) {
        this.adViewWidth = adViewWidth;
    }

    public int getAdViewHeight() {
        return adViewHeight;
    }

    public void setAdViewHeight(int adViewHeight) {
        this.adViewHeight = adViewHeight;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
