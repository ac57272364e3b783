/*
 * Receives notification opens through Umeng's UmengNotifyClickActivity and reads the message JSON
 * from the "body" extra. It forwards the parsed page route to MainActivity and then finishes
 * itself. If parsing or the route lookup throws, it still opens MainActivity without a route, and
 * only a failure of that second launch leaves the app closed.
 */
package com.zenrelin.edoor.push

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.zenrelin.unionad.utils.LogUtil
import com.zenrelin.edoor.MainActivity
import com.zenrelin.edoor.push.umeng.UmengMessageBean
import com.umeng.message.UmengNotifyClickActivity

/**
 * 小米推送点击activity
 */
class MipushActivity : UmengNotifyClickActivity() {
    private val TAG = MipushActivity::class.java.name

    @Deprecated("Deprecated in Java")
    override fun onMessage(intent: Intent) {
        // The parent implementation runs before the redirect below.
        super.onMessage(intent)

        val body = intent.getStringExtra("body")

        LogUtil.v("--- MipushActivity.onMessage(Intent) --- $body")

        try {
            val bean = JSON.parseObject(body, UmengMessageBean::class.java)
            val pageIntent = Intent()
            pageIntent.setClass(this, MainActivity::class.java)
            pageIntent.putExtra(NotificationUtil.TAG_PAGE_ROUTE, bean.body.custom.pageRoute)
            startActivity(pageIntent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            // This is the fallback launch without a route; if it also fails, the error is only
            // printed.
            try {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

    }
}
