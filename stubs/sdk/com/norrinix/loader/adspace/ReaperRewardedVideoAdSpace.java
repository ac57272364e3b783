// Stand-in for the Norrinix/Reaper ads SDK: ReaperRewardedVideoAdSpace, a reward video slot.
package com.norrinix.loader.adspace;

public class ReaperRewardedVideoAdSpace extends ReaperAdSpace {
    private int orientation;

    public ReaperRewardedVideoAdSpace(String adSpaceId) {
        super(adSpaceId);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
