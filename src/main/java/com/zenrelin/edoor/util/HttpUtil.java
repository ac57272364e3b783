/*
 * Performs one blocking HTTP GET or form-encoded POST with a new DefaultHttpClient per call and
 * returns the response body copied into memory, or null when the response has none. The connection
 * manager is shut down in finally after success or failure, and request exceptions propagate to
 * the caller.
 */
package com.zenrelin.edoor.util;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {

    public static final int METHOD_GET = 0;

    public static final int METHOD_POST = 1;

    //获取网络数据
    public static HttpEntity getEntity(int method,String url, List<NameValuePair> postData) throws Exception {
        HttpClient client = new DefaultHttpClient();
        try {
        HttpResponse response =null;
        // A method other than METHOD_GET or METHOD_POST leaves response null, so
        // response.getEntity() then throws NullPointerException.
        switch(method){
            case METHOD_GET:
                HttpGet get = new HttpGet(url);
                response = client.execute(get);
                break;
            case METHOD_POST:
                HttpPost post = new HttpPost(url);
                //postData添加表单
                if(postData != null){

                    // With null postData the POST has no body but still carries the form
                    // Content-Type header.
                    HttpEntity entity = new UrlEncodedFormEntity(postData,"utf-8");
                    post.setEntity(entity);
                }
                //添加请求头字段
                post.setHeader("Content-Type", "application/x-www-form-urlencoded");
                response = client.execute(post);
                break;
        }
        //获取相关的HttpEntity对象
        HttpEntity entity = response.getEntity();
        // The entity is buffered so it stays readable after the client is shut down.
        return entity == null ? null : new BufferedHttpEntity(entity);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
