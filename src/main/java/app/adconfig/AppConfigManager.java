/*
 * Fetches the remote app configuration and applies it to the process-wide ConstantInfo settings.
 * It also keeps the filter-material id list and sends action reports. requestAppConfig gzips and
 * AES-encrypts a request with the app token and posts it. AppConfigCallback routes the reply to
 * handleAppConfigResponse, which decrypts, unzips and parses it, then runs applyConfig,
 * handleBlackConfig and saveConfigAndPermissions before notifying the listener. handleBlackConfig
 * either downloads a new creative-id list through MaterialListCallback into
 * handleMaterialListResponse, or reloads the cached list file with loadFilterMaterialList.
 */
package app.adconfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wangmai.appsdkdex.WMDexAdHelper;
import com.wangmai.common.bean.ActionReqBean;
import com.wangmai.common.bean.AppConfigReqBean;
import com.wangmai.common.bean.AppConfigRespBean;
import com.wangmai.common.bean.Appconfig;
import com.wangmai.common.bean.SdkMediationAppResp;
import com.wangmai.common.runnable.HasTypeRunnable;
import com.wangmai.common.utils.AesUtil;
import com.wangmai.common.utils.AppConfigUtil;
import com.wangmai.common.utils.ConstantInfo;
import com.wangmai.common.utils.DebugLog;
import com.wangmai.common.utils.GZIPUtils;
import com.wangmai.common.utils.GsonUtils;
import com.wangmai.common.utils.PrivateInfoHelper;
import com.wangmai.common.utils.ReportUtils;
import com.wangmai.common.utils.SharedPreferencesHelper;
import com.wangmai.common.utils.ThreadUtils;
import com.wangmai.okhttp.OkHttp;
import com.wangmai.okhttp.callback.ByteCallback;
import com.wangmai.okhttp.model.Response;
import com.wangmai.okhttp.request.PostRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConfigManager {
    /**
     * Volatile pairs with the double-checked locking below, so other threads see a fully built
     * instance.
     */
    public static volatile AppConfigManager instance;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fallback that re-reads the cached list file, the same file handleMaterialListResponse
     * writes. It installs its ids as ConstantInfo.Config.filterMaterialIdList. On a read failure
     * it only logs, so the previously installed list stays.
     */
    public final void loadFilterMaterialList(Context context) {
        DebugLog.common_weak(StringDecoder.decode("smdj!"));
        String fileName = StringDecoder.decode("cmbdlmjtu");
        PluginUpdater.readFileContent(context, fileName, new PluginUpdater.ContentCallback() {
            @Override
            public void onRead(String content) {
                try {
                    DebugLog.common_weak(StringDecoder.decode("smdjt!"));
                    // A null content makes split throw, which lands in the catch below.
                    // Arrays.asList gives a fixed-size list backed by the array, so callers cannot
                    // add or remove entries.
                    String[] ids = content.split(StringDecoder.decode("-"));
                    ConstantInfo.Config.filterMaterialIdList = (Arrays.asList(ids));
                } catch (Throwable throwable) {
                    DebugLog.common_w(StringDecoder.decode("s.m.d.jet.g.?") + throwable);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                DebugLog.common_w(StringDecoder.decode("s.m.d.jet.g.?") + errorMessage);
            }
        });
    }

    /**
     * 应用结构化配置，并将相关信息保存到本地存储。
     *
     * 执行步骤：
     * <ol>
     *   <li>调用AppConfigUtil保存应用配置；</li>
     *   <li>安全解析应用权限配置：</li>
     *   <li>
     *        - 尝试通过Gson获取权限配置内部类型<br>
     *        - 异常捕获并打印详细错误日志<br>
     *        - 解析结果为空时创建新的空配置对象<br>
     *        - 使用PrivateInfoHelper持久化配置
     *   </li>
     * </ol>
     *
     * @param context 用于访问系统服务的上下文环境（Activity/Application上下文）
     * @param appConfigRespBean 包含应用配置数据的结构化对象
     * @see AppConfigUtil#saveAppConfig 配置持久化工具类
     * @see PrivateInfoHelper#putPrivateInfo 个人信息存储接口
     */
    public void saveConfigAndPermissions(Context context, AppConfigRespBean appConfigRespBean) {
        // 持久化应用基础配置信息（通过AppConfigUtil执行）
        AppConfigUtil.getInstance().saveAppConfig(context, appConfigRespBean);

        // The JSON round trip copies fields by matching names into PrivateInfoHelper.BeanInfo. If
        // getAppConfig() is null this throws and is caught, so only the permission save is lost;
        // the base config was already stored above.
        try {
            // 尝试将对象转JSON再反序列化，确保数据结构转换正确
            PrivateInfoHelper.BeanInfo beanInfo = GsonUtils.getInstance().fromJson(
                    GsonUtils.getInstance().toJson(appConfigRespBean.getAppConfig().getAppPermissionConfig()),
                    PrivateInfoHelper.BeanInfo.class);

            // 空值容错处理：创建新配置对象保证后续流程可执行
            if (beanInfo == null) {
                beanInfo = new PrivateInfoHelper.BeanInfo();
            }

            // 持久化权限相关配置信息（通过PrivateInfoHelper静态方法）
            PrivateInfoHelper.putPrivateInfo(context, beanInfo);
        } catch (Throwable e) {
            // 捕获所有异常并记录堆栈信息
            String traceMsg = Log.getStackTraceString(e);
            DebugLog.common_w(StringDecoder.decode("qfsnjttjpo!tbwf!gbjmfe-") + traceMsg);
        }
    }


    /**
     * On success it turns CRLF line breaks into the separator, splits the body into ids and
     * installs them. It then writes the text to the cache file and stores the URL under the
     * preference key that handleBlackConfig compares against. A non-success status falls back to
     * the cached file. Any throwable, such as a null body, is logged and reported with code
     * 900001.
     */
    public void handleMaterialListResponse(Context context, Response<String> response, String url) {
        try {
            if (response.isSuccessful()) {
                String s = response.body();
                System.currentTimeMillis();
                // Only the "\r\n" pair is replaced, not a lone "\n". A body "a\r\nb" becomes two
                // ids, "a" and "b".
                s = s.replaceAll("\r\n", StringDecoder.decode("-"));
                String[] ids = s.split(StringDecoder.decode("-"));
                ConstantInfo.Config.filterMaterialIdList = (Arrays.asList(ids));
                // The URL is saved only after the file write. If writing throws, the URL is not
                // recorded, and the next config with the same URL downloads the list again.
                PluginUpdater.writeFile(context, StringDecoder.decode("cmbdlmjtu"), s);
                SharedPreferencesHelper.getInstance(context).savePreferencesString(StringDecoder.decode("nn`tq`l7"), url);
            } else {
                DebugLog.common_w(StringDecoder.decode("g.s.cm.m.g.?") + response.code() + StringDecoder.decode("-") + response.message());
                loadFilterMaterialList(context);

            }
        } catch (Throwable throwable) {
            DebugLog.common_w(StringDecoder.decode("g.s.cm.m.g.?") + throwable);
            ReportUtils.exReport(context, 900001, StringDecoder.decode("\u75b1\u73af\u6945\u8447\u6972\u9d66"), StringDecoder.decode("epGfudiBeCmbdlMjtuDpogjhSftqpotf!gbjm!") + throwable);
        }
    }

    /**
     * 处理应用内配置相关的回调逻辑。
     *
     * 当调用HTTP请求获取应用配置数据后，通过 ConfigCallback 的 onSuccess 和 onFailed 方法来反馈结果。
     * 你可以在监听器中实现自定义的逻辑，以应对配置数据的解析、更新或错误处理。
     */
    public void handleAppConfigResponse(Context context, Response<byte[]> response, AppConfigManager.ConfigCallback listener) {
        // The body is AES-decrypted with the app token, then gunzipped, then parsed. This reverses
        // the compress-then-encrypt order used by requestAppConfig.
        try {
            byte[] re = AesUtil.decryptToByte(response.body(), ConstantInfo.getAppToken(), StringDecoder.decode("gfudiBqqDpogjhSftqpotf"));
            String json = GZIPUtils.unZipStringToByte(re);
            AppConfigRespBean appConfigRespBean = GsonUtils.getInstance().fromJson(json, AppConfigRespBean.class);
            // Success needs a parsed bean with a code of 0. A null getNbr() throws here and takes
            // the catch path. applyConfig and handleBlackConfig catch their own errors. The
            // listener hears onSuccess only after all three steps run.
            if (appConfigRespBean != null && appConfigRespBean.getNbr().getCode() == 0) {
                applyConfig(context, appConfigRespBean);
                handleBlackConfig(appConfigRespBean, context);
                saveConfigAndPermissions(context, appConfigRespBean);
                if (listener != null) {
                    listener.onSuccess();
                }

            } else {
                // The failure message is the decoded prefix, plus code and server message when the
                // nbr part exists.
                String msg = StringDecoder.decode("gfudi!bqq!dpogjh!sftqpotf!gbjm-");
                if (appConfigRespBean != null && appConfigRespBean.getNbr() != null) {
                    msg += appConfigRespBean.getNbr().getCode() + StringDecoder.decode("-") + appConfigRespBean.getNbr().getMsg();
                }
                DebugLog.common_e(msg);
                if (listener != null) {
                    listener.onFailed(msg);
                }

                ReportUtils.exReport(context, 200006, StringDecoder.decode("TEL\u625e\u6a0c\u6357\u6972\u9d66"), msg);
            }
        } catch (Throwable throwable) {
            // Any decrypt, unzip or parse failure reaches here. The listener gets the stack trace,
            // and the failure is reported with code 200006.
            String msg = StringDecoder.decode("gfudi!bqq!dpogjh!sftqpotf!gbjm-") + Log.getStackTraceString(throwable);
            DebugLog.common_e(msg);
            if (listener != null) {
                listener.onFailed(msg);
            }

            ReportUtils.exReport(context, 200006, StringDecoder.decode("TEL\u625e\u6a0c\u6357\u6972\u9d66"), msg);
        }
    }

    /**
     * Sends a GET to the list URL. MaterialListCallback carries the URL so it can be saved once
     * the list is stored.
     */
    public final void fetchCreativeIdList(Context context, String url) {
        DebugLog.common_weak(StringDecoder.decode("gscd!"));
        System.currentTimeMillis();
        OkHttp.get(url)
                .execute(new MaterialListCallback(this, context, url));
    }

    /**
     * 异步请求应用配置，并处理请求结果。
     *
     * 该方法负责：
     * 1. 构建配置请求体
     * 2. 对请求体进行压缩和加密
     * 3. 发送POST请求到远程配置接口
     * 4. 回调处理响应结果
     *
     * @param context  上下文环境
     * @param listener 配置请求结果回调接口
     */
    public void requestAppConfig(final Context context, final ConfigCallback listener) {
        // Problems that occur before sending, while building, compressing or encrypting, are
        // handled by the catch below. Network and HTTP failures arrive later in
        // AppConfigCallback.onError.
        try {
            System.currentTimeMillis();
            AppConfigReqBean obj = RequestBuilder2.buildAppConfigRequest(
                    context,
                    ConstantInfo.getAppToken(),
                    ConstantInfo.getAppKey()
            );

            // JSON序列化
            String json = GsonUtils.getInstance().toJson(obj);
            String rawParam = json;

            byte[] byt = GZIPUtils.compress(rawParam, StringDecoder.decode("vug.9"));
            // Compression happens before encryption. handleAppConfigResponse undoes these steps in
            // the reverse order.
            byte[] requestParams = AesUtil.encryptByt(byt, ConstantInfo.getAppToken());

            PostRequest<byte[]> request = (PostRequest<byte[]>) OkHttp.post(ConstantInfo.getRealNameUrl() + StringDecoder.decode("tel0bqq0nd/bqj"))
                    .upBytes(requestParams);
            
            request.execute(new AppConfigCallback(this, context, listener));
        } catch (Throwable throwable) {
            String msg = StringDecoder.decode("gfudi!bqq!dpogjh!gbjm-") + Log.getStackTraceString(throwable);
            DebugLog.common_e(msg);
            if (listener != null) {
                listener.onFailed(msg);
            }

            ReportUtils.exReport(context, 200006, StringDecoder.decode("TEL\u625e\u6a0c\u6357\u6972\u9d66"), msg);
        }
    }

    /**
     * 上报用户行为数据到服务器
     *
     * @param actionReqBean 用户行为数据对象，包含需要上报的行为信息
     */
    public void reportAction(ActionReqBean actionReqBean) {
        // A null bean is only logged. Otherwise the bean gets report params added using the
        // context from WMDexAdHelper.gapc(), is encoded like the config request, and is posted to
        // the track host. There is no try/catch here, so an exception while encoding reaches the
        // caller. The result is only logged.
        if (actionReqBean == null) {
            DebugLog.common_weak(StringDecoder.decode("sfqpsuBdujpo!gbjm-ebub!jt!ovmm"));
            return;
        }

        Context context = WMDexAdHelper.gapc();
        RequestBuilder2.addReportParams(context, actionReqBean);

        String json = GsonUtils.getInstance().toJson(actionReqBean);
        String rawParam = json;

        byte[] byt = GZIPUtils.compress(rawParam, StringDecoder.decode("vug.9"));
        byte[] requestParams = AesUtil.encryptByt(byt, ConstantInfo.getAppToken());

        PostRequest<byte[]> request = (PostRequest<byte[]>) OkHttp.post(ConstantInfo.getTrackHostUrl() + StringDecoder.decode("tel0dtdSfqpsu/bqj"))
                .upBytes(requestParams);

        request.execute(new ByteCallback() {
            @Override
            public void onError(Response<byte[]> response) {
                super.onError(response);
                Throwable throwable = response.getException();
                DebugLog.common_w(StringDecoder.decode("s.b.e.t.g.?-") + response.code() + StringDecoder.decode("-") + throwable);
            }

            @Override
            public void onSuccess(Response<byte[]> response) {
                DebugLog.common_weak(StringDecoder.decode("sbett!"));
            }
        });

    }

    /**
     * First sets the sensitive-word list. When the config has a creative-id URL that differs from
     * the saved one, it starts a download and returns early, and that download's callbacks install
     * the list or fall back. In every other case, including an exception caught below, it reloads
     * the cached file. For example, with "u1" saved, a config URL of "u2" fetches, while "u1"
     * reloads the cache.
     */
    public void handleBlackConfig(AppConfigRespBean appConfigRespBean, Context context) {
        try {
            if (appConfigRespBean.getAppConfig().getAppBlackConfig() != null) {
                List<String> kw = appConfigRespBean.getAppConfig().getAppBlackConfig().getSensitiveWord();
                // This is assigned as given, even when the server sent a null list.
                ConstantInfo.Config.filterMaterialKeyWorldList = (kw);
                String url = appConfigRespBean.getAppConfig().getAppBlackConfig().getCreativeIdsUrl();
                if (!TextUtils.isEmpty(url)) {
                    String localUrl = SharedPreferencesHelper.getInstance(context).getPreferencesString(StringDecoder.decode("nn`tq`l7"), "");
                    if (!url.equals(localUrl)) {
                        DebugLog.common_weak(StringDecoder.decode("scd!"));
                        fetchCreativeIdList(context, url);
                        return;
                    } else {
                        DebugLog.common_weak(StringDecoder.decode("cod!"));
                    }
                } else {
                    DebugLog.common_weak(StringDecoder.decode("scj!"));
                }
            } else {
                DebugLog.common_weak(StringDecoder.decode("scj!"));
            }
        } catch (Throwable throwable) {
            DebugLog.common_w(StringDecoder.decode("g.s.cm.g.?") + throwable);
            // Failures are reported with code 999957. Execution then continues to the cache reload
            // below.
            ReportUtils.exReport(context, 999957, StringDecoder.decode("\u8d61\u7791\ufffd\ufffd\ufffd\u7f25\ua18e\u8faf\u6945\u8447\u6972\u9d66"), StringDecoder.decode("jojuBeGjmufsDpogjh!gbjm!") + throwable);
        }
        loadFilterMaterialList(context);
    }

    /**
     * 获取中介配置
     */
    public void fetchMediationConfig(HasTypeRunnable runnable) {

        OkHttp.post(ConstantInfo.getRealNameUrl() + StringDecoder.decode("tel0nfejbujpo0dpogjh/bqj"))
                .execute(new ByteCallback() {
                    @Override
                    public void onError(Response<byte[]> response) {
                        super.onError(response);
                        String msg = "";
                        if (response != null && response.getException() != null) {
                            msg = response.code() + StringDecoder.decode("-") + response.getException();
                        }
                        DebugLog.common_w(StringDecoder.decode("dpogjh!w3!poFssps-") + msg);

                    }

                    @Override
                    public void onSuccess(Response<byte[]> response) {

                        try {

                            byte[] re = AesUtil.decryptToByte(response.body(), ConstantInfo.getAppToken(), StringDecoder.decode("gfudiBqqDpogjhW3"));
                            String json = GZIPUtils.unZipStringToByte(re);

                            final SdkMediationAppResp resp = GsonUtils.getInstance().fromJson(json, SdkMediationAppResp.class);
                            // A null parse result makes this throw, and it is logged by the catch
                            // below.
                            if (resp.getCode() != 0) {
                                DebugLog.common_w(StringDecoder.decode("dpogjh!w3!gbjm!") + resp.getCode());
                                return;
                            }

                            if (resp.getApp() == null) {
                                DebugLog.common_weak(StringDecoder.decode("bqq!dpogjh!jt!ovmm"));
                                return;
                            }

                            if (resp.getApp().getCheckInstalledAppOnOff() == 0) {
                                DebugLog.common_weak(StringDecoder.decode("jotubmm!pgg"));
                                return;
                            }

                            if (resp.getBundle() == null || resp.getBundle().isEmpty()) {
                                DebugLog.common_weak(StringDecoder.decode("jotubmm!cvoemf!jt!ovmm"));
                                return;
                            }

                            if (runnable != null) {
                                List<Object> args = new ArrayList<>();
                                // The argument order is fixed. Index 0 is the check duration as an
                                // Integer and index 1 is the bundle list, and the runnable must
                                // read them in that order.
                                args.add(Integer.valueOf(resp.getApp().getCheckInstalledAppDuration()));
                                args.add(resp.getBundle());
                                runnable.run(args);
                            }

                            // 在后台线程中缓存安装检测列表
                            ThreadUtils.runOnThreadPool(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferencesHelper.getInstance(WMDexAdHelper.gapc()).savePreferencesString(StringDecoder.decode("nn`tq`l:"),
                                            GsonUtils.getInstance().toJson(resp.getBundle()));
                                }
                            });


                        } catch (Throwable exception) {
                            String msg = Log.getStackTraceString(exception);
                            DebugLog.common_w(StringDecoder.decode("dpogjh!w3!gbjm-") + msg);
                        }

                    }
                });


    }

    /**
     * 应用配置更新方法。
     *
     * 该方法负责将包含动态配置参数的实体类实例解析到应用程序中，
     * 并执行相关的配置更新操作。例如：
     * - 替换 SDK 请求的域名
     * - ...（其他动态配置参数）
     *
     * @param  context           应用上下文，用于访问系统服务和资源。
     * @param  appConfigRespBean 包含新配置参数的实体类对象。
     */
    public void applyConfig(Context context, AppConfigRespBean appConfigRespBean) {
        // An empty realm name or track host leaves the current host unchanged. When appConfig
        // exists, the logo URLs and the event ratio are copied even if they are null.
        try {
            String realmName = appConfigRespBean.getRealmName();
            if (!TextUtils.isEmpty(realmName)) {
                DebugLog.common_weak(StringDecoder.decode("vqebuf!bqj!sfnpuf"));
                ConstantInfo.updateRealNameUrl(realmName);

            }

            String trackHost = appConfigRespBean.getTrackHost();
            if (!TextUtils.isEmpty(trackHost)) {
                DebugLog.common_weak(StringDecoder.decode("vqebuf!usbdl!sfnpuf"));
                ConstantInfo.updateTrackHostUrl(trackHost);
            }

            Appconfig appConfig = appConfigRespBean.getAppConfig();
            if (appConfig != null) {
                // 更新 Logo 地址
                ConstantInfo.Config.adLogoUrl = appConfig.getCornerLogo();
                ConstantInfo.Config.adTextLogoUrl = appConfig.getCornerLogoAd();
                ConstantInfo.Config.trackEventRatio = appConfig.getTrackeventRatio();

                // Any nonzero switch value turns strict interception on. For example, 1 gives true
                // and 0 gives false.
                ConstantInfo.Config.setEnableStrictInterceptQuickApp(appConfig.getShieldFastappOnOff() != 0);

                // 更新黑名单
                if (appConfig.getShieldFastappSensitiveWords() != null && !appConfig.getShieldFastappSensitiveWords().isEmpty()) {
                    // Words are appended, not replaced, so entries from earlier configs stay in
                    // quickAppSchemes.
                    ConstantInfo.Config.quickAppSchemes.addAll(appConfig.getShieldFastappSensitiveWords());
                }

                // 更新 scheme 相关配置
                if (appConfig.getCheckDPObj() != null) {
                    // The scheme map and wake-up check duration change only when the config
                    // includes a check object. Otherwise the previous values stay.
                    ConstantInfo.Config.schemeMap = appConfig.getCheckDPObj().getSchemeMap();
                    ConstantInfo.Config.appWakeupCheckDuration = appConfig.getCheckDPObj().getCheckDuration();
                }


            }
        } catch (Throwable e) {
            String msg = StringDecoder.decode("vqebuf!wbsjbcmf)sfnpuf*!gbjm-") + Log.getStackTraceString(e);
            DebugLog.common_w(msg);
            ReportUtils.exReport(context, 200006, StringDecoder.decode("TEL\u625e\u6a0c\u6357\u6972\u9d66"), msg);
        }
    }


    /**
     * 应用配置结果的回调接口。
     *
     * 用于在配置应用成功或失败时通知调用者。
     */
    public interface ConfigCallback {
        /**
         * 配置应用成功时被回调。
         */
        void onSuccess();
        /**
         * 配置应用失败时被回调。
         *
         * @param errorMessage 错误信息，描述失败的原因。
         */
        void onFailed(String errorMessage);
    }

    /**
     * Static entry point that MaterialListCallback.onError uses to reload the cached list file.
     */
    public static void reloadFilterMaterials(AppConfigManager appConfigManager, Context context) {
        appConfigManager.loadFilterMaterialList(context);
    }

}
