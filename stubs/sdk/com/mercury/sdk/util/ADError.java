// Stand-in for the Mercury ads SDK (com.mercury.sdk): ADError, why a load failed.
package com.mercury.sdk.util;

public class ADError {
    public final int code;
    public final String msg;

    public ADError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
