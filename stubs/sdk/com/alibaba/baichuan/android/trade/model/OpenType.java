// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan): how a page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    /** The Taobao client if it is there, else a web page. */
    Auto
}
