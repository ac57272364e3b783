/*
 * Shows a bottom sheet listing the comments for one target id, with a bar that opens
 * ReviewInputDialog for writing a new one. show() resets to page 1 and asks VideoPlugin for the
 * list 100 ms later. onCommentPageLoaded appends each returned page, updates the count label and
 * informs the ReviewCountListener. Text typed in the input dialog is copied into reviewInputView
 * through onInputTextChanged, and that view is the only source of the content onPublishClick
 * sends. onCommentPublished puts the new comment at the top and raises the count without
 * reloading.
 */
package com.example.zenrelin_video.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.zenrelin_video.R
import com.example.zenrelin_video.adapter.CommentAdapter
import com.example.zenrelin_video.bean.Comment
import com.example.zenrelin_video.bean.CommentPage
import com.example.zenrelin_video.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import plugin.VideoPlugin
import listener.CommentListListener
import listener.LikeListener
import listener.ReviewCountListener
import listener.WriteCommentListener

/**
 * Serves as the input dialog's LikeListener, the comment-list callback and the write-comment
 * callback, so one instance receives every result for its targetId.
 */
class ReviewDialog : BottomSheetDialog, LikeListener, CommentListListener, WriteCommentListener {
    private var targetId: Int? = null
    private var reviewCountView: TextView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var commentLayout: RelativeLayout? = null
    private var reviewInputView: TextView? = null
    /**
     * The adapter is built on this same list instance, so each change here needs a
     * notifyDataSetChanged call before it shows on screen.
     */
    private var comments = arrayListOf<Comment>()
    private var commentAdapter: CommentAdapter? = null
    /**
     * The page index starts at 1, and only page 1 clears the list before requesting.
     */
    private var pageNum = 1
    /**
     * The last known total, which onCommentPublished raises locally without a reload.
     */
    private var commentTotal = 0
    private var writeCommentListener: ReviewCountListener? = null
    private var inputDialog: ReviewInputDialog? = null


    constructor(context: Context, themeId: Int, id: Int) : super(context, themeId) {
        this.targetId = id
        initView(context, themeId)
    }

    /**
     * Passes theme 0, which leaves the choice of theme to BottomSheetDialog.
     */
    constructor(context: Context, id: Int) : this(context, 0, id)


    override fun onInputTextChanged(text: String) {
        reviewInputView?.text = text
    }

    override fun onInputSubmit() {
        // An empty bar only closes the input dialog, and nothing is sent.
        if (TextUtils.isEmpty(reviewInputView?.text)) {
            dismissInputDialog()
            return
        }
        onPublishClick(this)
    }


    override fun onCommentPageLoaded(mCommentPage: CommentPage) {
        // Only the first page can open the sheet; later pages arrive while it is already showing.
        if (!isShowing && pageNum == 1) {
            show()
        }
        //追加数据
        if (mCommentPage.list.isNotEmpty()) {
            comments.addAll(mCommentPage.list)
        }
        commentTotal = mCommentPage.total
        reviewCountView?.text = String.format("全部评论 %s", mCommentPage.total)
        writeCommentListener?.onReviewCountChanged(mCommentPage.total)
        refreshLayout?.I()
        // 总数和列表比较，如果相等关闭加载，否则继续加载下一页
        if (mCommentPage.total <= comments.size) {
            refreshLayout?.R()
        } else {
            refreshLayout?.a(false)
        }
        commentAdapter?.notifyDataSetChanged()
    }

    override fun onCommentPublished(mComment: Comment) {
        ToastUtils.showCenterToast(context, "发表成功")
        reviewInputView?.text = ""
        dismissInputDialog()
        // The new comment goes to the top, and the count is the server total plus one.
        comments.add(0, mComment)
        // Example: a total of 40 with 20 loaded becomes 41. A total of 2 with 4 items in the list
        // after the insert becomes 4, so the count never falls below what is listed.
        commentTotal = maxOf(commentTotal + 1, comments.size)
        reviewCountView?.text = String.format("全部评论 %s", commentTotal)
        writeCommentListener?.onReviewCountChanged(commentTotal)
        commentAdapter?.notifyDataSetChanged()
    }


    /**
     * Dismisses and cancels the dialog, then drops the reference, so the next showInputDialog
     * builds a new one.
     */
    private fun dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog!!.isShowing) inputDialog!!.dismiss()
            inputDialog?.cancel()
            inputDialog = null
        }
    }

    fun getInputText(): String {
        return reviewInputView?.text.toString()
    }

    private fun getScreenHeight(): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Initialize the layout
     */
    private fun initView(context: Context, themeId: Int?) {
        val contentView = View.inflate(context, R.layout.dialog_review, null)
        setContentView(contentView)
        reviewCountView = contentView.findViewById(R.id.tv_review_count)
        refreshLayout = contentView.findViewById(R.id.refreshLayout)
        recyclerView = contentView.findViewById(R.id.recycler_review)
        commentLayout = contentView.findViewById(R.id.rl_comment)
        reviewInputView = contentView.findViewById(R.id.et_review_input)
        setCanceledOnTouchOutside(true)
        //recycler view adapter
        commentAdapter = CommentAdapter(comments)
        commentAdapter!!.reviewDialog = this
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.adapter = commentAdapter
        // Set Dialog Height
        val parent = contentView.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.peekHeight = getScreenHeight()
        behavior.setBottomSheetCallback(BottomSheetStateCallback(behavior, this))
        commentLayout?.setOnClickListener { showInputDialog() }
        // 处理recycler view滑动
        recyclerView?.isNestedScrollingEnabled = true
        refreshLayout?.V(false)
        refreshLayout?.D(true)
        refreshLayout?.isNestedScrollingEnabled = false
        refreshLayout?.b(false)
        refreshLayout?.a0 {

            // Raising pageNum before loading keeps loadComments from clearing the list, since it
            // clears only for page 1.
            pageNum++
            loadComments()

        }


    }


    /**
     * Starting page 1 from an empty list keeps a reload from duplicating entries; later pages are
     * appended in onCommentPageLoaded.
     */
    private fun loadComments() {
        if (pageNum == 1) {
            comments.clear()
            commentAdapter?.notifyDataSetChanged()
        }
        // The arguments go to VideoPlugin as a map with string keys, and the page size is fixed at
        // 20.
        val args = mapOf(
            "id" to targetId,
            "pageNum" to pageNum,
            "pageSize" to 20,
            "resultMethodName" to "getCommentListCall"
        )
        VideoPlugin.requestCommentList(args, this)
    }


    /**
     * The content comes from reviewInputView, so it depends on onInputTextChanged having copied
     * the latest text. The listener passed in, which need not be this dialog, receives the result.
     */
    override fun onPublishClick(mOnWriteCommentListener: WriteCommentListener) {
        if (TextUtils.isEmpty(reviewInputView?.text)) {
            dismissInputDialog()
            return
        }
        //调用android端评论写入函数
        val args = mapOf(
            "id" to targetId,
            "content" to reviewInputView?.text,
            "resultMethodName" to "writeCommentCall"
        )
        VideoPlugin.requestWriteComment(args, mOnWriteCommentListener)
    }



    private fun showInputDialog() {
        // Closing any old dialog first leaves inputDialog null, so each open creates a new
        // ReviewInputDialog.
        dismissInputDialog()
        if (inputDialog == null) {
            inputDialog = ReviewInputDialog(context, R.style.dialog_background)
            inputDialog!!.setOnReviewInputListener(this)
        }
        showInputWithText()
    }


    override fun setInputText(text: String) {
        reviewInputView?.text = text
    }

    /**
     * Fills the new dialog with the copied text, so a draft survives closing and reopening the
     * input dialog.
     */
    private fun showInputWithText() {
        inputDialog?.fillText(reviewInputView?.text)
        inputDialog?.show()
    }


    fun setOnReviewDialogWriteCommentListener(mOnReviewDialogWriteCommentListener: ReviewCountListener) {
        writeCommentListener = mOnReviewDialogWriteCommentListener
    }

    /**
     * The request runs 100 ms later on the main thread, after super.show() has returned. It always
     * resets to page 1 and replaces any earlier list.
     */
    override fun show() {
        Handler(Looper.getMainLooper()).postDelayed({
            pageNum = 1
            loadComments()
        }, 100)
        super.show()
    }
}
