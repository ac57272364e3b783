// Stand-in for the YiFan ads SDK: YFAdVideoPlayConfig, how a native ad's video plays.
package com.yfanads.android.core.render.api;

public class YFAdVideoPlayConfig {
    final int autoPlayType;
    final boolean soundEnable;

    YFAdVideoPlayConfig(Builder b) {
        autoPlayType = b.autoPlayType;
        soundEnable = b.soundEnable;
    }

    public static class Builder {
        private int autoPlayType;
        private boolean soundEnable = true;

        public Builder videoAutoPlayType(int type) {
            autoPlayType = type;
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            soundEnable = enable;
            return this;
        }

        public YFAdVideoPlayConfig build() {
            return new YFAdVideoPlayConfig(this);
        }
    }
}
