package com.example.zenrelin_video.bean

/** One page of a video's comments (getCommentList) and the count of all of them. */
data class CommentPage(
    val list: List<Comment>,
    val total: Int
)
