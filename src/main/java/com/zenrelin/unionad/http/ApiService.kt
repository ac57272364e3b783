package com.zenrelin.unionad.http

import com.zenrelin.unionad.bean.AdEventParam
import com.zenrelin.unionad.bean.MultiChannelAdBean
import com.zenrelin.unionad.bean.SplashSloganBean
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 广告服务接口 (RetrofitHelper 的 base url)
 */
interface ApiService {

    /** 拉取广告位配置, params 为用户画像加 slot_id, group_id */
    @POST("ad/config")
    fun getAdConfig(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseResultBean<MultiChannelAdBean>>

    /** 上报一个广告事件 */
    @POST("ad/event")
    fun reportEvent(@Body eventParams: AdEventParam): Observable<ResponseDataBean<Any?>>

    /** 批量上报缓存的广告事件, {"events": [...]} */
    @POST("ad/events")
    fun uploadEvents(@Body events: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseDataBean<Any?>>

    /** 落地页数据 (AdClickBean) */
    @GET
    fun fetchPage(@Url url: String?): Call<ResponseDataBean<Any?>>

    /** 首屏标语 */
    @GET("ad/slogan")
    fun getSplashSlogan(): Observable<ResponseDataBean<SplashSloganBean>>

    /** 任意地址的 GET (三方监测) */
    @GET
    fun defaultDataGet(@Url url: String): Call<ResponseDataBean<Any>>
}
