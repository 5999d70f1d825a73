package com.elletra.basicmodule.http.interceptor

import com.elletra.basicmodule.http.HttpConst
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

//拦截替换baseUrl地址
class BaseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest : Request = request.newBuilder()
            .url(modifyUrl(request.url()))
            .build()
        println("Request: ${newRequest.method()} ${newRequest.url()}")
        // The caller receives the response to the rewritten URL, not the original one.
        val response = chain.proceed(newRequest)
        return response
    }

    /**
     * 动态切换 baseUrl
     * @param oldHttpUrl
     * @return
     */
    private fun modifyUrl(oldHttpUrl: HttpUrl): HttpUrl {
        // BASE_URL is passed as the host, so it must be a bare host name; a value with a scheme or
        // slash makes HttpUrl.Builder throw. Path and query are kept, and the port is always
        // forced to 8080.
        return oldHttpUrl.newBuilder()
            .scheme(oldHttpUrl.scheme())
            .host(HttpConst.BASE_URL)
            .port(8080)
            .build()
    }
}
