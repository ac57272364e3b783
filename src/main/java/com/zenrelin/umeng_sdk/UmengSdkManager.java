/*
 * Wraps the Umeng analytics, push, share and crash SDKs behind static helpers that pass their
 * arguments straight to those libraries. A typical start runs preInitUmeng, then initUmeng, then
 * initPush, with registerPushDeviceChannel adding vendor push channels in the main process.
 * initPushInSubprocess repeats initUmeng and initPush only when not in the main process. The class
 * holds no state of its own; any shared state lives inside the SDK singletons such as PushAgent
 * and UMConfigure.
 */
package com.zenrelin.umeng_sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zenrelin.umeng_sdk.common.DeviceChannelAppConst;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageService;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.socialize.PlatformConfig;
import com.umeng.umcrash.UMCrash;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengSdkManager {
    private static final String TAG = "UmengSdkManager";

    /**
     * 推送SDK集成方法
     * @param context
     * @param appKey    友盟推送AppKey
     * @param messageSecret 友盟推送AppMessageSecret
     * @param callback
     */
    public static void initPush(Context context, String appKey, String messageSecret, UPushRegisterCallback callback) {
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The key gets a "umeng:" prefix before it reaches the ACCS config, so callers pass
            // the bare Umeng key; the "default" tag set on the builder must match the tag given to
            // TaobaoRegister below.
            builder.setAppKey("umeng:"+appKey);
            builder.setAppSecret(messageSecret);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(callback);
    }

    /**
     * 子进程集成推送SDK
     * 当存在多进程需要初始化sdk的情况下，可以调用该方法
     * @param context
     * @param appKey
     * @param channel
     * @param messageSecret
     */
    public static void initPushInSubprocess(Context context, String appKey, String channel, String messageSecret) {
        // Runs only outside the main process; the empty callback means the token from a subprocess
        // registration is ignored.
        if (!isMainProcess(context)) {
            initUmeng(context, appKey, channel, messageSecret);
            initPush(context, appKey, messageSecret, new UPushRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
        }
    }

    public static void initUmeng(Context context, String appKey, String channel, String messageSecret) {
        // Always registers as a phone device, and passes the push secret so UMConfigure can enable
        // push.
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
    }

    public static void initWxShare(String appId, String appSecret, String fileProvider) {
        PlatformConfig.setWeixin(appId, appSecret);
        PlatformConfig.setWXFileProvider(fileProvider);
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * 预初始化友盟SDK
     * @param context
     * @param appKey
     * @param appSecret
     * @param channelName
     * @param isDebug
     */
    public static void preInitUmeng(Context context, String appKey, String appSecret, String channelName, boolean isDebug) {
        // TextUtils.isEmpty is true for null and "", so an empty secret skips ACCS setup and only
        // pre-initializes analytics.
        if(!TextUtils.isEmpty(appSecret)){
            try {
                AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
                builder.setAppKey("umeng:"+appKey);
                builder.setAppSecret(appSecret);
                builder.setTag("default");
                ACCSClient.init(context, builder.build());
                TaobaoRegister.setAccsConfigTag(context, "default");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // preInit runs before the page mode and log switch are set, so those settings apply to an
        // SDK that already has its key and channel.
        UMConfigure.preInit(context, appKey, channelName);
        //默认页面统计模式开启手动统计
        setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        //设置DEBUG开关
        UMConfigure.setLogEnabled(isDebug);
    }

    public static void setPageCollectionMode(MobclickAgent.PageMode pageMode) {
        MobclickAgent.setPageCollectionMode(pageMode);
    }

    public static void generateCustomLog(Throwable e, String s) {
        UMCrash.generateCustomLog(e, s);
    }

    public static void generateCustomLog(String s, String s1) {
        UMCrash.generateCustomLog(s, s1);
    }

    /**
     * OAID获取方法
     * @param context
     * @param listener
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        // The OAID is delivered later through the listener, not returned here.
        UMConfigure.getOaid(context, listener);
    }

    /**
     * 推送SDK集成Android厂商通道方法
     * @param context
     * @param umengMessageServiceClass
     * @param deviceAppConst
     */
    public static <U extends UmengMessageService> void registerPushDeviceChannel(Context context, Class<U> umengMessageServiceClass, DeviceChannelAppConst deviceAppConst){
        //只在主进程初始化
        if (isMainProcess(context)) {
            //获取消息推送代理示例
            PushAgent mPushAgent = PushAgent.getInstance(context);
            // The intent service is set before any vendor channel registers, so messages from
            // those channels go to the caller's UmengMessageService subclass.
            mPushAgent.setPushIntentServiceClass(umengMessageServiceClass);
            //小米通道
            MiPushRegistar.register(context, deviceAppConst.getMiId(), deviceAppConst.getMiKey());
            //华为通道
            HuaWeiRegister.register((Application) context.getApplicationContext());
            //Oppo通道
            OppoRegister.register(context, deviceAppConst.getOppoKey(), deviceAppConst.getOppoSecret());
            //VIVO通道
            VivoRegister.register(context);
        }
    }

    /**
     * 预初始化友盟SDK
     * @param context
     * @param appKey
     * @param channelName
     * @param isDebug
     */
    @Deprecated
    public static void preInitUmeng(Context context, String appKey, String channelName, boolean isDebug) {
        // Unlike the five-argument overload, this sets up no ACCS config and leaves the page
        // collection mode unchanged.
        UMConfigure.preInit(context, appKey, channelName);
        //设置DEBUG开关
        UMConfigure.setLogEnabled(isDebug);
    }
}
