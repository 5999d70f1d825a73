/*
 * Builds two Retrofit instances once, on first access of the object. One has
 * LiveDataCallAdapterFactory and backs getService; the other has no call adapter and backs
 * getServiceCoroutine. Both use Gson and the 30-second client.
 */
package com.elletra.basicmodule.http

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/***
 * 网络请求Retrofit 初始化
 */
object RetrofitInitUtils {


    private lateinit var retrofit: Retrofit

    private lateinit var retrofitCoroutine: Retrofit

    /**
     * BASE_URL is read only here, so a later changeUrl leaves both instances on the old address.
     */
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

}
