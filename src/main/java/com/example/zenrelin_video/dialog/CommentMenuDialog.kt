/*
 * Shows a bottom-sheet menu for a single comment with a report entry and a cancel entry. The
 * caller stores the comment with setComment before the user taps. Tapping report dismisses this
 * sheet and opens a ReportDialog with the same comment, while cancel only dismisses.
 */
package com.example.zenrelin_video.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.zenrelin_video.R
import com.example.zenrelin_video.bean.Comment
import com.google.android.material.bottomsheet.BottomSheetDialog

class CommentMenuDialog(context: Context, theme: Int = 0) :
    BottomSheetDialog(context, theme), View.OnClickListener {

    private var comment: Comment? = null

    init {
        val view = View.inflate(context, R.layout.dialog_comment_menu, null)
        setContentView(view)

        view.findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

    }

    fun setComment(comment: Comment?) {
        this.comment = comment
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_report) {
            this.dismiss()
            // The stored comment may still be null here; it is handed on unchanged.
            val reportDialog = ReportDialog(context, R.style.dialog)
            reportDialog.setComment(comment)
            reportDialog.show()
        } else if (v?.id == R.id.tv_cancel) {
            this.dismiss()
        }
    }
}
