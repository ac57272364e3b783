package com.zenrelin.unionad.http;

/**
 * 广告服务配置接口返回: code 200 为成功, result 为数据.
 */
public class ResponseResultBean<T> {
    public int code;
    public String msg;
    public T result;
}
