package com.zenrelin.unionad.bean

/**
 * 广告上报事件类型, typeValue 为上报给广告服务的 type 值
 */
enum class AdEventType(val typeValue: Int) {
    /** QADX 自有广告曝光 */
    SHOW(1),

    /** QADX 自有广告点击 */
    CLICK(2),

    /** 三方渠道广告曝光 */
    THIRD_SHOW(3),

    /** 三方渠道广告点击 */
    THIRD_CLICK(4)
}
