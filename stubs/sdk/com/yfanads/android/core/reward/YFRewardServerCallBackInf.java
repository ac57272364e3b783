// Stand-in for the YiFan ads SDK: YFRewardServerCallBackInf, handed over when a reward is earned.
package com.yfanads.android.core.reward;

public class YFRewardServerCallBackInf {
    YFRewardServerCallBackInf() {
    }
}
