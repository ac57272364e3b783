package com.elvevik.photopicker.config;

import java.io.Serializable;

/**
 * Image filter of the picker (extra "image_filter_configuration"): images smaller than these
 * bounds are not listed. A bound of 0 filters nothing.
 */
public class ImageConfig implements Serializable {
    private int minWidth, minHeight;
    private long minSize;

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    /** In bytes. */
    public long getMinSize() {
        return minSize;
    }

    public void setMinSize(long minSize) {
        this.minSize = minSize;
    }

    /** Whether an image of these dimensions (0 when unknown) and byte size passes the filter. */
    public boolean accept(int width, int height, long size) {
        return (width == 0 || width >= minWidth)
                && (height == 0 || height >= minHeight)
                && size >= minSize;
    }
}
