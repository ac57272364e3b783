// Stand-in for the YiFan ads SDK: ViewUtils, the SDK's image loading. The stand-in fetches nothing:
// an image given by URL shows as the stand-in's solid placeholder colour; a local resource is set as is.
package com.yfanads.android.utils;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.yfanads.android.YFStandIn;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void loadImage(String url, ImageView view) {
        if (url != null && !url.isEmpty()) {
            view.setImageDrawable(new ColorDrawable(YFStandIn.COLOR));
        }
    }

    /** The blurred copy: a lighter shade of the placeholder colour (radius is not used). */
    public static void loadBlurImage(String url, ImageView view, int radius) {
        if (url != null && !url.isEmpty()) {
            view.setImageDrawable(new ColorDrawable(YFStandIn.COLOR & 0x80FFFFFF));
        }
    }

    public static void loadCircleImage(String url, ImageView view, int radius) {
        loadImage(url, view);
    }

    public static void loadImageByLocal(int resId, ImageView view) {
        view.setImageResource(resId);
    }
}
