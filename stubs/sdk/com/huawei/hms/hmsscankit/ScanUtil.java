// Stand-in for Huawei HMS Scan Kit (com.huawei.hms): decodes a code in a picture, for real, with
// zxing core.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    /** The codes found in the bitmap (any format); empty when there is none. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        return CodeDecoder.decode(bitmap, 0, options != null && options.photoMode);
    }
}
