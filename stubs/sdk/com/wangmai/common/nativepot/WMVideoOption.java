// Stand-in for the Wangmai ads SDK: WMVideoOption, how a native ad's video plays.
package com.wangmai.common.nativepot;

public class WMVideoOption {
    private boolean autoPlay;
    private boolean silence;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }
}
