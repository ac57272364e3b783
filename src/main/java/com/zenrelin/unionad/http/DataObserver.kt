/*
 * Unwraps ResponseDataBean: code 200 with data calls onSuccess, and code 200 with null data calls
 * onEmpty. Any other code passes msg to onFailure, as does a stream error with its text. All
 * callbacks default to no-ops.
 */
package com.zenrelin.unionad.http

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

interface DataObserver<T> : Observer<ResponseDataBean<T>> {
    override fun onNext(t: ResponseDataBean<T>) {
        if (200 == t.code) {
            t.data?.let { onSuccess(it) } ?: onEmpty()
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
    fun onSuccess(data: T) {
    }

    /**
     * 网络请求失败
     * @param message 失败信息
     */
    fun onFailure(message: String?) {
    }

    /**
     * 网络请求成功但数据为空
     */
    fun onEmpty() {
    }
}
