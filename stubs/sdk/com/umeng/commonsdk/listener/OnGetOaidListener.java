package com.umeng.commonsdk.listener;

/** Stand-in for Umeng's OnGetOaidListener: the answer to UMConfigure.getOaid. */
public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
