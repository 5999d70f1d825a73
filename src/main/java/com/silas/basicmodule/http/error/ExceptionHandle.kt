package com.silas.basicmodule.http.error

import com.google.gson.JsonParseException
import java.io.IOException
import retrofit2.HttpException

/**
 * An error the app shows or tests by code: a server reply's `ret`, an HTTP status, or a local code.
 */
class ResponseThrowable(val code: Int, val errMsg: String) : Exception(errMsg)

/**
 * Turns any failure of a request into a ResponseThrowable.
 */
object ExceptionHandle {
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1006

    fun handleException(e: Throwable): ResponseThrowable = when (e) {
        is ResponseThrowable -> e
        is HttpException -> ResponseThrowable(e.code(), "网络错误(${e.code()})")
        is IOException -> ResponseThrowable(NETWORK_ERROR, "网络连接失败，请检查网络")
        is JsonParseException, is IllegalStateException -> ResponseThrowable(PARSE_ERROR, "数据解析错误")
        else -> ResponseThrowable(UNKNOWN, e.message ?: "未知错误")
    }
}
