package com.zenrelin.unionad.bean

/**
 * 首屏标语 (ApiService.getSplashSlogan 的 data): 标语图片地址
 */
class SplashSloganBean {
    var url: String? = null
}
