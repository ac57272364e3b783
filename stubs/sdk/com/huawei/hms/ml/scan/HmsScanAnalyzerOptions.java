// Stand-in for Huawei HMS Scan Kit (com.huawei.hms): how a picture is decoded.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    /** A still photo rather than a camera frame: decoded more thoroughly. */
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(boolean photoMode) {
        this.photoMode = photoMode;
    }

    public static class Creator {

        private boolean photoMode;

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(photoMode);
        }
    }
}
