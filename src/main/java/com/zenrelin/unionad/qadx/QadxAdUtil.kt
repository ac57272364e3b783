/*
 * Reports ad events and caches failed ones for a later batch upload, keeps a user portrait that is
 * merged into request parameters, and carries out ad clicks. A click runs from fetchPageData (or
 * jumpAdPath) to handleAdClick, which branches on urlType to a web view, a router broadcast or
 * URI, a browser, a mini program via fetchAppPath, or openAppOrDownload. The "ad_event_cache"
 * preference is shared state: reportAdEvent appends to it on failure and uploadCachedEvents clears
 * it. The portrait lives both in "qad_user_portrait" and in userPortraitCache, which is filled
 * lazily by buildPortraitParams or replaced by saveUserPortrait.
 */
package com.zenrelin.unionad.qadx

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenrelin.unionad.bean.AdClickBean
import com.zenrelin.unionad.bean.AdEventParam
import com.zenrelin.unionad.bean.AdEventType
import com.zenrelin.unionad.http.DataObserver
import com.zenrelin.unionad.http.OkHttpClientHolder
import com.zenrelin.unionad.http.ResponseDataBean
import com.zenrelin.unionad.http.RetrofitHelper
import com.zenrelin.unionad.http.getApiService
import com.zenrelin.unionad.http.subscribeDataObserver
import com.zenrelin.unionad.qadx.web.AdWebViewActivity
import com.zenrelin.unionad.utils.AppInfoUtil
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.SpUtil
import com.zenrelin.unionad.utils.ToastUtil
import dialog.ConfirmDialog
import java.io.IOException
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A singleton, so userPortraitCache and the preference keys are shared by every caller in the
 * process.
 */
internal object QadxAdUtil {

    private var TAG: String = "QadxAdUtil"

    fun reportAdEvent(type: AdEventType, eventParams: AdEventParam) {
        // Writes the type into the caller's own eventParams object, so the cached copy on failure
        // carries it too.
        eventParams.type = type.typeValue
        getApiService(RetrofitHelper).reportEvent(eventParams).subscribeDataObserver(object : DataObserver<Any?> {
            override fun onSuccess(t: Any?) {
                DebugLog2.logVerbose("---adEvent---type:${type}---success---".toString())
            }

            override fun onFailure(msg: String?) {
                DebugLog2.logVerbose("---adEvent---type:${type}---error---$msg".toString())
                super.onFailure(msg)
                // Failures are appended, not overwritten: with [A] already cached, a failed B
                // leaves [A, B] stored as a JSON array for uploadCachedEvents to send.
                val eventParamsCache = SpUtil.readValue("ad_event_cache", "")
                var list = if (TextUtils.isEmpty(eventParamsCache)) {
                    arrayListOf(eventParams)
                } else {
                    val array = JSON.parseArray(eventParamsCache, AdEventParam::class.java) as ArrayList<AdEventParam>
                    array.add(eventParams)
                    array
                }
                SpUtil.writeValue("ad_event_cache", JSON.toJSONString(list))
            }
        })
    }

    /**
     * 上传缓存的广告事件
     */
    fun uploadCachedEvents() {
        // Sends every cached event in one request under "events"; nothing is sent when the cache
        // string is empty.
        val eventParamsCache = SpUtil.readValue("ad_event_cache", "")
        if (!TextUtils.isEmpty(eventParamsCache)) {
            val array = JSON.parseArray(eventParamsCache, AdEventParam::class.java) as ArrayList<AdEventParam>
            getApiService(RetrofitHelper).uploadEvents(mapOf("events" to array))
                .subscribeDataObserver(object : DataObserver<Any?> {
                    // The cache is cleared only in onEmpty; onSuccess is not overridden here, and
                    // onFailure keeps the cache so the same events are sent again on the next
                    // call.
                    override fun onEmpty() {
                        DebugLog2.logVerbose("---eventBatch---success---".toString())
                        SpUtil.writeValue("ad_event_cache", "")
                    }

                    override fun onFailure(msg: String?) {
                        DebugLog2.logVerbose("---eventBatch---error---$msg".toString())
                        super.onFailure(msg)
                    }
                })
        }
    }

    /**
     * Null means the portrait has not been loaded yet; buildPortraitParams loads it from
     * preferences once, and saveUserPortrait replaces it.
     */
    private var userPortraitCache: Map<String, Any?>? = null

    /**
     * Precedence is caller params over the stored portrait over the defaults. With portrait {age:
     * 20, slot_id: "s1"}, params {age: null, city: "x"} and placementId "p", the result is {age:
     * 20, slot_id: "s1", city: "x", group_id: "1"}: the null age is skipped and placementId is
     * only a fallback.
     */
    fun buildPortraitParams(params: Map<String, Any?>?, placementId: String): MutableMap<String, Any?> {
        if (userPortraitCache == null) {
            val userPortraitJson = SpUtil.readValue("qad_user_portrait", "")
            userPortraitCache = if (TextUtils.isEmpty(userPortraitJson)) {
                LinkedHashMap()
            } else {
                JSON.parseObject(userPortraitJson)
            }
        }
        // Works on a copy so that per-call params never leak into the shared cache.
        val map = userPortraitCache!!.toMutableMap()
        // What the caller (Dart) passed goes over the stored portrait, null values left out.
        params?.forEach { (key, value) -> if (value != null) map[key] = value }
        if (map["slot_id"] == null) {
            map["slot_id"] = placementId
        }
        if (map["group_id"] == null) {
            map["group_id"] = "1"
        }
        return map
    }

    /**
     * Reads only the in-memory cache and does not trigger a load, so it returns null until
     * buildPortraitParams or saveUserPortrait has run.
     */
    fun getPortraitValue(key: String): Any? {
        return userPortraitCache?.get(key)
    }

    /**
     * The response data is converted to AdClickBean by a JSON round trip. The urlType checks are
     * separate ifs on one value, so at most one branch runs, and other types do nothing. Any
     * exception, from conversion or from starting an activity, ends in the "页面加载异常" toast.
     */
    private fun handleAdClick(context: Context, data: Any?, eventParams: AdEventParam?, adId: String?) {
        try {
            val adClick = JSON.toJavaObject(JSON.toJSON(data) as JSON, AdClickBean::class.java)
            DebugLog2.logVerbose(adClick.toString())
            // webview广告
            if (adClick.urlType == 101 && !TextUtils.isEmpty(adClick.h5Url)) {
                val start = Intent(context, AdWebViewActivity::class.java)
                start.putExtra("url", adClick.h5Url)
                start.putExtra("AdEventParam", eventParams)
                context.startActivity(start)
            }

            // 客户端应用广告
            if (adClick.urlType == 102) {
                // Router links open at once without a dialog, and other app paths or a bare
                // package ask first. In both cases a failed openRouterPath falls back to launching
                // or installing appPackage.
                if (!TextUtils.isEmpty(adClick.appPath) && adClick.appPath?.contains("qrouter://zenrelin") == true) {
                    if (!openRouterPath(context, adClick.appPath)) {
                        openAppOrDownload(context, adClick.appPackage)
                    }
                } else if (!TextUtils.isEmpty(adClick.appPath) || !TextUtils.isEmpty(adClick.appPackage)) {
                    ConfirmDialog(context).apply {
                        setBean(adClick)
                        setListener(object : ConfirmDialog.ConfirmListener {
                            override fun onConfirm() {
                                if (!openRouterPath(context, adClick.appPath)) {
                                    openAppOrDownload(context, adClick.appPackage)
                                }
                            }

                            override fun onCancel() {
                            }
                        })
                    }.show()
                }
            }

            // 外链
            if (adClick.urlType == 103) {
                ConfirmDialog(context).apply {
                    setMessage("示例应用 想要打开 浏览器，是否允许?")
                    setListener(object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            if (!TextUtils.isEmpty(adClick.h5Url)) {
                                val uri = Uri.parse(adClick.h5Url)
                                val intent1 = Intent(Intent.ACTION_VIEW, uri)
                                context.startActivity(intent1)
                            }
                        }

                        override fun onCancel() {
                        }
                    })
                }.show()
            }

            // 客户端小程序
            if (adClick.urlType == 106) {
                ConfirmDialog(context).apply {
                    setBean(adClick)
                    setListener(object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            // adId is the url that fetchPageData was called with, fetched again
                            // here to get the mini program's path and appId.
                            fetchAppPath(adId, context)
                        }

                        override fun onCancel() {
                        }
                    })
                }.show()
            }

            // 自动判断客户端/外链
            if (adClick.urlType == 107) {
                // The app branch behaves like 102, but only when the package is installed.
                // Otherwise it falls back to opening h5Url in the browser after confirmation, and
                // does nothing if h5Url is empty.
                if (!TextUtils.isEmpty(adClick.appPackage) && AppInfoUtil.isAppInstalled(adClick.appPackage)) {
                    if (!TextUtils.isEmpty(adClick.appPath) && adClick.appPath?.contains("qrouter://zenrelin") == true) {
                        if (!openRouterPath(context, adClick.appPath)) {
                            openAppOrDownload(context, adClick.appPackage)
                        }
                    } else if (!TextUtils.isEmpty(adClick.appPath) || !TextUtils.isEmpty(adClick.appPackage)) {
                        ConfirmDialog(context).apply {
                            setBean(adClick)
                            setListener(object : ConfirmDialog.ConfirmListener {
                                override fun onConfirm() {
                                    if (!openRouterPath(context, adClick.appPath)) {
                                        openAppOrDownload(context, adClick.appPackage)
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                        }.show()
                    }
                } else {
                    if (!TextUtils.isEmpty(adClick.h5Url)) {
                        ConfirmDialog(context).apply {
                            setBean(adClick)
                            setListener(object : ConfirmDialog.ConfirmListener {
                                override fun onConfirm() {
                                    val uri = Uri.parse(adClick.h5Url)
                                    val intent1 = Intent(Intent.ACTION_VIEW, uri)
                                    context.startActivity(intent1)
                                }

                                override fun onCancel() {
                                }
                            })
                        }.show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("页面加载异常")
        }
    }

    /**
     * A non-Activity context always counts as alive; only an Activity can be reported dead, once
     * it is finishing or destroyed.
     */
    fun isContextAlive(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            return !context.isDestroyed && !context.isFinishing
        }
        return true
    }


    /**
     * A null or empty url does nothing. An HTTP error or a missing body or data shows "页面加载错误",
     * while a transport failure shows "页面加载失败". The url is passed on as adId for the mini program
     * case.
     */
    fun fetchPageData(context: Context, url: String?, eventParams: AdEventParam?) {
        if (!TextUtils.isEmpty(url)) {
            getApiService(RetrofitHelper).fetchPage(url).enqueue(object : Callback<ResponseDataBean<Any?>> {
                override fun onResponse(
                    call: Call<ResponseDataBean<Any?>>,
                    response: Response<ResponseDataBean<Any?>>
                ) {
                    val responseDataBean = response.body()
                    if (!response.isSuccessful || responseDataBean == null || responseDataBean.data == null) {
                        showToast("页面加载错误")
                    } else {
                        handleAdClick(context, responseDataBean.data, eventParams, url)
                    }
                }

                override fun onFailure(call: Call<ResponseDataBean<Any?>>, t: Throwable) {
                    showToast("页面加载失败")
                }
            })
        }
    }

    /** fetchPageData under the name the "fill" generation of managers uses */
    fun jumpAdPath(context: Context, url: String?, eventParams: AdEventParam?) = fetchPageData(context, url, eventParams)

    /**
     * Returns true as soon as the broadcast is sent, not when a receiver handles it, and false on
     * empty input or an exception, which sends callers on to openAppOrDownload.
     */
    fun openRouterPath(context: Context, appPath: String?): Boolean {
        if (TextUtils.isEmpty(appPath)) {
            return false
        }
        return try {
            if (appPath?.contains("qrouter://zenrelin") == true) {
                val substring = appPath.substring(appPath.indexOf("qrouter://zenrelin"))
                val intent = Intent()
                intent.action = "com.zenrelin.unionad.receiver.action.QROUTER"
                intent.`package` = context.packageName
                intent.putExtra("qrouter", substring)
                // Limited to this app's own package, and receivers must hold the given permission.
                context.sendBroadcast(intent, "com.zenrelin.unionad.permission.action.QROUTER")
                true
            } else {
                // Non-router paths use AppInfoUtil.openUri's own result as the return value.
                AppInfoUtil.openUri(context, appPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Runs on OkHttp's callback thread, so toasts go through showToast's main-thread post. A
     * non-200 status or a network failure shows the error toast, and a 200 with an empty body does
     * nothing.
     */
    private fun fetchAppPath(url: String?, context: Context) {
        val okHttpClient = OkHttpClientHolder.getInstance().client
        val request = Request.Builder().url(url!!).build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                showToast("页面加载错误")
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                if (response.code == 200) {
                    // The body can be read only once, so it is kept in a local before parsing.
                    val body = response.body?.string()
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            //拿路径和appId传递给小程序跳转方法
                            val responseObj = JSONObject(body!!)
                            // A body that is not JSON or has no "data" shows the error toast,
                            // while optString gives an empty string for a missing path or appId.
                            val appPath = responseObj.getJSONObject("data").optString("path")
                            val appId = responseObj.getJSONObject("data").optString("appId")
                            AppInfoUtil.launchMiniProgram(context, appId, appPath)
                        } catch (e: JSONException) {
                            showToast("页面加载错误")
                        }
                    }
                } else {
                    showToast("页面加载错误")
                }
            }
        })
    }

    /**
     * Launches the package if it is installed, otherwise opens its store listing.
     */
    fun openAppOrDownload(context: Context, appPack: String?) {
        if (AppInfoUtil.isAppInstalled(appPack)) {
            AppInfoUtil.launchApp(context, appPack)
        } else {
            AppInfoUtil.openMarket(context, appPack)
        }
    }

    private fun showToast(msg: String) {
        // Posted to the main thread, as fetchAppPath's callbacks run on OkHttp's thread.
        Handler(Looper.getMainLooper()).post { ToastUtil.show(msg) }
    }

    /**
     * Replaces the cached portrait rather than merging into it. Because the cache is then
     * non-null, later buildPortraitParams calls use this in-memory copy and do not re-read
     * preferences.
     */
    fun saveUserPortrait(params: Map<String, Any?>) {
        val map = params.toMutableMap()
        val realParams = LinkedHashMap<String, Any?>()
        for (entry in map) {
            if (entry.value != null) {
                realParams[entry.key] = entry.value
            }
        }
        // 只存储有值的部分
        userPortraitCache = realParams
        // 但存储到本地的是全部
        val portrait = JSON.toJSONString(params)
        SpUtil.writeValue("qad_user_portrait", portrait)
    }
}
