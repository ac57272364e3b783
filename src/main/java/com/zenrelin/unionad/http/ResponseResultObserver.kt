/*
 * Maps each ResponseResultBean to one callback: onResponseSuccess only when code is 200 and result
 * is non-null, otherwise onResponseError with msg, so a 200 with a null result counts as an error;
 * stream errors pass their toString() to onResponseError.
 */
package com.zenrelin.unionad.http

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 默认接口请求回调
 */
interface ResponseResultObserver<T>: Observer<ResponseResultBean<T>> {

    fun onResponseSuccess(result: T)

    fun onResponseError(responseMsg: String?){

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseResultBean<T>) {
        if (200 == t.code && null != t.result){
            onResponseSuccess(t.result as T)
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
