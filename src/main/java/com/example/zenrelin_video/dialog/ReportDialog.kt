/*
 * Lets the user pick one or more report reasons for a comment and submit them through VideoPlugin.
 * Each of the five reason rows toggles its entry in selected and restyles itself. Pressing submit
 * joins the chosen reasons and sends them with the comment id. This dialog, as the
 * ReportCommentListener, gets the outcome in onResult.
 */
package com.example.zenrelin_video.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.zenrelin_video.R
import com.example.zenrelin_video.bean.Comment
import com.example.zenrelin_video.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import plugin.VideoPlugin
import listener.ReportCommentListener

class ReportDialog(context: Context, theme: Int = 0) :
    BottomSheetDialog(context, theme), View.OnClickListener, ReportCommentListener {

    var TAG = "ReportDialog"

    private var comment: Comment? = null

    private var context: Context? = null

    var reasons = listOf(
        "色情低俗",
        "涉嫌违法犯罪",
        "侵权/抄袭",
        "网络暴力",
        "不实信息"
    )

    /**
     * Index-aligned with reasons: selected[i] is true while reasons[i] is chosen, and the rows
     * tv_report_0 to tv_report_4 map to indices 0 to 4.
     */
    val selected = mutableListOf(
        false,
        false,
        false,
        false,
        false
    )

    init {
        this.context = context
        val view = View.inflate(context, R.layout.dialog_report, null)
        setContentView(view)

        view.findViewById<TextView>(R.id.tv_report_0).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_report_1).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_report_2).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_report_3).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_report_4).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)

    }

    fun submitReport() {
        var reportReasons = ""
        selected.forEachIndexed { index, flag ->
            run {
                if (flag) {
                    // A separator goes only between reasons. For example, with indices 1 and 3
                    // selected, the string is still empty at index 1, so it becomes reasons[1]; at
                    // index 3 it becomes reasons[1]、reasons[3].
                    if (index != 0 && reportReasons.isNotEmpty()) {
                        reportReasons += "、"
                    }
                    reportReasons += reasons[index]
                }
            }
        }

        // With nothing selected the string stays empty, so a toast asks for a type and no request
        // is sent.
        if (reportReasons.isEmpty()) {
            ToastUtils.showCenterToast(getContext(), "请选择举报类型")
            return
        }

        // The request carries the comment id, the joined reasons and the fixed value
        // reportCommentCallback under resultMethodName. The id is null if setComment was never
        // called.
        val map = mapOf(
            "id" to (comment?.id),
            "reason" to reportReasons,
            "resultMethodName" to "reportCommentCallback"
        )
        VideoPlugin.requestReportComment(map, this)
    }

    fun setComment(comment: Comment?) {
        this.comment = comment
    }

    /**
     * A true value paints the row red as selected; false returns it to grey.
     */
    fun updateItemStyle(showStyle: Boolean, view: TextView) {
        if (showStyle) {
            view.setTextColor(Color.parseColor("#FFFF584E"))
            view.setBackgroundResource(R.drawable.background_item_red)
        } else {
            view.setTextColor(Color.parseColor("#A6000000"))
            view.setBackgroundResource(R.drawable.background_item_grey)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.tv_report_0 -> {
                selected[0] = !selected[0]
                updateItemStyle(selected[0], v as TextView)
            }

            R.id.tv_report_1 -> {
                selected[1] = !selected[1]
                updateItemStyle(selected[1], v as TextView)
            }

            R.id.tv_report_2 -> {
                selected[2] = !selected[2]
                updateItemStyle(selected[2], v as TextView)
            }

            R.id.tv_report_3 -> {
                selected[3] = !selected[3]
                updateItemStyle(selected[3], v as TextView)
            }

            R.id.tv_report_4 -> {
                selected[4] = !selected[4]
                updateItemStyle(selected[4], v as TextView)
            }

            R.id.iv_close -> {
                dismiss()
            }

            R.id.tv_report -> submitReport()


        }


    }

    /**
     * Only a successful result closes the dialog and shows the success toast; on false the dialog
     * stays open and keeps its selections.
     */
    override fun onResult(res: Boolean) {
        if (res) {
            this.dismiss()
            context?.let { ToastUtils.showCenterToast(it, "举报成功") }
        }
    }
}
