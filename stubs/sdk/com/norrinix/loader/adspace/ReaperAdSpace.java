// Stand-in for the Norrinix/Reaper ads SDK: ReaperAdSpace, the slot of a request.
package com.norrinix.loader.adspace;

public class ReaperAdSpace {
    private final String adSpaceId;

    public ReaperAdSpace(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }
}
