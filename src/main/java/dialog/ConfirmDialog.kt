/*
 * Builds and shows a two-button alert that asks whether an ad may open another app. setBean or
 * setMessage sets the text and setListener sets the receiver of the answer. Each show builds a new
 * dialog from whatever text and listener are set at that moment.
 */
package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zenrelin.unionad.bean.AdClickBean

/**
 * 落地页跳转确认: asks before an ad opens another app, a mini program or the browser.
 */
class ConfirmDialog(private val context: Context) {

    private var message: String = "是否允许打开?"
    private var listener: ConfirmListener? = null
    private var dialog: AlertDialog? = null

    /** 按广告的应用信息生成提示语 */
    fun setBean(bean: AdClickBean) {
        // A null appName falls back to the package. If the result is null or empty, the generic
        // other-app wording is used; this includes an empty appName, which does not fall back.
        val name = bean.appName ?: bean.appPackage
        message = if (name.isNullOrEmpty()) "示例应用 想要打开 其他应用，是否允许?" else "示例应用 想要打开 $name，是否允许?"
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    fun show() {
        dialog = AlertDialog.Builder(context)
            .setTitle("提示")
            .setMessage(message)
            .setPositiveButton("允许") { _, _ -> listener?.onConfirm() }
            .setNegativeButton("取消") { _, _ -> listener?.onCancel() }
            .create()
        dialog?.show()
    }

    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }
}
