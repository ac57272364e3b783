// Stand-in for the Norrinix/Reaper ads SDK: ReaperBannerPositionAdSpace, a banner or template slot
// and its size in dp (height 0: the 600x260 ratio of the width).
package com.norrinix.loader.adspace;

public class ReaperBannerPositionAdSpace extends ReaperAdSpace {
    private int width;
    private int height;

    public ReaperBannerPositionAdSpace(String adSpaceId) {
        super(adSpaceId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
