/*
 * Bridges an Android video screen and a Flutter host over one method channel named
 * "zenrelin_video". Native screens call the companion's request functions, which store a callback
 * listener in a static field and send a request method to Flutter on the main thread. Flutter
 * answers by invoking a matching "...Call" method, which onMethodCall routes to a handler. The
 * handler reads a success flag and either toasts the error message, or turns the payload map into
 * a bean through a Gson JSON round trip and passes it to the stored listener. Flutter must send
 * setupInitParams to fill the user fields, and an activity must be attached before any handler
 * that uses mActivity runs.
 */
package com.example.qinlin_video

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.NonNull
import com.example.qinlin_video.activity.BaseActivity
import com.example.qinlin_video.activity.VideoActivity
import com.example.qinlin_video.bean.Comment
import com.example.qinlin_video.bean.CommentPage
import com.example.qinlin_video.bean.PageDigist
import com.example.qinlin_video.bean.ShareInfo
import com.example.qinlin_video.bean.VideoPage
import com.example.qinlin_video.listener.OnCommentListListener
import com.example.qinlin_video.listener.OnLikeOptionListener
import com.example.qinlin_video.listener.OnShareInfoListener
import com.example.qinlin_video.listener.OnVideoListener
import com.example.qinlin_video.listener.OnWriteCommentListener
import com.example.qinlin_video.util.ToastUtil
import com.google.gson.Gson
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * One instance is created per engine attach. Instance fields track that engine's channel and the
 * current activity, while everything in the companion is shared by all instances.
 */
class ZenrelinVideoPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    companion object {
        /**
         * Each listener field keeps only the last listener passed in, so two overlapping requests
         * of the same kind both deliver to the later listener.
         */
        private var mOnVideoListener: OnVideoListener? = null
        private var mOnCommentListListener : OnCommentListListener? = null
        private var mOnWriteCommentListener: OnWriteCommentListener? = null
        private var mOnLikeOptionListener: OnLikeOptionListener? = null
        private var mOnShareInfoListener: OnShareInfoListener? = null
        /**
         * Points to the channel of the most recently attached engine; requests made while it is
         * null are dropped.
         */
        private var mChannel: MethodChannel? = null

        /** 用户信息, 由 Flutter 端通过 setupInitParams 传入 */
        var userId: Int? = null
        /**
         * These fields, with userId above, stay null until that call arrives, and each later call
         * overwrites them.
         */
        var userName: String? = null
        var isLogin: Boolean? = null

        /**
         * This listener receives both the getVideoPageCall and getPageDigistCall answers, and no
         * request function sets it, so it must be registered before those requests are sent.
         */
        fun setOnVideoListener(onVideoListener: OnVideoListener) {
            mOnVideoListener = onVideoListener
        }

        /**
         * 弹出页面
         *
         * 方法名:[popPage]
         */
        fun popPage() {
            // The request is sent with null arguments.
            val paramsMap: Map<String, Any?>? = null
            mainInvokeMethod("popPage", paramsMap)
        }

        /**
         * 点赞操作
         *
         * 方法名:
         * 1. 视频点赞[videoLike]
         * 2. 评论点赞[commentLike]
         */
        fun likeOption(args: Map<String, *>, type: Int, mOnLikeOptionListener: OnLikeOptionListener) {
            ZenrelinVideoPlugin.mOnLikeOptionListener = mOnLikeOptionListener
            // Type 0 sends videoLike; any other value, such as 1 or -1, sends commentLike. Both
            // answers come back through likeOptionCall to the same listener.
            if (type == 0) {
                mainInvokeMethod("videoLike", args)
            } else {
                mainInvokeMethod("commentLike", args)
            }
        }

        /**
         * 写评论
         *
         * 方法名:[writeComment]
         */
        fun writeComment(args: Map<String, *>, mOnWriteCommentListener: OnWriteCommentListener) {
            // The loading indicator is dismissed by onMethodCall when any call arrives from
            // Flutter, not only the answer to this request.
            BaseActivity.showLoading();
            ZenrelinVideoPlugin.mOnWriteCommentListener = mOnWriteCommentListener
            mainInvokeMethod("writeComment", args)
        }

        /**
         * 获取评论
         *
         * 方法名:[getCommentList]
         */
        fun getCommentList(args: Map<String, *>, mOnCommentListListener: OnCommentListListener) {
            BaseActivity.showLoading();
            ZenrelinVideoPlugin.mOnCommentListListener = mOnCommentListListener
            mainInvokeMethod("getCommentList", args)
        }

        /**
         * 获取视频信息
         *
         * 方法名:[getVideoPage]
         */
        fun getVideoPage(args: Map<String, *>) {
            // No listener is stored here; the answer goes to whatever setOnVideoListener
            // registered.
            BaseActivity.showLoading()
            mainInvokeMethod("getVideoPage", args)
        }

        /**
         * 跳转登录页面, 并关闭当前视频页面
         *
         * 方法名:[jumpLogin]
         * 参数: [id]
         */
        fun jumpLogin(id : Int) {
            mainInvokeMethod("jumpLogin", mapOf("id" to id))
            // If the stored activity reference or its target is null, the request is still sent
            // but no screen is closed.
            VideoActivity.mVideoActivity?.get()?.finish()
        }

        /**
         * 获取页面摘要
         *
         * 方法名:[getPageDigist]
         */
        fun getPageDigist(args: Map<String, *>) {
            // Unlike the other data requests, this one shows no loading indicator.
            mainInvokeMethod("getPageDigist", args)
        }

        /**
         * 获取分享信息
         *
         * 方法名:[getShareInfo]
         * 参数: [id]
         */
        fun getShareInfo(id: Int, mOnShareInfoListener: OnShareInfoListener) {
            BaseActivity.showLoading()
            ZenrelinVideoPlugin.mOnShareInfoListener = mOnShareInfoListener
            // "resultMethodName" names the channel method that onMethodCall routes to
            // getShareInfoCall.
            mainInvokeMethod("getShareInfo", mapOf("id" to id, "resultMethodName" to "getShareInfoCall"))
        }

        /**
         * 分享图片
         *
         * 方法名:[shareImage]
         */
        fun shareImage(args: Map<String, *>) {
            mainInvokeMethod("shareImage", args)
        }

        /**
         * 分享微信小程序
         *
         * 方法名:[shareWxMiniProgram]
         */
        fun shareWxMiniProgram(args: Map<String, *>) {
            mainInvokeMethod("shareWxMiniProgram", args)
        }

        /**
         * MethodChannel.invokeMethod has to run on the platform main thread, so calls from other
         * threads are posted to the main looper. The posted block checks for null again because an
         * engine detach may clear the channel before it runs. When the channel is null, the
         * request is dropped without an error, and a loading indicator already shown stays up.
         */
        private fun mainInvokeMethod(method: String, paramsMap: Any?) {
            if (mChannel == null) {
                return
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (null != mChannel) {
                    mChannel!!.invokeMethod(method, paramsMap)
                }
            } else {
                val handler = Handler(Looper.getMainLooper());
                handler.post {
                    if (mChannel != null) {
                        mChannel!!.invokeMethod(method, paramsMap)
                    }
                }
            }
        }
    }
    private var mFlutterPluginBinding: FlutterPluginBinding? = null
    /**
     * This instance's own channel, compared by identity on detach.
     */
    private var mOwnChannel: MethodChannel? = null
    /**
     * Reading this before onAttachedToActivity throws UninitializedPropertyAccessException. In the
     * handlers, that exception is caught by onMethodCall's try block and only printed.
     */
    private lateinit var mActivity: Activity
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
        mFlutterPluginBinding = flutterPluginBinding
        // A second engine attaching replaces the shared channel, so every native request then goes
        // to the newer engine.
        mChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "zenrelin_video")
        mOwnChannel = mChannel
        mChannel!!.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        // The handler is cleared, and the static channel is released if it belongs to this engine.
        mOwnChannel?.setMethodCallHandler(null)
        // If another engine has attached since, the newer channel is left in place.
        if (mChannel === mOwnChannel) {
            mChannel = null
        }
        mOwnChannel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivity() {}
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }
    override fun onDetachedFromActivityForConfigChanges() {}
    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        // The indicator is dismissed for every incoming call, including getPlatformVersion and
        // unknown methods.
        BaseActivity.dismissLoading()
        // Each branch replies success(null) after its handler, even when the handler stopped early
        // on a false success flag, so Flutter sees no error. If a handler throws, for example
        // because a key is missing and null is cast to Boolean, the exception is printed and the
        // call gets no reply.
        try {
            when (call.method) {
                "getPlatformVersion" -> result.success("Android " + Build.VERSION.RELEASE)
                "setupInitParams" -> { setupInitParams(result, call.arguments); result.success(null) }
                "jumpVideoPage" -> { jumpVideoActivity(result, call.arguments); result.success(null) }
                "getVideoPageCall" -> { getVideoPageCall(result, call.arguments); result.success(null) }
                "getPageDigistCall" -> { getPageDigistCall(result, call.arguments); result.success(null) }
                "getCommentListCall" -> { getCommentListCall(result, call.arguments); result.success(null) }
                "writeCommentCall" -> { writeCommentCall(result, call.arguments); result.success(null) }
                "likeOptionCall" -> { likeOptionCall(result, call.arguments); result.success(null) }
                "getShareInfoCall" -> { getShareInfoCall(result, call.arguments); result.success(null) }
                else -> result.notImplemented()
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * All three keys must be present with exactly these types, or the cast throws. A missing
     * userName throws after userId is already set, which leaves a partial update. A Dart int too
     * large for 32 bits arrives as a Long and fails the Int cast.
     */
    private fun setupInitParams(result : Any, arguments: Any?) {
        if (null != arguments && arguments is Map<*, *>) {
            val arguMap: Map<String, Any> = arguments as Map<String, Any>
            userId = arguMap["userId"] as Int
            userName = arguMap["userName"] as String
            isLogin = arguMap["isLogin"] as Boolean
        }
    }

    private fun jumpVideoActivity(result: Result, arguments: Any?) {
        if (null != arguments && arguments is Map<*, *>) {
            val data: Map<String, Any> = arguments as Map<String, Any>
            val id: Int = data["id"] as Int
            // An id of 0 is treated as no video, and no screen is started.
            if (id == 0) {
                return
            }
            val intent = Intent(mActivity, VideoActivity::class.java)
            intent.putExtra("id", data["id"] as Int)
            mActivity.startActivity(intent)
        }
    }

    private fun getVideoPageCall(result: Any, arguments: Any?) {
        if (null != arguments && arguments is Map<*, *>) {
            val data: Map<String, Any> = arguments as Map<String, Any>
            // This is the reply pattern shared by every handler below: if "success" is false, the
            // "msg" string is shown as a centred toast and no listener is called.
            val success = data["success"] as Boolean
            if (!success) {
                val errorMsg: String = data["msg"] as String
                ToastUtil.showToCenter(mActivity, errorMsg)
                return
            }
            val gson = Gson()
            // The decoded map is written back to JSON and parsed as VideoPage, so nested maps and
            // lists become the bean's typed fields. A missing "data" key makes the Map cast throw.
            val videoInfoData: VideoPage = gson.fromJson(gson.toJson(data["data"] as Map<*, *>), VideoPage::class.java)
            if (null != mOnVideoListener) {
                mOnVideoListener!!.onVideoPageCall(videoInfoData)
            }
        }
    }
    private fun getPageDigistCall(result: Any, arguments: Any?) {
        if (null != arguments && arguments is Map<*, *>) {
            val data: Map<String, Any> = arguments as Map<String, Any>
            val success = data["success"] as Boolean
            if (!success) {
                val errorMsg: String = data["msg"] as String
                ToastUtil.showToCenter(mActivity, errorMsg)
                return
            }
            val gson = Gson()
            val videoInfoData: PageDigist = gson.fromJson(gson.toJson(data["data"] as Map<*, *>), PageDigist::class.java)
            if (null != mOnVideoListener) {
                // Page digest answers reuse the video listener, through a separate callback
                // method.
                mOnVideoListener!!.onPageDigistCall(videoInfoData)
            }
        }
    }

    /**
     * These handlers take non-null arguments. If Flutter sends null, Kotlin's parameter check
     * throws before the body runs, and onMethodCall catches the exception.
     */
    private fun getCommentListCall(result: Any, arguments: Any) {
        if (arguments is Map<*, *>) {
            val data: Map<String, Any> = arguments as Map<String, Any>
            val success = data["success"] as Boolean
            if (!success) {
                val errorMsg: String = data["msg"] as String
                ToastUtil.showToCenter(mActivity, errorMsg)
                return
            }
            val gson = Gson()
            val commentPage: CommentPage = gson.fromJson(gson.toJson(data["data"] as Map<*, *>), CommentPage::class.java)
            if (null != mOnCommentListListener) {
                // Delivered to whichever listener getCommentList stored last.
                mOnCommentListListener!!.onCommentListCall((commentPage))
            }
        }
    }
    private fun writeCommentCall(result: Any, arguments: Any) {
        if (arguments is Map<*, *>) {
            val data: Map<String, Any> = arguments as Map<String, Any>
            val success = data["success"] as Boolean
            if (!success) {
                val errorMsg: String = data["msg"] as String
                ToastUtil.showToCenter(mActivity, errorMsg)
                return
            }
            val gson = Gson()
            val comment: Comment = gson.fromJson(gson.toJson(data["data"] as Map<*, *>), Comment::class.java)
            if (null != mOnWriteCommentListener) {
                mOnWriteCommentListener!!.onWriteCommentCall((comment))
            }
        }
    }

    /**
     * No payload is decoded; a true flag only notifies the listener.
     */
    private fun likeOptionCall(result: Any, arguments: Any) {
        if (arguments is Map<*, *>) {
            val data: Map<String, Any> = arguments as Map<String, Any>
            val success = data["success"] as Boolean
            if (!success) {
                val errorMsg: String = data["msg"] as String
                ToastUtil.showToCenter(mActivity, errorMsg)
                return
            }
            if (null != mOnLikeOptionListener) {
                // This listener came from the last likeOption call, whether that call was a video
                // like or a comment like.
                mOnLikeOptionListener!!.onLikeOptionCall()
            }
        }
    }

    private fun getShareInfoCall(result: Any, arguments: Any) {
        if (arguments is Map<*, *>) {
            val data: Map<String, Any> = arguments as Map<String, Any>
            val success = data["success"] as Boolean
            if (!success) {
                val errorMsg: String = data["msg"] as String
                ToastUtil.showToCenter(mActivity, errorMsg)
                return
            }
            val gson = Gson()
            // Parsed with the same JSON round trip as the other beans, then handed to the listener
            // stored by getShareInfo.
            val shareInfo: ShareInfo = gson.fromJson(gson.toJson(data["data"] as Map<*, *>), ShareInfo::class.java)
            if (null != mOnShareInfoListener) {
                mOnShareInfoListener!!.onShareInfoCall((shareInfo))
            }
        }
    }

}
