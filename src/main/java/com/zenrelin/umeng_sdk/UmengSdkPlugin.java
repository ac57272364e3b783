package com.zenrelin.umeng_sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenrelin.umeng_sdk.pay.WxPayConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter side of the Umeng SDK module, on channel "umeng_sdk". The host sets context (its
 * activity) and, once the user has agreed, the WeChat pay settings with initUmengSdkPlugin. The
 * Dart calls of this module are not part of this tree: each is answered notImplemented.
 */
public class UmengSdkPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public static Context context;

    private static WxPayConfig sWxPayConfig;

    private MethodChannel mChannel;

    public static void initUmengSdkPlugin(WxPayConfig wxPayConfig) {
        sWxPayConfig = wxPayConfig;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        if (context == null) {
            context = binding.getApplicationContext();
        }
        mChannel = new MethodChannel(binding.getBinaryMessenger(), "umeng_sdk");
        mChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        mChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        result.notImplemented();
    }
}
