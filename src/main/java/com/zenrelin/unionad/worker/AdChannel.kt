package com.zenrelin.unionad.worker

/**
 * 广告渠道; type is the slotMode of the ad server's channel strategies and the adMode of the
 * reported events.
 */
enum class AdChannel(val type: Int) {
    /** 自有广告 */
    QADX(1),
    HUAWEI(2),
    REAPER(3),
    BEIZI(4),
    BEI_YE(5),
    YI_FAN(6),
    WM(7)
}
