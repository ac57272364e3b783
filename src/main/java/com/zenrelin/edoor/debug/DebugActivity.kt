/*
 * Shows a debug screen that prints the device manufacturer from MobileDeviceUtil, and copies
 * HuaweiMessageUtil.msgToken to the clipboard when the token title row is tapped. onCreate
 * inflates the layout before it wires either view. That order matters because the lazy view fields
 * look up their ids the first time they are read.
 */
package com.zenrelin.edoor.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zenrelin.unionad.utils.ToastUtil
import com.zenrelin.edoor.R
import com.zenrelin.edoor.push.huawei.HuaweiMessageUtil
import com.zenrelin.edoor.utils.MobileDeviceUtil

class DebugActivity : AppCompatActivity() {

    private val mTxManufacturer: TextView by lazy {
        findViewById(R.id.tx_manufacturer)
    }
    private val mLlTitleHwToken: LinearLayout by lazy {
        findViewById(R.id.ll_title_hw_token)
    }

    private fun onHwToken() {
        mLlTitleHwToken.setOnClickListener {
            // TextUtils.isEmpty treats both a null and an empty token as missing, so neither gets
            // copied; a long toast is shown instead.
            if (TextUtils.isEmpty(HuaweiMessageUtil.msgToken))
                ToastUtil.showLong("\u7a7a\u5373\u662f\u8272\uff0c\u8272\u5373\u662f\u7a7a\uff0c\u963f\u95e8")
            else {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is left empty, since only the token text is needed for a later
                // paste.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", HuaweiMessageUtil.msgToken))
                ToastUtil.showLong("\u534e\u4e3a\u63a8\u9001token\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        onManufacturer()
        onHwToken()
    }

    private fun onManufacturer() {
        mTxManufacturer.text = MobileDeviceUtil.manufacturer
    }
}
