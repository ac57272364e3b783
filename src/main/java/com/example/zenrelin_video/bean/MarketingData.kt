package com.example.zenrelin_video.bean

/** A video page's product strip; price is in hundredths. */
data class MarketingData(
    val id: Int,
    val title: String,
    val pic: String,
    val price: Int,
    val appName: String?,
    val jumpData: JumpData?
)

/** Where the strip leads; jumpType 7 to 11 leave the app (Taobao, JD, an app, WeChat). */
data class JumpData(
    val jumpType: Int?,
    val jumpLink: String?,
    val gotoUrl: String?,
    val androidPackage: String?,
    val iosScheme: String?,
    val originId: String?
)
