package com.example.zenrelin_video.bean

/** The counters of a video page and whether the user liked it (getPageDigist). */
data class PageDigist(
    val commentCount: Int,
    val likeCount: Int,
    val ownerLike: Boolean
)
