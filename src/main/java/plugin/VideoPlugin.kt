/*
 * Connects a native video screen with the Flutter side over the "zenrelin_video" method channel,
 * using a two-way request and reply protocol. Native code calls a companion request function,
 * which stores one listener and invokes a Dart method. Dart later calls back a matching method
 * such as "getCommentListCall". onMethodCall routes that call to a handler, which unpacks a map
 * with "success", "msg" and "data" keys and notifies the stored listener. The channel, the
 * listeners and the login fields live in the companion, so they are shared process-wide, and each
 * new request replaces the earlier listener of its kind.
 */
package plugin

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.example.zenrelin_video.activity.BaseActivity
import com.example.zenrelin_video.activity.VideoActivity
import com.example.zenrelin_video.bean.Comment
import com.example.zenrelin_video.bean.CommentPage
import com.example.zenrelin_video.bean.PageDigist
import com.example.zenrelin_video.bean.ShareInfo
import com.example.zenrelin_video.bean.VideoPage
import com.example.zenrelin_video.util.ToastUtils
import com.google.gson.Gson
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import listener.AdClickListener
import listener.CommentListListener
import listener.LikeOptionListener
import listener.ReportCommentListener
import listener.ReviewInputListener
import listener.VideoListener
import listener.WriteCommentListener

/**
 * The instance only tracks the current host activity, which is used for toasts and starting
 * screens. All request state is static in the companion.
 */
class VideoPlugin : FlutterPlugin, MethodCallHandler,ActivityAware {
    private lateinit var binding: FlutterPlugin.FlutterPluginBinding
    private var activity:Activity? = null
    companion object{
        /**
         * These three fields are set only by applyInitParams when "setupInitParams" arrives. They
         * stay null until then and are not cleared when the engine detaches.
         */
        var userId: Int? = null
        var userName: String? = null
        var isLogin: Boolean? = null
        private var videoListener: VideoListener? = null
        private var likeOptionListener: LikeOptionListener? = null
        private var commentListListener: CommentListListener? = null
        private var writeCommentListener: WriteCommentListener? = null
        private var reportCommentListener:ReportCommentListener? = null
        private var adClickListener: AdClickListener? = null
        private var shareInfoListener: ReviewInputListener? = null
        /**
         * Set in onAttachedToEngine and cleared in onDetachedFromEngine. Whether it is null
         * decides if invokeChannelMethod sends anything at all.
         */
        private var channel: MethodChannel? = null

        /**
         * The Dart reply arrives as "adClickCallback" and reaches this listener through
         * handleAdClick.
         */
        fun registerAdClick(map:Map<String,Any?>,listener: AdClickListener){
            this.adClickListener=listener
            invokeChannelMethod("adClick",map)

        }

        fun requestCommentList(args: Map<String, Any?>, listener: CommentListListener) {
            // The loading indicator shown here is dismissed at the start of onMethodCall, so the
            // next incoming call of any kind hides it, not only this reply.
            BaseActivity.showLoading()
            commentListListener=listener
            invokeChannelMethod("getCommentList",args)
        }

        /**
         * This request stores no listener. Its "getPageDigistCall" reply goes to whichever
         * VideoListener setOnVideoListener registered.
         */
        fun requestPageDigist(args: Map<String, Any?>) {
            invokeChannelMethod("getPageDigist",args)
        }

        fun requestShareInfo(id: Int, listener: ReviewInputListener) {
            BaseActivity.showLoading()
            shareInfoListener=listener
            // resultMethodName names the method Dart should call back, and it matches the
            // "getShareInfoCall" branch in onMethodCall.
            invokeChannelMethod("getShareInfo", mapOf("id" to id,"resultMethodName" to "getShareInfoCall"))
        }

        fun requestVideoPage(args: Map<String, Any?>) {
            BaseActivity.showLoading()
            invokeChannelMethod("getVideoPage", args)

        }

        fun jumpLoginAndFinish(id:Int) {
            invokeChannelMethod("jumpLogin",mapOf("id" to id))
            VideoActivity.instance?.get()?.finish()
        }

        fun requestLikeOption(map:Map<String,Any?>,type:Int,listener:LikeOptionListener){
            this.likeOptionListener=listener
            // Type 0 selects a video like and any other value selects a comment like. Both replies
            // reach the same likeOptionListener through handleLikeOption.
            if(type==0){
                invokeChannelMethod("videoLike",map)
            }else{
                invokeChannelMethod("commentLike",map)
            }
        }

        // Channel calls are always dispatched on the main thread
        fun invokeChannelMethod(method:String,args:Any?){
            // With no channel attached, the call is dropped without an error.
            if(channel==null){
                return
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                channel?.invokeMethod(method,args)
            } else {
                // Off the main thread, the call is posted to the main looper. invokeOnMain reads
                // channel again with a safe call, because it may have been cleared before the
                // posted block runs.
                Handler(Looper.getMainLooper()).post {
                    invokeOnMain(method,args)
                }
            }
        }

        private fun invokeOnMain(method:String,args:Any?){
            channel?.invokeMethod(method,args)
        }

        fun popPage(){
            invokeChannelMethod("popPage",null)
        }

        fun requestReportComment(map:Map<String,Any?>, listener:ReportCommentListener){
            this.reportCommentListener=listener
            invokeChannelMethod("reportComment",map)

        }

        fun shareImage(map:Map<String,Any?>) {
            invokeChannelMethod("shareImage",map)

        }

        /**
         * This listener is registered apart from any request. It receives the replies to both
         * requestVideoPage and requestPageDigist.
         */
        fun setOnVideoListener(listener: VideoListener) {
            videoListener=listener
        }

        fun shareMiniProgram(map:Map<String,Any?>) {
            invokeChannelMethod("shareWxMiniProgram",map)

        }

        fun requestWriteComment(map:Map<String,Any?>, listener: WriteCommentListener) {
            BaseActivity.showLoading()
            writeCommentListener=listener
            invokeChannelMethod("writeComment",map)

        }


    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity=binding.activity
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity=binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        this.activity=null
    }

    override fun onDetachedFromActivity() {
        this.activity=null
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        binding = flutterPluginBinding
        // This assigns the shared static channel, so a later attach replaces the earlier one for
        // every caller.
        channel= MethodChannel(flutterPluginBinding.binaryMessenger, "zenrelin_video")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Dropping the handler and the listeners releases references to screens after detach.
        // userId, userName and isLogin are left unchanged.
        channel?.setMethodCallHandler(null)
        channel=null
        videoListener=null
        likeOptionListener=null
        commentListListener=null
        writeCommentListener=null
        reportCommentListener=null
        adClickListener=null
        shareInfoListener=null
    }

    override fun onMethodCall(
        call: MethodCall,
        result: Result
    ) {
        // Runs before dispatch for every incoming call, including unknown methods that end in
        // notImplemented.
        BaseActivity.dismissLoading()
        try{
            // Each reply branch calls its handler and then sends an empty success to Dart. An
            // exception in a handler, such as a failed cast, skips result.success and is only
            // printed by the catch below.
            when(call.method) {
                "getPlatformVersion" ->
                        result.success("Android ${Build.VERSION.RELEASE}")
                "jumpVideoPage" -> { jumpVideo(result,call.arguments); result.success(null) }
                "getVideoPageCall" -> { handleVideoPage(result,call.arguments); result.success(null) }
                "getPageDigistCall" -> { handlePageDigist(result,call.arguments); result.success(null) }
                "getCommentListCall" -> { handleCommentList(result,call.arguments); result.success(null) }
                "likeOptionCall" -> { handleLikeOption(result,call.arguments); result.success(null) }
                "reportCommentCallback" -> { handleReportComment(result,call.arguments); result.success(null) }
                "getShareInfoCall" -> { handleShareInfo(result,call.arguments); result.success(null) }
                "writeCommentCall" -> { handleWriteComment(result,call.arguments); result.success(null) }
                "setupInitParams" -> { applyInitParams(result,call.arguments); result.success(null) }
                "adClickCallback" -> { handleAdClick(result,call.arguments); result.success(null) }
                else -> result.notImplemented()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun handleCommentList(result: Any,args:Any) {
        if(args !is Map<*,*>){
            return
        }
        // "success" must be a Boolean. When it is false, "msg" is shown as a bottom toast and the
        // listener is not called.
        if(!(args["success"] as Boolean)){
            val message=args["msg"] as String
            ToastUtils.showBottomToast(activity,message)
            return
        }
        val json= Gson()
        // The channel map is serialized to JSON and then parsed into the bean, so the keys inside
        // "data" must match the field names Gson expects for CommentPage.
        val converter =json.toJson(args["data"] as Map<*,*>)
        val commentPage= json.fromJson(converter, CommentPage::class.java)
        commentListListener?.onCommentList(commentPage)
    }

    private fun handlePageDigist(result: Any,args:Any?) {
        if(args==null || args !is Map<*,*>){
            return
        }
        if(!(args["success"] as Boolean)){
            val message=args["msg"] as String
            ToastUtils.showBottomToast(activity,message)
            return
        }
        val json= Gson()
        val converter =json.toJson(args["data"] as Map<*,*>)
        val pageDigist= json.fromJson(converter, PageDigist::class.java)
        // The digest goes to the shared video listener rather than to a per-request one.
        videoListener?.onPageDigist(pageDigist)

    }

    private fun handleVideoPage(result: Any,args:Any?) {
        if(args==null || args !is Map<*,*>){
            return
        }
        if(!(args["success"] as Boolean)){
            // Unlike the other handlers, this one ignores "msg" and shows a fixed toast text.
            // onLoadFailed then lets the listener react to the failure.
            ToastUtils.showBottomToast(activity,"加载失败")
            videoListener?.onLoadFailed()
            return
        }
        val json= Gson()
        val converter =json.toJson(args["data"] as Map<*,*>)
        val videoPage= json.fromJson(converter, VideoPage::class.java)
        // The same Gson round trip as the other handlers turns "data" into a VideoPage.
        videoListener?.onVideoPage(videoPage)


    }

    private fun jumpVideo(result: Result,args:Any?) {
        if(args==null || args !is Map<*,*>){
            return
        }

        // "id" must be an Int. A value of 0 is treated as no target, and no screen is started.
        if((args["id"] as Int)==0){
            return
        }
        val intent= Intent(activity, VideoActivity::class.java)
        intent.putExtra("id",args["id"] as Int)
        // Because of the safe call, the screen starts only while an activity is attached. The id
        // travels to VideoActivity as the "id" extra.
        activity?.startActivity(intent)
    }



    private fun handleLikeOption(result: Any,args: Any) {
        if(args is Map<*,*>){
            // Arguments that are not a map are ignored. Only a true success reaches onLikeSuccess,
            // and a failure shows "msg" as a toast instead.
            if(!(args["success"] as Boolean)){
                val message=args["msg"] as String
                ToastUtils.showBottomToast(activity,message)
                return
            }
            likeOptionListener?.onLikeSuccess()
        }
    }


    private fun handleReportComment(result: Any,args: Any){
        if(args !is Map<*,*>)
            return
        // The Boolean is passed on as it is, whether true or false, with no toast in either case.
        reportCommentListener?.onResult(args["success"] as Boolean)
    }

    private fun handleAdClick(result: Any,args: Any){
        if(args !is Map<*,*>)
            return
        // Like handleReportComment, this forwards the raw success flag to the stored ad listener.
        adClickListener?.onResult(args["success"] as Boolean)
    }

    private fun applyInitParams(result: Any,args: Any?){
        if(args==null || args !is Map<*,*>)
            return
        // Each key must be present with this exact type. If a cast fails, the fields assigned
        // before it keep their new values, and onMethodCall's catch prints the exception.
        userId=args["userId"] as Int
        userName=args["userName"] as String
        isLogin=args["isLogin"] as Boolean
    }

    private fun handleShareInfo(result: Any,args: Any) {
        if(args !is Map<*,*>){
            return
        }
        // A failure shows "msg" as a toast, and the share listener is never called for it.
        if(!(args["success"] as Boolean)){
            val message=args["msg"] as String
            ToastUtils.showBottomToast(activity,message)
            return
        }
        val json= Gson()
        val converter =json.toJson(args["data"] as Map<*,*>)
        // The parsed ShareInfo goes to the listener stored by requestShareInfo, which is typed as
        // ReviewInputListener.
        val shareInfo= json.fromJson(converter, ShareInfo::class.java)
        shareInfoListener?.onShareInfo(shareInfo)
    }

    private fun handleWriteComment(result: Any,args: Any) {
        if(args !is Map<*,*>){
            return
        }
        if(!(args["success"] as Boolean)){
            val message=args["msg"] as String
            ToastUtils.showBottomToast(activity,message)
            return
        }
        val json= Gson()
        val converter =json.toJson(args["data"] as Map<*,*>)
        // On success, "data" holds the newly written comment, which is parsed into a Comment and
        // handed to the listener from requestWriteComment.
        val comment= json.fromJson(converter, Comment::class.java)
        writeCommentListener?.onCommentWritten(comment)
    }



}
