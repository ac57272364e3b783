// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): how a shop page is shown.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {

    public OpenType openType = OpenType.Auto;
    public String clientType;
    /** Where the Taobao client returns to. */
    public String backUrl;
    public AlibcFailModeType nativeOpenFailedMode;
}
