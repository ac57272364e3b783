/*
 * Owns the single Retrofit client and ApiService, built lazily on first access to instance. Every
 * call passes through one interceptor that adds time and device parameters and the common
 * headerParam headers, logs the request, proceeds, then logs the response when debug output is on.
 * The base URL is chosen once, at construction, from a system property or the stored server index.
 */
package com.zenrelin.unionad.http

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenrelin.unionad.debug.DebugConfig
import com.zenrelin.unionad.utils.AppInfoUtil
import com.zenrelin.unionad.utils.DebugLog2
import com.zenrelin.unionad.utils.DeviceUtil
import com.zenrelin.unionad.utils.SpUtil
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper private constructor() {

    val retrofit: Retrofit
    val apiService: ApiService

    init {
        val builder = OkHttpClient.Builder()
        // Connect, read and write each give up after 2 seconds, so a slow server surfaces as a
        // stream error, which the observers turn into onFailure.
        builder.connectTimeout(2, TimeUnit.SECONDS)
        builder.readTimeout(2, TimeUnit.SECONDS)
        builder.writeTimeout(2, TimeUnit.SECONDS)
        installInterceptor(builder)
        retrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(builder.build())
            .build()
        apiService = retrofit.create(ApiService::class.java)
    }

    private fun intercept(chain: Interceptor.Chain): Response {
        // Parameters are added before logging so the log shows the request as sent; logResponse
        // only peeks, leaving the body for Retrofit's converter.
        var request = chain.request()
        request = signRequest(request)
        logRequest(request)
        val response = chain.proceed(request)
        logResponse(response)
        return response
    }

    private fun signRequest(original: Request): Request {
        var request = original
        // allParam keeps insertion order, with time and device first; fields from the original
        // body are put after them and replace either one if a name repeats. Requests that are
        // neither POST nor GET pass through unchanged.
        val allParam = mutableMapOf<String, Any?>()
        allParam["time"] = System.currentTimeMillis()
        allParam["device"] = AppInfoUtil.getDeviceId()

        if ("POST" == request.method) {
            when (val body = request.body) {
                is FormBody -> {
                    val newFormBody = FormBody.Builder(Charset.forName("UTF-8"))
                    // Fields stay in their encoded form and are re-added with addEncoded, so
                    // nothing is encoded twice; for example a form a=1 becomes
                    // time=<ms>&device=<id>&a=1.
                    for (index in 0 until body.size) {
                        allParam[body.encodedName(index)] = body.encodedValue(index)
                    }
                    for ((key, value) in allParam) {
                        newFormBody.addEncoded(key, value.toString())
                    }
                    val newRequestBuilder = addHeaders(request, copyHeaderParams(allParam))
                    request = newRequestBuilder.post(newFormBody.build()).build()
                }
                else -> {
                    //读取原始请求JSON串转换成JSONObject加入请求参数
                    val bodyString = bodyToString(body)
                    // A missing or empty body skips parsing, so the new JSON body holds only time
                    // and device.
                    if (!TextUtils.isEmpty(bodyString)) {
                        val obj = JSON.parse(bodyString)
                        // The body must be a JSON object for this cast; each top-level entry is
                        // copied with its key turned into a string.
                        val entrySet = (obj as Map<*, *>).entries
                        entrySet.forEach {
                            allParam.put(it.key.toString(), it.value)
                        }
                    }
                    //新的json请求串
                    val newBody = JSON.toJSONString(allParam)
                        .toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
                    val newRequestBuilder = addHeaders(request, copyHeaderParams(allParam))
                    request = newRequestBuilder.post(newBody).build()
                }
            }
        }
        if ("GET" == request.method) {
            val urlBuilder = request.url.newBuilder()
            // addQueryParameter appends, so a query parameter already named time or device is kept
            // and a second copy added.
            for ((key, value) in allParam) {
                urlBuilder.addQueryParameter(key, value.toString())
            }
            val signUrl = urlBuilder.build()
            // buildQueryParams is given the final query string but yields the headerParam values,
            // so GET and POST get the same headers.
            val newRequestBuilder = addHeaders(request, buildQueryParams(signUrl.toUrl().query))
            request = newRequestBuilder.url(signUrl).build()
        }
        return request
    }

    /**
     * 把requestBody转换成字符串
     * @param requestBody RequestBody
     * @return String
     */
    private fun bodyToString(requestBody: RequestBody?): String {
        // A null body yields an empty string, which the JSON branch treats as having no fields.
        if (requestBody == null) return ""
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * 构建header参数
     * @param allParam 请求参数，当前未使用
     */
    private fun copyHeaderParams(allParam: Map<String, Any?>): Map<String, Any?> {
        return headerParam.toMutableMap()
    }

    /**
     * 构建header参数
     * @param queryParams 已经添加的参数，当前未使用
     */
    private fun buildQueryParams(queryParams: String?): Map<String, Any?> {
        return headerParam.toMutableMap()
    }

    /**
     * @param headerParam header里的参数包括公共参数
     */
    private fun addHeaders(request: Request, headerParam: Map<String, Any?>): Request.Builder {
        val newRequestBuilder = request.newBuilder()
        // addHeader appends rather than replaces, so a header the request already had under the
        // same name is sent with both values; each value goes through toString().
        for ((key, value) in headerParam) {
            newRequestBuilder.addHeader(key, value.toString())
        }
        return newRequestBuilder
    }

    private fun getBaseUrl(): String {
        // The setting unionad.server_url (the ad server stand-in) wins over the stored choice.
        System.getProperty("unionad.server_url")?.let { if (it.isNotEmpty()) return it }
        // Without a non-empty property, the stored index selects from baseUrls, defaulting to 0.
        val sdkType = SpUtil.readValue("server_url_index", 0) as Int
        return RetrofitHelper.baseUrls[sdkType]
    }

    /**
     * 获取公共请求参数
     * @return Map<String, Any?>
     */
    val headerParam: Map<String, Any?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Evaluated once on first use and shared by all requests; later changes in what these
        // calls return are not picked up in the same process.
        mapOf(
            "qplatform" to AppInfoUtil.getDefaultId(),
            "qchannel" to AppInfoUtil.getAppId(),
            "qversioncode" to AppInfoUtil.getVersionCode(),
            "qvendor" to DeviceUtil.getManufacturer(),
            "qsdkversioncode" to AppInfoUtil.getDefaultDelay()
        )
    }

    /**
     * 获取请求参数的随机数
     */
    private val nonce: String
    get() {
        val sb = StringBuilder()
        for (i in 0 until 5) {
            sb.append(Random().nextInt(10).toString())
        }
        return sb.toString()
    }

    /**
     * 打印请求参数等消息
     */
    private fun logRequest(request: Request) {
        if (DebugConfig.isDebugEnabled()) {
            var result = "\n \n \n>>>>>>>>>>>>>>>>>>>>>> Http-Request >>>>>>>>>>>>>>>>>>>>>>"
            result += "\n>>> "
            result += "\n>>> Content-Type = " + request.body?.contentType()
            result += "\n>>> request：$request"
            result += "\n>>> body：" + bodyToString(request.body)
            result += "\n>>> header：" + request.headers
            result += "\n>>> "
            result += "\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n "
            // Every comma followed by a space, including any inside the body, starts a new
            // indented line, which splits the request summary and header list for reading.
            result = result.replace(", ", "\n>>>         ")
            DebugLog2.logPlain(result)
        }
    }

    /**
     * 打印响应结果等信息
     */
    private fun logResponse(response: Response) {
        if (DebugConfig.isDebugEnabled()) {
            //这里不能直接使用response.body().string()的方式输出日志
            //因为response.body().string()之后，response中的流会被关闭，程序会报错，我们需要创建出一
            //个新的response给应用层处理
            val UTF8 = Charset.forName("UTF-8")
            // The peek copies at most Long.MAX_VALUE bytes, in practice the whole body, and
            // decodes it as UTF-8 whatever charset the response declares.
            val responseBody = response.peekBody(Long.MAX_VALUE)
            val charset = UTF8
            val br = BufferedReader(InputStreamReader(responseBody.byteStream(), charset))
            val stringBuilder = StringBuilder()
            stringBuilder.append("\n \n \n>>>>>>>>>>>>>>>>>>>>>> Http-Response >>>>>>>>>>>>>>>>>>>>>>")
            stringBuilder.append("\n>>> ")
            stringBuilder.append("\n>>> " + "url=" + response.request.url)
            var line = br.readLine()
            while (line != null) {
                stringBuilder.append("\n>>> " + line)
                line = br.readLine()
            }
            stringBuilder.append("\n>>> ")
            stringBuilder.append("\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n ")
            DebugLog2.logPlain(stringBuilder.toString())
        }
    }

    private fun installInterceptor(builder: OkHttpClient.Builder) {
        // Registered as an application interceptor, so it runs once per call even when OkHttp
        // follows redirects or retries.
        builder.addInterceptor { chain -> intercept(chain) }
    }

    companion object {
        @JvmStatic
        val instance: RetrofitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitHelper() }

        /**
         * The index stored under server_url_index and offered by the debug dialog is a position in
         * this list, so reordering it changes what saved choices point to.
         */
        @JvmField
        val baseUrls :List<String> = listOf (
            "https://api.example/",
            "https://beta-api.example/",
            "https://test-api.example/"
        )
    }
}
