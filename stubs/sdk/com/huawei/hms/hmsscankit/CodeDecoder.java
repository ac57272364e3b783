// Stand-in for Huawei HMS Scan Kit (com.huawei.hms): the decoder behind ScanUtil and RemoteView,
// handing on to zxing core.
package com.huawei.hms.hmsscankit;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

final class CodeDecoder {

    /** The format of each bit of a format mask, lowest bit first (HmsScanBase's constants). */
    private static final BarcodeFormat[] FORMAT_BITS = {
            BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.PDF_417, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODABAR,
    };

    private CodeDecoder() {
    }

    /**
     * Decodes the code in the bitmap. formatMask 0 means every format; tryHarder spends more time,
     * for still photos. Returns an empty array when no code is found.
     */
    static HmsScan[] decode(Bitmap bitmap, int formatMask, boolean tryHarder) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return new HmsScan[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        if (formatMask != 0) {
            List<BarcodeFormat> formats = new ArrayList<>();
            for (int bit = 0; bit < FORMAT_BITS.length; bit++) {
                if ((formatMask & (1 << bit)) != 0) {
                    formats.add(FORMAT_BITS[bit]);
                }
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        try {
            Result result = new MultiFormatReader().decode(image, hints);
            return new HmsScan[] {new HmsScan(result.getText())};
        } catch (NotFoundException e) {
            return new HmsScan[0];
        }
    }
}
