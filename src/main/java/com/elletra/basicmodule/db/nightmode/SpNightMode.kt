/*
 * Persists one night-mode flag in shared preferences through SharedPreferencesUtil. It reads back
 * false until saveNightModel has stored a value.
 */
package com.elletra.basicmodule.db.nightmode

import com.elletra.basicmodule.utils.SharedPreferencesUtil

object SpNightMode {
    private const val NIGHT_MODE = "NIGHT_MODE"

    /**
     * 保存夜间模式
     * @param isKnow Boolean
     */
    @JvmStatic
    fun saveNightModel(isKnow: Boolean) {
        SharedPreferencesUtil.getInstance().setBoolean(NIGHT_MODE, isKnow)
    }

    @JvmStatic
    fun isNightModel() : Boolean{
        return SharedPreferencesUtil.getInstance().getBoolean(NIGHT_MODE, false)
    }

}
