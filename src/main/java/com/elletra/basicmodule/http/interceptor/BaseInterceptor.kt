/*
 * Rewrites each outgoing request to the scheme, host and port of HttpConst.BASE_URL, keeping its
 * path and query, and prints the method and URL before sending it. BASE_URL is read on every
 * request, so a changeUrl applies from the next request.
 */
package com.elletra.basicmodule.http.interceptor

import com.elletra.basicmodule.http.HttpConst
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

//拦截替换baseUrl地址
class BaseInterceptor : Interceptor {
    /**
     * If BASE_URL is not a valid http or https URL, HttpUrl.get in modifyUrl throws and the call
     * fails.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest : Request = request.newBuilder()
            .url(modifyUrl(request.url()))
            .build()
        println("Request: ${newRequest.method()} ${newRequest.url()}")
        return chain.proceed(newRequest)
    }

    /**
     * 动态切换 baseUrl
     * @param oldHttpUrl
     * @return
     */
    private fun modifyUrl(oldHttpUrl: HttpUrl): HttpUrl {
        // Scheme, host and port come from BASE_URL; path and query are kept.
        val baseUrl = HttpUrl.get(HttpConst.BASE_URL)
        return oldHttpUrl.newBuilder()
            .scheme(baseUrl.scheme())
            .host(baseUrl.host())
            .port(baseUrl.port())
            .build()
    }
}
