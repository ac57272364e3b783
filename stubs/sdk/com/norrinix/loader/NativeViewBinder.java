// Stand-in for the Norrinix/Reaper ads SDK: NativeViewBinder, the app's layout for a native ad and
// the ids of the views the ad's assets go in.
package com.norrinix.loader;

import android.widget.FrameLayout;

public class NativeViewBinder {
    private int layoutId;
    private int iconImageViewId;
    private int mainImageViewId;
    private int groupImageView1Id;
    private int groupImageView2Id;
    private int groupImageView3Id;
    private int videoViewId;
    private int titleTextViewId;
    private int descTextViewId;
    private int adSourceViewId;
    private FrameLayout.LayoutParams gdtAdLogoParams;

    public void setLayoutId(int id) {
        layoutId = id;
    }

    public void setIconImageView(int id) {
        iconImageViewId = id;
    }

    public void setMainImageView(int id) {
        mainImageViewId = id;
    }

    public void setGroupImageView1(int id) {
        groupImageView1Id = id;
    }

    public void setGroupImageView2(int id) {
        groupImageView2Id = id;
    }

    public void setGroupImageView3(int id) {
        groupImageView3Id = id;
    }

    public void setVideoView(int id) {
        videoViewId = id;
    }

    public void setTitleTextView(int id) {
        titleTextViewId = id;
    }

    public void setDescTextView(int id) {
        descTextViewId = id;
    }

    public void setAdSourceView(int id) {
        adSourceViewId = id;
    }

    /** Where the "AD" logo goes on the ad view. */
    public void setGdtAdLogoParams(FrameLayout.LayoutParams params) {
        gdtAdLogoParams = params;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /** The ids of the image views (icon, main, group images), 0 for those not set. */
    public int[] getImageViewIds() {
        return new int[]{iconImageViewId, mainImageViewId, groupImageView1Id, groupImageView2Id, groupImageView3Id};
    }

    public int getVideoViewId() {
        return videoViewId;
    }

    public int getTitleTextViewId() {
        return titleTextViewId;
    }

    public int getDescTextViewId() {
        return descTextViewId;
    }

    public int getAdSourceViewId() {
        return adSourceViewId;
    }

    public FrameLayout.LayoutParams getGdtAdLogoParams() {
        return gdtAdLogoParams;
    }
}
