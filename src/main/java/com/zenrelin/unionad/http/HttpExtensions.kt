/*
 * Helpers that subscribe on the RxJava io scheduler and deliver each response on the Android main
 * thread, so observers may touch views; apiService is a shortcut to the ApiService of
 * RetrofitHelper's lazily built singleton.
 */
package com.zenrelin.unionad.http

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> io.reactivex.Observable<ResponseDataBean<T>>.subscribeDataObserver(observer: Observer<ResponseDataBean<T>>) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}

fun <T> io.reactivex.Observable<ResponseResultBean<T>>.subscribeResultObserver(observer: Observer<ResponseResultBean<T>>) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}

val RetrofitHelper.Companion.apiService: ApiService
    get() = instance.apiService
