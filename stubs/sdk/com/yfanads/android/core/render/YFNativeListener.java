// Stand-in for the YiFan ads SDK: YFNativeListener, the events of self-rendered native ads: the load
// (onAdSuccess()), then the ads' data (onAdSuccess(list)) once they are to be shown.
package com.yfanads.android.core.render;

import com.yfanads.android.core.render.api.YFNativeAd;
import com.yfanads.android.model.YFAdError;
import com.yfanads.android.utils.YFLog;

import java.util.List;

public abstract class YFNativeListener {
    public abstract void onAdSuccess();

    public abstract void onAdSuccess(List<YFNativeAd> ads);

    public void onAdFailed(YFAdError error) {
        YFLog.debug("native ad failed: " + (error == null ? null : error.getCode() + " " + error.getMsg()));
    }

    public abstract void onAdRenderFailed();
}
