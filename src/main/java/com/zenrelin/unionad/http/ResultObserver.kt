/*
 * Unwraps ResponseResultBean: code 200 with a non-null result goes to onSuccess, which
 * implementers must supply. A null result or another code passes msg to onFailure, and a stream
 * error passes its text.
 */
package com.zenrelin.unionad.http

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

interface ResultObserver<T> : Observer<ResponseResultBean<T>> {

    override fun onNext(t: ResponseResultBean<T>) {
        if (200 == t.code) {
            t.result?.let { onSuccess(it) } ?: onFailure(t.msg)
        } else {
            onFailure(t.msg)
        }
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        onFailure(e.toString())
    }

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * 网络申请成功
     * @param data 成功返回的数据
     */
    fun onSuccess(data: T)

    /**
     * 网络请求失败
     * @param message 失败信息
     */
    fun onFailure(message: String?) {
    }
}
