/*
 * Builds an OkHttp interceptor that passes each request on unchanged, then logs its method, URL,
 * reply code and elapsed time through KLog.
 */
package com.elletra.basicmodule.http.interceptor

import com.elletra.basicmodule.log.KLog
import okhttp3.Interceptor

/**
 * Debug logging of each request and its reply status.
 */
class OkHttpInterceptor {
    fun interceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Nanoseconds divided by 1_000_000 give whole milliseconds, truncated: 2_499_999 ns logs
        // as 2 ms.
        KLog.d("${request.method()} ${request.url()} -> ${response.code()} (${(System.nanoTime() - start) / 1_000_000} ms)")
        response
    }
}
