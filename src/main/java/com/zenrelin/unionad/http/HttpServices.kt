@file:JvmName("HttpServices")

package com.zenrelin.unionad.http

/**
 * The call forms the workers and QadxAdUtil use for the extension properties of HttpExtensions
 * and HttpExtend: RetrofitHelper.getApiService(), getApiService(RetrofitHelper) and
 * RetrofitHelper.getDefaultAppInterface().
 */
fun RetrofitHelper.Companion.getApiService(): ApiService = apiService

@JvmName("apiServiceOf")
fun getApiService(helper: RetrofitHelper.Companion): ApiService = helper.apiService

fun RetrofitHelper.Companion.getDefaultAppInterface(): ApiService = defaultAppInterface
