/*
 * Delivers one page of comments: onCommentList forwards to onCommentPageLoaded, which implementers
 * supply.
 */
package listener

import com.example.zenrelin_video.bean.CommentPage

/** Reply of VideoPlugin.requestCommentList. */
interface CommentListListener {
    fun onCommentList(commentPage: CommentPage) = onCommentPageLoaded(commentPage)

    fun onCommentPageLoaded(mCommentPage: CommentPage)
}
