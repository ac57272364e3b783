/*
 * Adds RxJava helpers that subscribe a response Observable on the io scheduler and deliver its
 * events to the given observer on the Android main thread, plus a shortcut to the RetrofitHelper
 * instance's apiService.
 */
package com.zenrelin.unionad.http

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<ResponseDataBean<T>>.defaultHttpDataRequest(observer: Observer<ResponseDataBean<T>>) =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

fun <T> Observable<ResponseResultBean<T>>.defaultHttpResultRequest(observer: Observer<ResponseResultBean<T>>) =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)


val RetrofitHelper.Companion.defaultAppInterface get() = instance.apiService
