package com.zenrelin.unionad.bean

/**
 * 广告位配置 (ApiService.getAdConfig 的 result): 开关, 渠道策略与 QADX 自有广告
 */
class MultiChannelAdBean {
    /** 广告位id */
    val slotId: String? = null

    /** 主开关, 1 开 */
    val mainSwitch: Int? = null

    /** 策略状态, 1 开 */
    val status: Int? = null

    /** 渠道策略, 0 或 null 瀑布流, 1 竞价 */
    val adMatchMode: Int? = null

    /** 请求超时 (ms) */
    val requestTimeout: Int? = null

    /** 反馈入口, 1 显示 */
    val feedbackState: Int? = null

    /** 按优先级排列的渠道策略, 轮询时逐个取出 */
    val slotModes: MutableList<SlotMode>? = null

    /** QADX 自有广告 */
    val ads: List<Ads>? = null

    /** 一个渠道策略: 渠道 (AdChannel.type) 与其三方广告位id */
    class SlotMode {
        val slotMode: Int? = null
        val thirdSlotId: String? = null
    }

    /** 一个 QADX 自有广告 */
    class Ads {
        var slotId: String? = null
        var adId: String? = null

        /** 素材地址 */
        var url: String? = null

        /** 落地页地址, 交给 ApiService.fetchPage */
        var landUrl: String? = null

        /** 1 显示"广告"角标 */
        var adTag: Int? = null

        /** 素材宽高 */
        var w: Int = 0
        var h: Int = 0

        /** 是否上报三方监测 */
        var trackFlag: Boolean? = null
        var trackShowUrl: String? = null
        var trackClickUrl: String? = null
    }
}
