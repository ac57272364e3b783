// Stand-in for Huawei HMS Scan Kit (com.huawei.hms): receives the codes RemoteView finds.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
