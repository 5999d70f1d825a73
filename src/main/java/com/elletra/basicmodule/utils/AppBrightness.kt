/*
 * Reads and sets the reading screen's brightness through the window's screenBrightness, which runs
 * 0..1, while callers work in 0..255. iniAppNightModel either applies NIGHT_BRIGHTNESS through
 * changeAppBrightness or clears the window override. getAppBrightness converts back to 0..255 and
 * falls back to the system setting.
 */
package com.elletra.basicmodule.utils

import android.app.Activity
import android.provider.Settings
import android.view.WindowManager
import com.elletra.basicmodule.db.nightmode.SpNightMode

/**
 * 阅读页亮度（只改当前窗口，不改系统设置），取值 0..255
 */
object AppBrightness {

    /** 夜间模式的窗口亮度 */
    const val NIGHT_BRIGHTNESS = 40
    /**
     * Used only when the system brightness setting cannot be read.
     */
    private const val DEFAULT_SYSTEM_BRIGHTNESS = 125

    /**
     * 按夜间模式开关设置窗口亮度：夜间为 [NIGHT_BRIGHTNESS]，日间跟随系统亮度
     */
    fun iniAppNightModel(activity: Activity) {
        if (SpNightMode.isNightModel()) {
            changeAppBrightness(activity, NIGHT_BRIGHTNESS)
        } else {
            val lp = activity.window.attributes
            // BRIGHTNESS_OVERRIDE_NONE is negative, so the window follows the system brightness
            // again.
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            activity.window.attributes = lp
        }
    }

    /**
     * 当前窗口亮度 0..255；窗口未设置时为系统亮度
     */
    fun getAppBrightness(activity: Activity): Float {
        val value = activity.window.attributes.screenBrightness
        // A negative value means no window override. Otherwise 0.5 is returned as 127.5.
        if (value >= 0f) return value * 255f
        return Settings.System.getInt(
            activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, DEFAULT_SYSTEM_BRIGHTNESS
        ).toFloat()
    }

    /**
     * 设置窗口亮度
     * @param brightness 0..255
     */
    fun changeAppBrightness(activity: Activity, brightness: Int) {
        // For example, 40 becomes 40/255 ≈ 0.157; 300 is held to 255 (1.0) and 0 is raised to 1.
        val lp = activity.window.attributes
        // 0 would turn some screens fully off: keep at least 1.
        lp.screenBrightness = brightness.coerceIn(1, 255) / 255f
        // Assigning the attributes back is what applies the change to the window.
        activity.window.attributes = lp
    }
}
