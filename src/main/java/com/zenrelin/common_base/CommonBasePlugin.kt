/*
 * Exposes native Android helpers to Flutter over the "edoor_common_base" method channel.
 * onMethodCall dispatches by method name to report the OS release, save image bytes to the gallery
 * through ImageUtil, open a URI with a view intent, or pass a URL and the current activity to
 * AlibcSdkManager. The application context is captured on engine attach, and the activity on
 * attach or reattach. Both are lateinit, so a call that needs one before its callback has run
 * throws, and the outer catch answers it as an error.
 */
package com.zenrelin.common_base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.annotation.NonNull

import com.zenrelin.common_base.utils.ImageUtil
import com.zenrelin.edoor.alibc.AlibcSdkManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.util.Date

class CommonBasePlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  private var mChannel: MethodChannel? = null
  private lateinit var mContext: Context
  private lateinit var mActivity: Activity

  override fun onAttachedToEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    mContext = binding.applicationContext
    mChannel = MethodChannel(binding.binaryMessenger, "edoor_common_base")
    mChannel?.setMethodCallHandler(this)
  }

  /**
   * Read only by albcOpenUrl; a reattachment after a configuration change replaces it.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    mActivity = binding.activity
  }

  /**
   * An exception that reaches this outer catch is printed and answered as an error.
   */
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    try {
      when (call.method) {
        "getPlatformVersion" -> {
          result.success("Android ${android.os.Build.VERSION.RELEASE}")
        }
        "saveByteDataImageToGallery" -> {
          // Answers false when arguments are not a map, carry no imageData, the gallery takes no
          // new image, or saving throws.
          result.success(saveByteDataImageToGallery(call.arguments))
        }
        "launchAppScheme" -> { // 跳转唤端Uri
          // launchAppScheme replies true or false itself, so this branch must not reply again.
          launchAppScheme(result, call.arguments)
        }

        "albcOpenUrl" -> {
          albcOpenUrl(call.arguments)
          // Replies null even when albcOpenUrl ignored missing arguments.
          result.success(null)
        }
        else -> {
          result.notImplemented()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      result.error("Exception", e.message, null)
    }
  }

  /// 保存图片
  private fun saveByteDataImageToGallery(arguments: Any?): Boolean {
    if (arguments is HashMap<*, *>) {
      mContext // throws outside the try block if the plugin is not attached yet
      try {
        // A missing or null imageData returns false; a value of another type throws
        // ClassCastException, which the catch below turns into false.
        val imageData = arguments["imageData"] as ByteArray? ?: return false
        // decodeByteArray yields null for undecodable bytes, and passing that to the non-null
        // Bitmap parameter throws, which also ends in false.
        val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
        // The name is the current time in milliseconds with no extension, so ImageUtil stores it
        // as image/jpeg and encodes JPEG.
        val fileName = Date().time.toString()
        return ImageUtil.saveToAlbum(mContext, bitmap, fileName) != null
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    return false
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    mChannel?.setMethodCallHandler(null)
  }

  // 跳转唤端Uri
  private fun launchAppScheme(result: MethodChannel.Result, arguments: Any?) {
    if (arguments !is String) return result.success(false)
    try {
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(arguments))
      // Needed because the intent is started from the application context rather than from an
      // activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      mContext.startActivity(intent)
      result.success(true)
    } catch (e: Exception) {
      e.printStackTrace()
      // A scheme that no installed app handles, for example, ends here and is answered false
      // rather than as an error.
      result.success(false)
    }
  }

  // albc 通过URL跳转
  private fun albcOpenUrl(arguments: Any) {
    if (arguments !is HashMap<*, *>) return
    // Does nothing without a url; a non-String url throws and becomes an error reply.
    val url = arguments["url"] as String? ?: return
    AlibcSdkManager.instance.openByUrl(mActivity, url)
  }

  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    mActivity = binding.activity
  }

  override fun onDetachedFromActivity() {

  }
}
