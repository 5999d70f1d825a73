/*
 * Builds two Retrofit instances on first access of the object. One has LiveDataCallAdapterFactory
 * and backs getService; the other has no call adapter and backs getServiceCoroutine.
 * getServiceCoroutineAgain rebuilds the second instance with the 10-second client and the BASE_URL
 * current at that moment.
 */
package com.elletra.basicmodule.http

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/***
 * 网络请求Retrofit 初始化
 */
object RetrofitUtils {


    private lateinit var retrofit: Retrofit

    private lateinit var retrofitCoroutine: Retrofit

    init {
        retrofit = Retrofit.Builder()
            .baseUrl(HttpConst.BASE_URL)
            .client(OkHttpUtils.getOkHttpClient())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        retrofitCoroutine = Retrofit.Builder()
            .baseUrl(HttpConst.BASE_URL)
            .client(OkHttpUtils.getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> getService(service: Class<T>): T {
        return retrofit.create(service)
    }

    fun <T> getServiceCoroutine(service: Class<T>): T {
        return retrofitCoroutine.create(service)
    }

    /**
     * Reassigns retrofitCoroutine, so every later getServiceCoroutine call also gets the 10-second
     * client and the newer base URL.
     */
    fun <T> getServiceCoroutineAgain(service: Class<T>): T {
        retrofitCoroutine = Retrofit.Builder()
            .baseUrl(HttpConst.BASE_URL)
            .client(OkHttpUtils.getStartOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofitCoroutine.create(service)
    }

}
