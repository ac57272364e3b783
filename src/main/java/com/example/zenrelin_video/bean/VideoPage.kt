package com.example.zenrelin_video.bean

/** The video pages of the feed (getVideoPage). */
data class VideoPage(
    val page: List<Page>
)

/** One video of the feed; marketingData is its product strip, if any. */
data class Page(
    val id: Int,
    val videoUrl: String,
    val coverPic: String,
    val description: String,
    val commentOn: Boolean,
    val marketingData: MarketingData?
)
