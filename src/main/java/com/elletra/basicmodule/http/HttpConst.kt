/*
 * Holds the base URL, which changeUrl can replace at runtime.
 */
package com.elletra.basicmodule.http

object HttpConst {
    //请求地址头
    const val BASE_HEAD = "/?s=V1."

    //默认BASE_URL地址
    var BASE_URL = "https://api.example/"

    fun changeUrl(url: String) {
        BASE_URL = url
    }
}
