// Stand-in for the Huawei HMS Ads SDK: MediaView, which shows a native ad's media content: here the
// placeholder block, filling the view.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.HmsStandIn;

import standin.ads.StandInAds;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        removeAllViews();
        if (mediaContent != null) {
            addView(StandInAds.placeholder(getContext(), HmsStandIn.COLOR, HmsStandIn.LABEL, 0, 0, null, null));
        }
    }
}
