package com.zenrelin.unionad.worker;

/**
 * 信息流广告尺寸 (px): the size the host view accepts. Read as the fields width and height, as
 * getters, and under the names the managers use (width(), adWidth(), containerWidth(), ...).
 */
public class AdConfig {
    public int width;
    public int height;

    public void setViewAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        setViewAcceptedSize(width, height);
    }

    public void updateSize(int width, int height) {
        setViewAcceptedSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int adWidth() {
        return width;
    }

    public int adHeight() {
        return height;
    }

    public int containerWidth() {
        return width;
    }

    public int containerHeight() {
        return height;
    }
}
