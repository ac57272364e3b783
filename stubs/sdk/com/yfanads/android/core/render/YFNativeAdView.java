// Stand-in for the YiFan ads SDK: YFNativeAdView, the container of a self-rendered native ad.
package com.yfanads.android.core.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YFNativeAdView extends FrameLayout {
    public YFNativeAdView(Context context) {
        super(context);
    }

    public YFNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
