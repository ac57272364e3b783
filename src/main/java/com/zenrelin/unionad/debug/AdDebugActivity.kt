/*
 * Debug screen showing the selected server base URL and letting the user pick another from
 * RetrofitHelper.baseUrls. The pick is saved under server_url_index and UnionAdPlugin is told. The
 * process is then killed three seconds later, because RetrofitHelper reads that key only when its
 * single instance is first built.
 */
package com.zenrelin.unionad.debug

import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zenrelin.unionad.R
import com.zenrelin.unionad.UnionAdPlugin
import com.zenrelin.unionad.http.RetrofitHelper
import com.zenrelin.unionad.utils.SpUtil
import com.zenrelin.unionad.utils.ToastUtil

class AdDebugActivity : AppCompatActivity() {

    private val rlTitleSwitchServer: RelativeLayout by lazy { findViewById(R.id.rl_title_switch_server) }
    private val txTitleSwitchServer: TextView by lazy { findViewById(R.id.tx_title_switch_server) }
    private val txServer: TextView by lazy { findViewById(R.id.tx_server) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_debug)
        initViews()
    }

    private fun initViews() {
        // The stored index is used directly as a position in baseUrls, with 0 when nothing has
        // been saved; the dialog's which value is stored the same way.
        val sdkType = SpUtil.readValue("server_url_index", 0) as Int
        txServer.text = RetrofitHelper.baseUrls[sdkType]
        rlTitleSwitchServer.setOnClickListener {
            AlertDialog.Builder(this@AdDebugActivity).setItems(
                RetrofitHelper.baseUrls.toTypedArray()
            ) { _, which ->
                SpUtil.writeValue("server_url_index", which)
                txServer.text = RetrofitHelper.baseUrls[which]
                ToastUtil.showToast("3秒后自动重启APP")
                //延时3秒重启APP
                Handler().postDelayed({
                    val pid: Int = android.os.Process.myPid()
                    android.os.Process.killProcess(pid)
                }, 3000)
                UnionAdPlugin.switchServer(which)
            }.create().show()
        }
    }
}
