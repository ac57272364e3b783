/*
 * Drives a video page's bottom bar: the like and comment counters, the comment input, sharing and
 * an optional marketing entry. bindPage and bindMarketing supply the state. The click handlers set
 * in initViews check login, and for comments the comment flag, before they send requests to
 * VideoPlugin with this view as the listener. Results come back through the listener overrides,
 * which update the counters, the like icon and the dialogs. The comment draft is kept in the input
 * view's text and is copied into and out of the dialogs.
 */
package com.example.zenrelin_video.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.zenrelin_video.R
import com.example.zenrelin_video.activity.VideoActivity
import com.example.zenrelin_video.bean.Comment
import com.example.zenrelin_video.bean.MarketingData
import com.example.zenrelin_video.bean.PageDigist
import com.example.zenrelin_video.bean.ShareInfo
import com.example.zenrelin_video.dialog.AdJumpDialog
import com.example.zenrelin_video.dialog.ReviewDialog
import com.example.zenrelin_video.dialog.ReviewInputDialog
import com.example.zenrelin_video.dialog.ShareDialog
import com.example.zenrelin_video.util.ToastUtils
import plugin.VideoPlugin
import listener.AdClickListener
import listener.LikeListener
import listener.LikeOptionListener
import listener.PermissionCallback
import listener.ReviewCountListener
import listener.ReviewInputListener
import listener.WriteCommentListener

/**
 * Implements the listener interfaces so it can pass itself to VideoPlugin and to its own dialogs
 * as the receiver of their callbacks.
 */
class BottomReviewView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), LikeOptionListener, LikeListener,
    WriteCommentListener, ReviewCountListener, ReviewInputListener, AdClickListener {

    init {
        initViews(context, attributeSet)
    }

    /**
     * Every handler reads pageId, marketingData and the flags when it is clicked, not when it is
     * set up.
     */
    private fun initViews(context: Context, attributeSet: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_review_view, this, true)
        reviewCountText = findViewById(R.id.tv_review_count)
        contentInputView = findViewById(R.id.input_review)

        likeLayout = findViewById(R.id.ll_like)
        likeImageView = findViewById(R.id.iv_like)
        likeCountView = findViewById(R.id.tv_like)
        reviewLayout = findViewById(R.id.ll_review)
        reviewCountView = findViewById(R.id.tv_review)
        shareLayout = findViewById(R.id.ll_share)

        marketingTextView = findViewById(R.id.tv_price)
        marketingLayout = findViewById(R.id.ll_marking)
        titleTextView = findViewById(R.id.tv_title)
        marketingImageView = findViewById(R.id.iv_ad)
        contentInputView?.setOnClickListener {
            if (!checkLogin()) return@setOnClickListener
            if (!checkCommentEnabled()) return@setOnClickListener
            showInputDialog()
        }
        likeLayout?.setOnClickListener {
            if (!checkLogin()) return@setOnClickListener
            sendLike()
        }
        reviewLayout?.setOnClickListener {
            if (!checkLogin()) return@setOnClickListener
            if (!checkCommentEnabled()) return@setOnClickListener
            // The review dialog is built on the first tap after a pageId is bound, and reused
            // afterwards. With no pageId it stays null, and showReviewDialog then does nothing.
            if (null == reviewDialog) {
                reviewDialog = pageId?.let { ReviewDialog(context, R.style.dialog, it) }
                sharedOffset = 0f
                showReviewDialog();
            } else {
                showReviewDialog()
            }
        }

        shareLayout?.setOnClickListener {
            pageId?.let { VideoPlugin.requestShareInfo(it, this) }
        }

        marketingLayout?.setOnClickListener {

            // Missing marketing or jump fields are stored as null values, not left out.
            val params = hashMapOf(
                "resultMethodName" to "adClickCallback",
                "pageId" to pageId,
                "id" to marketingData?.id,
                "title" to marketingData?.title,
                "pic" to marketingData?.pic,
                "price" to marketingData?.price,
                "jumpUrl" to marketingData?.jumpData?.jumpLink,
                "jumpType" to marketingData?.jumpData?.jumpType,
                "gotoUrl" to marketingData?.jumpData?.gotoUrl,
                "androidPackage" to marketingData?.jumpData?.androidPackage,
                "iosScheme" to marketingData?.jumpData?.iosScheme,
                "originId" to marketingData?.jumpData?.originId,
            );

            val jumpType = marketingData?.jumpData?.jumpType
            // Jump types 7..11 open an external target and need confirmation
            if (null != jumpType &&
                jumpType >= 7
                && jumpType <= 11
            ) {
                val mAdJumpDialog = AdJumpDialog(context)
                val appName = marketingData?.appName
                // The app name wins only for type 9. Type 9 with an empty app name matches no
                // branch, so the message stays unset.
                if (!TextUtils.isEmpty(appName) &&
                    marketingData?.jumpData?.jumpType == 9
                ) {
                    mAdJumpDialog.setMessage(appName);
                } else if (jumpType == 7) {
                    mAdJumpDialog.setMessage("淘宝");
                } else if (jumpType == 8) {
                    mAdJumpDialog.setMessage("京东");
                } else if (jumpType == 10
                    || jumpType == 11
                ) {
                    mAdJumpDialog.setMessage("微信");
                }
                // The dialog receives the params and this view as its AdClickListener; onResult
                // here is empty.
                mAdJumpDialog.setOnAdClickListener(AdClickCallback(params, this));
                mAdJumpDialog.show();
            }
        }
    }

    /**
     * With checkThumbsUp true this call can only like: it returns early when the page is already
     * liked. Otherwise it requests the opposite of the current state.
     */
    fun sendLike(checkThumbsUp: Boolean = false) {
        if (liked && checkThumbsUp) {
            return
        }
        // Recorded before the request so toggleLike can skip callbacks once liked already equals
        // it.
        requestedLike = !liked
        val params = hashMapOf(
            "id" to pageId,
            "onLike" to !liked,
            "resultMethodName" to "likeOptionCall"
        )
        VideoPlugin.requestLikeOption(params, 0, this)
    }

    /**
     * Scales the icon from 1.0 to 1.3 around its center over 500 ms. It plays only when liked is
     * true, so unliking shows no pulse. Clearing the old animation first restarts it on quick
     * repeats.
     */
    private fun playLikeAnimation() {
        if (!liked) {
            return
        }
        val scaleAnimation = ScaleAnimation(
            1.0f,
            1.3f,
            1.0f,
            1.3f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation.duration = 500
        likeImageView?.clearAnimation()
        likeImageView?.startAnimation(scaleAnimation)
    }

    var reviewCountText: TextView? = null
    var contentInputView: TextView? = null

    var likeLayout: LinearLayout? = null
    var likeImageView: ImageView? = null
    var likeCountView: TextView? = null
    var reviewLayout: LinearLayout? = null
    var reviewCountView: TextView? = null
    var shareLayout: LinearLayout? = null

    var reviewDialog: ReviewDialog? = null
    var reviewInputDialog: ReviewInputDialog? = null
    var shareDialog: ShareDialog? = null

    /**
     * Separate from the view's own getContext(). It is set only by setContext and is used only as
     * the share dialog's activity context.
     */
    private var context: Context? = null

    var permissionCallBack: PermissionCallback? = null
    fun setPermissionCb(permissionCallBack: PermissionCallback) {
        this.permissionCallBack = permissionCallBack
    }

    var pageId: Int? = null
    var commentEnabled: Boolean? = null
    var liked: Boolean = false
    private var requestedLike: Boolean? = null
    var coverPic: String? = null
    var description: String? = null

    var marketingData: MarketingData? = null
    var marketingLayout: LinearLayout? = null
    var marketingImageView: ImageView? = null
    var titleTextView: TextView? = null
    var marketingTextView: TextView? = null
    /**
     * Until this runs, pageId is null, so the login redirect, the review dialog and share requests
     * are skipped. With comments off, the review counter shows a label instead of a number.
     */
    fun bindPage(
        pageDigist: PageDigist,
        pageId: Int,
        commentEnabled: Boolean,
        coverPic: String,
        description: String
    ) {
        this.pageId = pageId
        this.commentEnabled = commentEnabled
        this.liked = pageDigist.ownerLike
        this.coverPic = coverPic
        this.description = description
        likeCountView?.text = pageDigist.likeCount.toString()
        setImageLike(pageDigist.ownerLike)
        if (commentEnabled) {
            contentInputView?.hint = "写评论"
            reviewCountView?.text = pageDigist.commentCount.toString()
        } else {
            contentInputView?.hint = "暂未开放评论功能"
            reviewCountView?.text = "评论"
        }
    }

    /**
     * Shows the marketing entry in place of the comment input only when the data has a non-empty
     * picture. Null data or an empty picture brings the input back.
     */
    fun bindMarketing(marketingData: MarketingData?) {
        this.marketingData = marketingData
        if (marketingData == null) {
            marketingLayout?.visibility = View.GONE
            contentInputView?.visibility = View.VISIBLE
            return
        }
        val pic = marketingData.pic
        if (TextUtils.isEmpty(pic)) {
            marketingLayout?.visibility = View.GONE
            contentInputView?.visibility = View.VISIBLE
            return
        }
        marketingLayout?.visibility = View.VISIBLE
        contentInputView?.visibility = View.GONE
        this.marketingTextView?.text = formatPrice(marketingData.price)
        this.titleTextView?.text = marketingData.title
        marketingImageView?.let { Glide.with(getContext()).load(pic).into(it) }
    }

    /**
     * The draft goes into the dialog, and its text is copied back when the dialog is dismissed, so
     * both inputs share one draft.
     */
    private fun showReviewDialog() {
        reviewDialog?.setInputText(contentInputView?.text.toString())
        reviewDialog?.setOnDismissListener {
            contentInputView?.setText(reviewDialog?.getInputText())
        }
        reviewDialog?.setOnReviewDialogWriteCommentListener(this)
        reviewDialog?.show()
    }
    private fun showReviewInputDialog() {
        reviewInputDialog?.show()
        reviewInputDialog?.fillText(contentInputView?.text)

    }

    override fun setInputText(text: String) {
        contentInputView?.text = text
    }

    override fun setReviewCount(count: Int) {
        if (reviewCountView?.text.toString().toInt() == count) return
        this.reviewCountView?.text = count.toString()
    }

    /**
     * Callback for the like request. It returns when liked already equals requestedLike, so a
     * repeated callback cannot flip the state twice. Example: liked is false and sendLike sets
     * requestedLike to true. The first call flips liked to true and the counter goes from 12 to
     * 13; a second call returns.
     */
    override fun toggleLike() {
        if (liked == requestedLike) return
        liked = !liked
        setImageLike(liked)
        var likeCount = likeCountView?.text.toString().toInt()
        if (liked) {
            likeCount++
        } else {
            likeCount--
        }
        likeCountView?.text = likeCount.toString()
        playLikeAnimation()
    }

    override fun onShare(mShareInfo: ShareInfo) {
        // Stops playback through VideoActivity.instance before the share sheet appears.
        VideoActivity.instance?.get()?.stopCurrentPlayer()
        // Any earlier share dialog is discarded, so each share result gets a new dialog.
        dismissShareDialog()
        if (shareDialog == null) {
            shareDialog = ShareDialog(getContext(), R.style.dialog_background)
            if (this.context != null) {
                shareDialog!!.setActivityContext(this.context!!)
            }
        }

        // Without the cover and description from bindPage, the dialog is created but not shown.
        if (coverPic == null || description == null) return
        shareDialog?.bind(coverPic!!, description!!, mShareInfo)
        shareDialog?.show()

    }

    override fun onPublishRequested() {
        onPublishClick(this)
    }
    /**
     * On success the draft is cleared, the shown count goes up by one locally, and the input
     * dialog is torn down.
     */
    override fun onCommentPublished(mComment: Comment) {
        ToastUtils.showCenterToast(getContext(), "发表成功")
        contentInputView?.text = ""
        var count = reviewCountView?.text.toString().toInt()
        reviewCountView?.text = (++count).toString()
        dismissInputDialog()
    }

    /**
     * Dismisses the dialog if it is showing, then cancels it and drops the reference, so the next
     * showInputDialog builds a new one.
     */
    private fun dismissInputDialog() {
        if (reviewInputDialog != null) {
            if (reviewInputDialog?.isShowing!!) {
                reviewInputDialog?.dismiss()
            }
            reviewInputDialog?.cancel()
            reviewInputDialog = null
        }
    }

    /**
     * An empty draft closes the input dialog and sends nothing. Otherwise the result goes to the
     * given listener, which is this view when called from onPublishRequested.
     */
    override fun onPublishClick(mOnWriteCommentListener: WriteCommentListener) {
        if (TextUtils.isEmpty(contentInputView?.text)) {
            dismissInputDialog()
            return
        }
        val params = hashMapOf(
            "id" to pageId,
            "content" to contentInputView?.text,
            "resultMethodName" to "writeCommentCall"
        )
        VideoPlugin.requestWriteComment(params, mOnWriteCommentListener)
    }

    private fun dismissShareDialog() {
        if (shareDialog != null) {
            if (shareDialog?.isShowing!!) {
                shareDialog?.dismiss()
            }
            shareDialog?.cancel()
            shareDialog = null
        }
    }

    /**
     * Prices are in hundredths: 1999 gives ¥19.99. Zero or a negative price gives an empty string.
     */
    private fun formatPrice(price: Int): String {
        if (price <= 0) {
            return ""
        }
        return String.format("¥%.2f", (price / 100.0))
    }

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * The old dialog is always dismissed and nulled first, so every call creates a new
     * ReviewInputDialog wired to this view.
     */
    private fun showInputDialog() {

        dismissInputDialog()
        if (reviewInputDialog == null) {
            reviewInputDialog = ReviewInputDialog(getContext(), R.style.dialog_background)
            reviewInputDialog?.setOnReviewInputListener(this)
        }
        showReviewInputDialog()
    }

    /**
     * Only an explicit false blocks; null, as before bindPage, counts as enabled.
     */
    private fun checkCommentEnabled(): Boolean {
        if (commentEnabled == false) {
            ToastUtils.showCenterToast(getContext(), "暂未开放评论功能")
            return false;
        }
        return true;
    }

    /**
     * When not logged in, it redirects through VideoPlugin only if a pageId is bound, and blocks
     * the action either way.
     */
    private fun checkLogin(): Boolean {
        if (VideoPlugin.isLogin == false) {
            pageId?.let { VideoPlugin.jumpLoginAndFinish(it) }
            return false;
        }
        return true;
    }

    override fun onResult(result: Boolean) {
    }

    companion object {
        /**
         * Shared by every instance and reset to 0 whenever any bar first creates its review
         * dialog.
         */
        var sharedOffset: Float = 0f
    }

    /**
     * Uses the flag passed in, not the liked field, so bindPage can set the icon from page data.
     */
    private fun setImageLike(liked: Boolean) {
        if (liked) {
            likeImageView?.setImageDrawable(resources.getDrawable(R.drawable.icon_like_on))
        } else {
            likeImageView?.setImageDrawable(resources.getDrawable(R.drawable.icon_like_white))
        }
    }
}
