// Stand-in for the Mercury ads SDK: ADSize, the size in dp asked of an express ad (0 or less: the
// container's size).
package com.mercury.sdk.core.config;

public class ADSize {
    private final int widthDp;
    private final int heightDp;

    public ADSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidth() {
        return widthDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
