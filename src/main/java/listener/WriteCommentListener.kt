package listener

import com.example.zenrelin_video.bean.Comment

/** Reply of VideoPlugin.requestWriteComment: the comment as published. */
interface WriteCommentListener {
    fun onCommentWritten(comment: Comment) = onCommentPublished(comment)

    fun onCommentPublished(mComment: Comment)
}
