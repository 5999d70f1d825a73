/*
 * Reports the screen width in pixels from the application's display metrics.
 */
package com.elletra.basicmodule.utils

import com.elletra.basicmodule.base.app.BaseApplication

object ScreenUtil {

    /**
     * 屏幕宽度（px）
     */
    fun getScreenWidth(): Int = BaseApplication.getInstance().resources.displayMetrics.widthPixels
}
