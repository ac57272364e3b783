package com.zenrelin.edoor.network;

import java.util.Map;

/**
 * 网络请求类
 */
public interface HttpRequest {

    /**
     *
     * @param prefixurl 网路接口前缀，非完整路径
     * @param urlparams 网络接口参数
     */
    public void post( String prefixurl,  Map<String, String> urlparams,  NetWorkCallBackListenerT netWorkCallBackListener );

    /**
     * get网络请求方法
     * @param prefixurl    网络接口前缀地址，非完整请求路径
     * @param urlparams    网络接口参数，字符串形式，中间用"&"链接
     * @param netWorkCallBackListener  网络请求回调接口
     */
    public void get( String prefixurl,  String urlparams,  NetWorkCallBackListenerT netWorkCallBackListener);
}
