// Stand-in for the YiFan ads SDK: YFNativeExpressListener, the events of express (template) ads.
package com.yfanads.android.core.nat;

import com.yfanads.android.model.ExpView;
import com.yfanads.android.model.YFAdError;

import java.util.List;

public interface YFNativeExpressListener {
    void onAdSuccess();

    void onAdFailed(YFAdError error);

    void onAdRenderSuccess(List<ExpView> views);

    void onAdRenderFailed();

    void onAdRenderFailed(ExpView view);

    void onAdExposure(ExpView view);

    void onAdClicked(ExpView view);

    void onAdClosed(ExpView view);
}
