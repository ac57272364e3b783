/*
 * Holds one comment record; only commentOwnerLike and likeCount are var, so just those two can
 * change after the object is built.
 */
package com.example.zenrelin_video.bean

data class Comment(
    val commentOwner: Boolean,
    var commentOwnerLike: Boolean,
    val commentTargetId: Int,
    val commentType: Int,
    val content: String,
    val createTimeDesc: String,
    val gmtCreate: String,
    val id: Int,
    var likeCount: Int,
    val nickName: String,
    val status: Int,
    val userId: Int,
    val userPortrait: String
)
