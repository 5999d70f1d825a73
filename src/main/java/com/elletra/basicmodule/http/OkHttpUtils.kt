/*
 * Builds OkHttp clients for the Retrofit setups: getOkHttpClient uses 30-second connect, read and
 * write timeouts, and getStartOkHttpClient uses 10 seconds. Each call builds a new client. Both
 * add the OkHttpInterceptor only when Config.isDebug is true.
 */
package com.elletra.basicmodule.http

import com.elletra.basicmodule.config.Config
import com.elletra.basicmodule.http.interceptor.OkHttpInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object OkHttpUtils {
    /**
     * 读取超时时间
     */
    private const val READ_TIMEOUT: Long = 30

    /**
     * 写入时间
     */
    private const val WRITE_TIMEOUT: Long = 30
    /**
     * 连接时间
     */
    private const val CONNECT_TIMEOUT: Long = 30

    fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // 若是debug 状态，添加网络拦截器
        if (Config.isDebug) {
            // As a network interceptor, it runs for each request sent over the network, including
            // redirects, and is skipped for responses served from cache.
            builder.addNetworkInterceptor(OkHttpInterceptor().interceptor())
        }
        return builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS).build()
    }

    fun getStartOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // 若是debug 状态，添加网络拦截器
        if (Config.isDebug) {
            builder.addNetworkInterceptor(OkHttpInterceptor().interceptor())
        }
        return builder.connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS).build()
    }
}
