/*
 * Turns each ResponseDataBean into callbacks: code 200 with data calls onResponseSuccess(data),
 * code 200 without data calls the no-argument onResponseSuccess, and any other code or a stream
 * error calls onResponseError with msg or the throwable's text.
 */
package com.zenrelin.unionad.http

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 默认接口请求回调
 */
interface ResponseDataObserver<T>: Observer<ResponseDataBean<T>> {

    fun onResponseSuccess(data: T){

    }

    fun onResponseSuccess() {

    }

    fun onResponseError(responseMsg: String?){

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseDataBean<T>) {
        if (200 == t.code){
            if(t.data != null){
                onResponseSuccess(t.data as T)
            }else{
                onResponseSuccess()
            }
        }else{
            onResponseError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        onResponseError(e.toString())
    }

    override fun onComplete() {
    }
}
