/*
 * Sends fire-and-forget usage reports to the statistics endpoints in UrlConfig as VolleyFramework
 * GET calls. Each method builds a query string from device fields in SystemInfoUtil and user or
 * community fields in AppContext, then passes it with an endpoint prefix. Most callbacks only log
 * or do nothing, so a failed report is not retried. The install report is the exception: it stays
 * pending until the server accepts it. Only some values go through encode; the rest are appended
 * in raw string form. The install report keeps its last reported version code in the app's ACache.
 */
package com.zenrelin.edoor.statistics;

import android.content.Context;
import android.util.Log;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.network.PermissioHelper;
import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;
import com.zenrelin.edoor.util.SystemInfoUtil;
import com.zenrelin.edoor.util.cache.ACache;
import com.zenrelin.opendoor.api.request.NetWorkCallBackListener;
import com.zenrelin.opendoor.api.request.VolleyFramework;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Statistics {
    /**
     * String.valueOf turns null into the text "null" before encoding, and spaces become '+', so a
     * model name "A B" is sent as A+B. If UTF-8 is unsupported, the unencoded text is returned
     * instead.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
    /**
     * Reports a completed login with device info, the user's phone and the current community id.
     */
    public  static void sendLoginComplete(){
        StringBuilder sb	= new StringBuilder();
        // Every parameter starts with '&', and values are URL-encoded before being appended.
        // phone_os is the same constant 1 in every report.
        sb.append("&phone_version=" + encode(SystemInfoUtil.getPhoneModel()));
        sb.append("&phone_os_version=" + encode(SystemInfoUtil.getOSVersion()));
        sb.append("&phone_os=" + 1);
        sb.append("&phone_number="+encode(AppContext.getUserPhone()));
        sb.append("&com_id="+encode(AppContext.getCurrentCommunityID()));
        // Both callbacks are empty, so the outcome is neither logged nor retried.
        VolleyFramework.get(UrlConfig.url_prefixOther01, sb.toString(),new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {

            }

            @Override
            public void onFailure(Object returnData) {

            }
        });
    }


    /**
     * Reports a coupon share. Phone, community, user and coupon ids are appended without encode,
     * so they must already be URL-safe.
     */
    public  static void sendLiveShare(String couponID){
        StringBuilder sb	= new StringBuilder();
        sb.append("&phone_version=" + encode(SystemInfoUtil.getPhoneModel()));
        sb.append("&phone_os_version=" + encode(SystemInfoUtil.getOSVersion()));
        sb.append("&phone_os=" + 1);
        sb.append("&phone_number="+AppContext.getUserPhone());
        sb.append("&com_id="+AppContext.getCurrentCommunityID());
        sb.append("&user_id="+AppContext.getUserId_2());
        sb.append("&coupon_id="+couponID);
        // Uses the same endpoint as sendServiceShare; the two requests differ only in carrying
        // coupon_id or service_id.
        VolleyFramework.get(UrlConfig.url_prefixOther02, sb.toString(),new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {

            }

            @Override
            public void onFailure(Object returnData) {

            }
        });
    }


    /**
     * Counterpart of sendLiveShare with service_id in place of coupon_id; the same unencoded
     * fields apply.
     */
    public  static void sendServiceShare(String  serviceID){
        StringBuilder sb	= new StringBuilder();
        sb.append("&phone_version=" + encode(SystemInfoUtil.getPhoneModel()));
        sb.append("&phone_os_version=" + encode(SystemInfoUtil.getOSVersion()));
        sb.append("&phone_os=" + 1);
        sb.append("&phone_number="+AppContext.getUserPhone());
        sb.append("&com_id="+AppContext.getCurrentCommunityID());
        sb.append("&user_id="+AppContext.getUserId_2());
        sb.append("&service_id="+serviceID);
        VolleyFramework.get(UrlConfig.url_prefixOther02, sb.toString(),new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {

            }

            @Override
            public void onFailure(Object returnData) {

            }
        });
    }


    /**
     * Reports an app start. The device id and version name are appended unencoded, and the result
     * is only logged.
     */
    public static void sendStartInfo(Context context) {
            StringBuilder sb	= new StringBuilder();
            sb.append("&phoneIMEI=" + SystemInfoUtil.getDeviceId(context));
            sb.append("&phone_version=" + encode(SystemInfoUtil.getPhoneModel()));
            sb.append("&phone_os_version=" + encode(SystemInfoUtil.getOSVersion()));
            sb.append("&phone_os=" + 1);
            sb.append("&app_version=" + SystemInfoUtil.getAppVersionName(context));
            VolleyFramework.get(UrlConfig.url_prefixOther03, sb.toString(), new NetWorkCallBackListener() {
                @Override
                public void onSuccess(String returnData) {
                    Log.e("StartInfo","启动发送成功"+returnData);
                }

                @Override
                public void onFailure(Object returnData) {
                    Log.e("StartInfo","启动发送失败"+returnData);
                }
            });
        }


    /**
     * Reports only when the current version code differs from the cached one. With a cached "12"
     * and current code 13 it sends a report; with a cached "13" and current code 13 it sends
     * nothing.
     */
    public static void sendInstallInfo(Context context) {
        // 版本号变化时上报安装
        final ACache aCache = AppContext.getAppContext().getACache();
        final int currentVersionCode = SystemInfoUtil.getVersionCode(context);
        String version_code = aCache.getAsString("version_code");
        int v_code = StringHelper.parseInt(version_code);
        if(currentVersionCode !=  v_code){
            StringBuilder sb	= new StringBuilder();
            sb.append("&phoneIMEI=" + SystemInfoUtil.getDeviceId(context));
            sb.append("&phone_version=" + encode(SystemInfoUtil.getPhoneModel()));
            sb.append("&phone_os_version=" + encode(SystemInfoUtil.getOSVersion()));
            sb.append("&phone_os=" + 1);
            sb.append("&app_version=" + SystemInfoUtil.getAppVersionName(context));
            VolleyFramework.get(UrlConfig.url_prefixOther04, sb.toString(), new NetWorkCallBackListener() {
                @Override
                public void onSuccess(String returnData) {
                    JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                    if (JsonUtil.isOKResJson(jsonObj)) {
                        // The cache is updated only on an OK response, so a failure or a rejected
                        // reply keeps the old code and the report repeats on the next call.
                        aCache.put("version_code",currentVersionCode+"");
                    }
                    Log.e("AppIntall","统计成功");
                }

                @Override
                public void onFailure(Object returnData) {
                    Log.e("AppIntall","统计失败");
                }
            });
        }
    }



    /**
     * Unlike the other reports, this query starts with "imei=" instead of '&', and the user id is
     * always included.
     */
    public static void sendOpen(Context context){
        StringBuilder sb = new StringBuilder();
        sb.append("imei=" + SystemInfoUtil.getDeviceId(context));
        sb.append("&app_version=" + SystemInfoUtil.getAppVersionName(context));
        sb.append("&phone_os=1");
        sb.append("&user_id="+AppContext.getAppContext().getUserId_2());
        // City and community ids are added only for users who are not half-registered and for whom
        // JudgePermissionTypeBefore returns false.
        if(!AppContext.isHalfRegisterUser() && !PermissioHelper.getInstance().JudgePermissionTypeBefore()){
            sb.append("&city_id="+AppContext.getAppContext().getCurrentCityID());
            sb.append("&com_id="+ AppContext.getAppContext().getCurrentCommunityID());
        }
        // The logged URL includes the device id and the full query.
        Log.e("sendOpen", UrlConfig.url_statistics10+sb.toString());
        VolleyFramework.get(UrlConfig.url_statistics10, sb.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                }
                Log.e("sendOpen", "打开app统计成功" + returnData);
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("sendOpen", "打开app统计失败" + returnData);

            }
        });
    }



    /**
     * Reports a download with the device id, version name and the constant OS code 1; the outcome
     * is only logged.
     */
    public static void sendDownload(Context context){
        StringBuilder sb = new StringBuilder();
        sb.append("imei=" + SystemInfoUtil.getDeviceId(context));
        sb.append("&app_version=" + SystemInfoUtil.getAppVersionName(context));
        sb.append("&phone_os=1");
        Log.e("sendDownload", UrlConfig.url_statistics09+sb.toString());
        VolleyFramework.get(UrlConfig.url_statistics09, sb.toString(), new NetWorkCallBackListener() {
            @Override
            public void onSuccess(String returnData) {
                JSONObject jsonObj = JsonUtil.getJSONObject(returnData);
                if (JsonUtil.isOKResJson(jsonObj)) {
                }
                Log.e("sendDownload", "app下载统计成功" + returnData);
            }

            @Override
            public void onFailure(Object returnData) {
                Log.e("sendDownload", "app下载统计失败" + returnData);

            }
        });
    }

}
