package com.elletra.basicmodule.utils

import android.content.Context
import android.content.SharedPreferences
import com.elletra.basicmodule.base.app.BaseApplication

/**
 * 本地键值存储（一个 SharedPreferences 文件）
 * The preferences are looked up on every call, never cached, so a new Application instance
 * (a new test) never sees the store of an earlier one.
 */
class SharedPreferencesUtil private constructor() {

    private val sp: SharedPreferences
        get() = BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * A stored null also gives defValue, so the result is never null.
     */
    fun getString(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    /**
     * Putting null removes the key.
     */
    fun setString(key: String, value: String?) {
        // apply writes to disk in the background, but the new value can be read at once.
        sp.edit().putString(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun setInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun setBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    companion object {
        private const val SP_NAME = "comic_config"
        /**
         * One lazy instance. It holds no preferences itself; see sp.
         */
        private val sInstance by lazy { SharedPreferencesUtil() }

        @JvmStatic
        fun getInstance(): SharedPreferencesUtil = sInstance
    }
}
