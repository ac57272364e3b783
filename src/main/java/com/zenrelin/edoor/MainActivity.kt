/*
 * Hosts the Flutter UI, registers its plugins and holds back SDK-dependent startup until the
 * stored privacy-policy consent flag is true. onCreate registers an agree callback on the
 * FlutterMethodPlugin singleton and also calls afterAgree directly; hasAgreeInit makes sure the
 * splash, push start and notification setup run at most once per activity. Incoming push or
 * deep-link intents go through handlePushIntent: at launch they are queued as plugin events, while
 * later intents for routes and calls invoke plugin methods directly. In beta builds, draggable
 * debug overlays are added a few seconds after creation.
 */
package com.zenrelin.edoor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.zenrelin.common.debug.DebugRemovableView
import com.zenrelin.common.debug.DebugUtil
import com.zenrelin.edoor.debug.DebugActivity
import com.zenrelin.edoor.flutter.FlutterMethodPlugin
import com.zenrelin.edoor.manager.SdkInitManager
import com.zenrelin.edoor.push.NotificationUtil
import com.zenrelin.edoor.utils.SpUtil
import com.zenrelin.edoor.view.SplashView
import com.zenrelin.umeng_sdk.UmengSdkPlugin
import com.zenrelin.unionad.ZenrelinUnionAdSdk
import com.umeng.message.PushAgent
import com.umeng.socialize.UMShareAPI
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {

    /**
     * Set only by afterAgree once consent is found, so a later agree callback skips repeating the
     * startup work.
     */
    private var hasAgreeInit = false
    /**
     * Marks a first tap still waiting out the 200 ms window; a second tap inside the window clears
     * it, so the delayed settings jump does nothing.
     */
    private var debugViewOneClick = false

    private fun addDebugView() {
        if (!DebugUtil.IS_BETA) {
            return
        }
        // Overlays are added 6000 ms after onCreate, posted to the looper of the calling thread,
        // which is the main thread here.
        Handler().postDelayed({
            val debugRemovableView = DebugRemovableView(this)
            // Single click opens the settings page, double click opens the debug activity
            debugRemovableView.setViewClickListener {
                // Example: a tap at 0 ms sets the flag, and a tap at 150 ms finds it true and
                // opens DebugActivity; at 200 ms the runnable sees false and stays idle.
                if (debugViewOneClick) {
                    debugViewOneClick = false
                    startActivity(Intent(this@MainActivity, DebugActivity::class.java))
                } else {
                    debugViewOneClick = true
                    Handler().postDelayed({
                        if (debugViewOneClick) {
                            debugViewOneClick = false
                            FlutterMethodPlugin.getInstance().jumpToSettingPage()
                        }
                    }, 200)
                }
            }
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // The margin is in raw pixels; the union ad view below uses 300 so the two overlays do
            // not overlap at the top.
            params.topMargin = 200
            addContentView(debugRemovableView, params)
            // The empty view gets its own copy of the layout params rather than sharing the object
            // already attached to the debug view.
            addContentView(View(this), FrameLayout.LayoutParams(params))

            val unionAdDebugView = ZenrelinUnionAdSdk.instance.buildDebugView(this)
            val unionParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            unionParams.topMargin = 300
            addContentView(unionAdDebugView, unionParams)
        }, 6000)
    }

    private fun addSplashView() {
        val splashView = SplashView(this)
        // Added with addContentView at full size, so it sits above the Flutter view and covers it.
        addContentView(splashView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    private fun afterAgree() {
        // Without stored consent this returns at once, so on a first launch nothing below runs
        // until the Flutter side fires the agree callback.
        val hasAgreePrivacyPolicy = SpUtil.getPreference("flutter.has_agree_privacy_policy", false, true) as Boolean
        if (!hasAgreePrivacyPolicy) {
            return
        }
        hasAgreeInit = true
        PushAgent.getInstance(context).onAppStart()
        addSplashView()
        NotificationUtil.initNotification(this)
        // The launch intent is handled with isFromSplash true, so its target is queued through
        // addEvent instead of being opened directly.
        handlePushIntent(intent, isFromSplash = true)
    }

    /**
     * Extras are checked in a fixed order: pageRoute, callData, wechat_to_app, then an ACTION_VIEW
     * data URI, and the first non-empty one wins; an intent carrying both pageRoute and callData
     * only navigates. WeChat and URI cases are always queued, whatever isFromSplash is.
     */
    private fun handlePushIntent(intent: Intent?, isFromSplash: Boolean) {
        intent ?: return
        val pageRoute = intent.getStringExtra("pageRoute")
        if (!TextUtils.isEmpty(pageRoute)) {
            if (isFromSplash) {
                FlutterMethodPlugin.getInstance().addEvent("jumpToPage", pageRoute)
            } else {
                FlutterMethodPlugin.getInstance().jumpToPage(pageRoute)
            }
            return
        }
        val callData = intent.getStringExtra("callData")
        if (!TextUtils.isEmpty(callData)) {
            if (isFromSplash) {
                FlutterMethodPlugin.getInstance().addEvent("callClick", callData)
            } else {
                // The !! cannot throw here, because TextUtils.isEmpty treats null as empty and the
                // branch is skipped.
                FlutterMethodPlugin.getInstance().callClick(callData!!)
            }
            return
        }
        val wechatToApp = intent.getStringExtra("wechat_to_app")
        if (!TextUtils.isEmpty(wechatToApp)) {
            FlutterMethodPlugin.getInstance().addEvent("weChatToApp", wechatToApp)
            return
        }
        if (intent.action == Intent.ACTION_VIEW) {
            val uri: Uri? = intent.data
            if (uri != null) {
                // The full URI string is queued; an ACTION_VIEW intent without data sends nothing.
                FlutterMethodPlugin.getInstance().addEvent("scanCodeToApp", uri.toString())
            }
        }
    }

    private fun testCode() {
        if (!DebugUtil.IS_DEBUG) {
            return
        }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Generated plugins are registered first, then the shared FlutterMethodPlugin, so its
        // channel lives on this engine.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        flutterEngine.plugins.add(FlutterMethodPlugin.getInstance())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so share or login flows started through UMShareAPI receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UmengSdkPlugin.context = this
        // Each agree callback runs SDK init, but afterAgree runs only if consent was not already
        // handled at launch.
        FlutterMethodPlugin.getInstance().setAgreeCallback {
            SdkInitManager.initSdkInFlutter(this@MainActivity)
            if (!hasAgreeInit) {
                afterAgree()
            }
        }
        // Covers consent given in an earlier session, when no agree callback will arrive.
        afterAgree()
        addDebugView()
        testCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // With isFromSplash false, route and call extras reach the plugin immediately instead of
        // being queued.
        handlePushIntent(intent, isFromSplash = false)
    }
}
