// Stand-in for Huawei HMS Scan Kit (com.huawei.hms): the camera scan view. The camera is a device
// and is not rebuilt: this is a plain View. While the view is resumed, each camera frame given to
// onPreviewFrame is decoded (zxing core, the formats set on the builder) and what it finds goes to
// the result callback, as the camera's frames would.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends View {

    private final int formatMask;
    private OnResultCallback callback;
    private boolean lightOn;
    private boolean resumed;
    private boolean destroyed;

    private RemoteView(Activity context, int formatMask) {
        super(context);
        this.formatMask = formatMask;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /** Turns the torch on or off. */
    public void switchLight() {
        lightOn = !lightOn;
    }

    /** Whether the torch is on. */
    public boolean getLightStatus() {
        return lightOn;
    }

    /**
     * Decodes a camera frame and gives the codes found to the result callback. Returns whether a
     * code was found; frames are ignored unless the view is resumed.
     */
    public boolean onPreviewFrame(Bitmap frame) {
        if (!resumed || destroyed) {
            return false;
        }
        HmsScan[] found = CodeDecoder.decode(frame, formatMask, false);
        if (found.length == 0) {
            return false;
        }
        if (callback != null) {
            callback.onResult(found);
        }
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        lightOn = false;
        destroyed = true;
        callback = null;
    }

    public static class Builder {

        private Activity context;
        private int formatMask;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /** Frames the camera picture; the camera is not rebuilt, so frames are decoded whole. */
        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        /** The formats to look for (HmsScanBase bit flags, or'ed together). */
        public Builder setFormat(int format, int... formats) {
            int mask = format;
            for (int f : formats) {
                mask |= f;
            }
            formatMask = mask;
            return this;
        }

        public RemoteView build() {
            if (context == null) {
                throw new IllegalStateException("RemoteView needs an activity");
            }
            return new RemoteView(context, formatMask);
        }
    }
}
