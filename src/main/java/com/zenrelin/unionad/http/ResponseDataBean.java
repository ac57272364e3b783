package com.zenrelin.unionad.http;

/**
 * 广告服务接口返回: code 200 为成功, data 为数据 (可为空).
 */
public class ResponseDataBean<T> {
    public int code;
    public String msg;
    public T data;
}
