package com.zenrelin.unionad.bean

import java.io.Serializable

/**
 * 广告事件上报参数. Sent as the JSON body of ApiService.reportEvent, cached as JSON under
 * "ad_event_cache" when sending fails, and passed to AdWebViewActivity as an extra.
 */
class AdEventParam : Serializable {
    /** 广告位id */
    var slotId: String? = null

    /** 广告渠道, AdChannel.type */
    var adMode: Int = -1

    /** 广告id, 三方渠道为三方广告位id */
    var adId: String? = null

    /** 事件类型, AdEventType.typeValue */
    var type: Int = 0

    /** 展示时的价格 */
    var price: String? = null

    /** 竞价时参与的各渠道价格 */
    var ecpmList: List<Long>? = null

    override fun toString(): String {
        return "AdEventParam(slotId=$slotId, adMode=$adMode, adId=$adId, type=$type, price=$price, ecpmList=$ecpmList)"
    }
}
