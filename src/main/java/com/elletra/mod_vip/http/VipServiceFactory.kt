package com.elletra.mod_vip.http

import com.elletra.basicmodule.http.RetrofitUtils

/**
 * The module's Retrofit service, on the client that also adapts LiveData returns.
 */
inline fun <reified T> createService(): T = RetrofitUtils.getService(T::class.java)
