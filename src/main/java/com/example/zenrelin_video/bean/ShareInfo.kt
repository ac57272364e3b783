package com.example.zenrelin_video.bean

/**
 * What a video page is shared as (getShareInfo): the QR code's content on the share card, the
 * mini program path and the link to copy.
 */
data class ShareInfo(
    val qrCodeUrl: String,
    val jumpUrl: String?,
    val linkUrl: String?
)
