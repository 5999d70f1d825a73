package com.elletra.basicmodule.http

/**
 * What CallLiveData posts when a call fails: no data, a code and a message.
 */
data class Result<T>(val data: T?, val code: Int, val msg: String)
