/*
 * Wraps the inflated quick-login layout so that its two login buttons check the privacy checkbox
 * before anything reaches QAuthTool. The constructor chain ends in the three-argument form, which
 * inflates the layout and then wires both click listeners.
 */
package com.zenrelin.edoor.flutter.qiniu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import com.zenrelin.unionad.utils.ToastUtil
import com.zenrelin.edoor.R
import com.zenrelin.edoor.flutter.qiniu.QAuthTool

class SpaceLinearLayout : LinearLayout {
    private val mOtherPhoneLogin by lazy { findViewById<Button>(R.id.btn_other_phone_login) }
    /**
     * Resolved on first access; the checkbox can be read from elsewhere in the module as well as
     * by both listeners here.
     */
    internal val mCheckBox by lazy { findViewById<CheckBox>(R.id.qn_checkbox_privacy_status) }
    private val mWxLogin by lazy { findViewById<ImageView>(R.id.btn_wx_login) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Must run before any lazy view is touched, because each lazy keeps its first lookup and
        // would keep an empty result if the layout were not yet attached.
        LayoutInflater.from(context).inflate(R.layout.layout_quick_login, this, true)
        mOtherPhoneLogin.setOnClickListener {
            // Only the checkbox state is passed on; unlike the WeChat button, the decision about
            // an unticked box is left to QAuthTool.
            QAuthTool.onClickOtherPhoneLogin(mCheckBox.isChecked)
        }
        mWxLogin.setOnClickListener {
            if (mCheckBox.isChecked) {
                QAuthTool.goWxLogin()
            } else {
                ToastUtil.showShort("请先勾选同意后再登录")
            }
        }
    }
}
