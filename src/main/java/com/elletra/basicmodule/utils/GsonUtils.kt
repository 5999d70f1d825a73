package com.elletra.basicmodule.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson 转换
 */
object GsonUtils {

    /**
     * One Gson instance serves all conversions.
     */
    private val gson = Gson()

    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun toJson(any: Any?): String = gson.toJson(any)

    /**
     * JSON 数组转列表；"null" 或空串得到空列表
     */
    fun <T> fromJsonArray(json: String, clazz: Class<T>): List<T> {
        // A parameterized List<clazz> type tells Gson the element class that erasure would
        // otherwise lose.
        val type = TypeToken.getParameterized(List::class.java, clazz).type
        // Gson returns null for empty or "null" input, and the elvis turns that into an empty
        // list.
        return gson.fromJson<List<T>>(json, type) ?: emptyList()
    }
}
