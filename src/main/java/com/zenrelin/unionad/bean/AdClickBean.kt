package com.zenrelin.unionad.bean

/**
 * 广告落地页数据 (ApiService.fetchPage 的 data).
 * urlType: 101 网页, 102 客户端应用, 103 外链, 106 小程序, 107 自动判断客户端/外链
 */
class AdClickBean {
    var urlType: Int? = null
    var h5Url: String? = null
    var appPath: String? = null
    var appPackage: String? = null

    /** 确认弹窗里显示的应用名 */
    var appName: String? = null

    override fun toString(): String {
        return "AdClickBean(urlType=$urlType, h5Url=$h5Url, appPath=$appPath, appPackage=$appPackage, appName=$appName)"
    }
}
