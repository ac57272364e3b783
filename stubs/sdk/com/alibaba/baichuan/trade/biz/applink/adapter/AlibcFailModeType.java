// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): what happens when the Taobao
// client cannot be opened.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    /** Nothing more. */
    AlibcNativeFailModeNONE
}
