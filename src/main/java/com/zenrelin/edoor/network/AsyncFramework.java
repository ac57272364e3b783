/*
 * Wraps the application's shared AsyncHttpClient so callers can send GET or POST requests and get
 * the results through NetWorkCallBackListenerT. Both methods send the URL and RequestParams
 * unchanged and translate the library's byte-based callbacks. On success the body is decoded into
 * a String with the platform default charset. On failure only the raw body bytes are passed on,
 * and the status code and Throwable are dropped.
 */
package com.zenrelin.edoor.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenrelin.edoor.AppContext;

import org.apache.http.Header;

public class AsyncFramework {
    public  static  void get( String prefixurl,  RequestParams requestParams,  final NetWorkCallBackListenerT netWorkCallBackListener){
        AsyncHttpClient  asyncHttpClient=AppContext.getAppContext().asyncHttpClient;
        // Results arrive through the library's response handler. The listener is final so the
        // anonymous handler can reach it.
        asyncHttpClient.get(prefixurl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                netWorkCallBackListener.onSuccess(new String( responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    netWorkCallBackListener.onFailure(responseBody);
            }
        });
    }
    public  static  void post( String prefixurl,  RequestParams requestParams,  final NetWorkCallBackListenerT netWorkCallBackListener){
        AsyncHttpClient asyncHttpClient= AppContext.getAppContext().asyncHttpClient;
        asyncHttpClient.post(prefixurl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                netWorkCallBackListener.onSuccess(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                netWorkCallBackListener.onFailure(responseBody);
            }
        });
    }
}
