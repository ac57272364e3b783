// Stand-in for the Norrinix/Reaper ads SDK: BannerPositionPolicy, the banner sizes.
package com.norrinix.loader.policy;

public final class BannerPositionPolicy {
    private BannerPositionPolicy() {
    }

    public enum AdSize {
        AD_SIZE_W600xH260(600, 260);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** The height that keeps this size's ratio at the given width. */
        public int getHeight(int width) {
            return width * height / this.width;
        }
    }
}
