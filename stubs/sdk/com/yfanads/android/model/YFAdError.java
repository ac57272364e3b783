// Stand-in for the YiFan ads SDK: YFAdError, why a load failed.
package com.yfanads.android.model;

public class YFAdError {
    public static final int ERROR_NOT_INIT = 2001;

    private final int code;
    private final String msg;

    public YFAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
