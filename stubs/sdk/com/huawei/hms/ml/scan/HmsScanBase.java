// Stand-in for Huawei HMS Scan Kit (com.huawei.hms): code formats, as bit flags; the thirteen
// formats together are 8191.
package com.huawei.hms.ml.scan;

public class HmsScanBase {

    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;
}
