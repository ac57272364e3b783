/*
 * Shows a full-width text box with a publish button at the bottom of the screen, and closes itself
 * when the soft keyboard goes away. Each edit is passed to the LikeListener set through
 * setOnReviewInputListener, and tapping publish calls its onInputSubmit, so the listener keeps the
 * draft rather than this dialog. Two checks close the dialog when the keyboard hides. A layout
 * listener on the root layout compares the screen height with the visible frame. A global-layout
 * listener is attached to the VideoActivity window in show() and removed in dismiss(). Losing
 * focus on the edit box also dismisses the dialog.
 */
package com.example.zenrelin_video.dialog

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.example.zenrelin_video.R
import com.example.zenrelin_video.activity.VideoActivity
import listener.LikeListener

class ReviewInputDialog : AppCompatDialog, TextWatcher,
    ViewTreeObserver.OnGlobalLayoutListener {
    private var inputEdit: EditText? = null
    private var rootLayout: LinearLayout? = null
    private var publishView: TextView? = null
    /**
     * Holds the keyboard height from the previous layout pass, and is 0 until a height is
     * measured.
     */
    private var lastKeyboardHeight = 0
    private var inputListener: LikeListener? = null
    private var watchedRootView: View? = null
    /**
     * Set once the activity window is seen covered by the keyboard, and reset on each show.
     */
    private var keyboardSeen = false


    @JvmOverloads
    constructor(context: Context, themeId: Int = 0) : super(context, themeId) {
        initViews(context, themeId)
        configureWindow()
        setupLayoutListener()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Sends the whole text after every change, so the listener always holds the current draft.
     */
    override fun afterTextChanged(s: Editable?) {
        if (inputListener != null) {
            inputListener!!.onInputTextChanged(s.toString())
        }
    }

    private fun initViews(context: Context, themeId: Int?) {
        setContentView(R.layout.dialog_review_input)
        inputEdit = findViewById(R.id.et_review_input)
        rootLayout = findViewById(R.id.ll_review_input)
        publishView = findViewById(R.id.tv_publish)
        inputEdit?.requestFocus()
        inputEdit?.addTextChangedListener(this)
        // Losing focus closes the dialog, for example when another view takes focus.
        inputEdit?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> if (!hasFocus) dismiss() }
        publishView?.setOnClickListener { inputListener?.onInputSubmit() }
    }

    /**
     * Dismisses the dialog once the soft keyboard has been hidden.
     */
    private fun setupLayoutListener() {
        rootLayout?.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            val r = Rect()
            window?.decorView?.getWindowVisibleDisplayFrame(r)
            val displayHeight = context.resources.displayMetrics.heightPixels
            val keyboardHeight = displayHeight - r.bottom
            // Example: screen height 2000 and visible bottom 1200 give a keyboard of 800. A later
            // frame with bottom 2000 gives 0, so the dialog closes. lastKeyboardHeight starts at
            // 0, so a layout with no keyboard before any was seen does not close it.
            if (keyboardHeight <= 0 && lastKeyboardHeight > 0) {
                dismiss()
            }
            // Record height
            lastKeyboardHeight = keyboardHeight
        }
    }

    /**
     * A non-empty draft is filled in with the cursor placed at its end, while null or empty input
     * clears the box.
     */
    fun fillText(content: CharSequence?) {
        if (!TextUtils.isEmpty(content)) {
            inputEdit?.setText(content)
            val text = inputEdit?.text
            if (text != null) inputEdit?.setSelection(text.length)
        } else inputEdit?.setText("")
    }

    private fun configureWindow() {
        // 设置宽度为屏宽、靠近屏幕底部。
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        val layoutParams = window?.attributes
        //宽度充满屏幕
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        setCancelable(true)
        // Asks for the keyboard to appear when the window gets focus, so typing can start at once.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onGlobalLayout() {
        if (watchedRootView == null) return
        val rootView = watchedRootView!!.rootView ?: return
        val r = Rect()
        // 获取当前页面视图的可见区域
        watchedRootView!!.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.bottom - r.top
        val hiddenHeight = rootView.height - visibleHeight
        // Example: a root height of 2000 with a visible height of 1700 hides 300. That is at most
        // 500, a quarter of the root, so it counts as no keyboard. A visible height of 1100 hides
        // 900 and sets keyboardSeen. Only a later drop back to a small hidden height closes the
        // dialog.
        if (hiddenHeight <= rootView.height / 4) {
            if (keyboardSeen) dismiss()
        } else {
            keyboardSeen = true
        }
    }


    fun setOnReviewInputListener(mOnReviewInputListener: LikeListener) {
        inputListener = mOnReviewInputListener
    }

    override fun show() {
        // The watched view belongs to the VideoActivity window, not to this dialog. If
        // VideoActivity.instance yields nothing, no listener is added and onGlobalLayout returns
        // at once.
        val activity = VideoActivity.instance?.get()
        val rootView = activity?.window?.decorView?.rootView
        this.watchedRootView = rootView
        keyboardSeen = false
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        super.show()
    }

    override fun dismiss() {
        // Removing the listener here pairs with show(), so a dismissed dialog stops reacting to
        // the activity's layout changes.
        watchedRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.dismiss()
    }
}
