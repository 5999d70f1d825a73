/*
 * Converts between dp and px with the application's density, read again on each call; both
 * directions add 0.5 before truncating.
 */
package com.elletra.basicmodule.utils

import com.elletra.basicmodule.base.app.BaseApplication

object DpAndPx {

    private val density: Float
        get() = BaseApplication.getInstance().resources.displayMetrics.density

    /**
     * dp 转 px（四舍五入）
     */
    fun dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()

    /**
     * px 转 dp（四舍五入）
     */
    fun px2dip(px: Int): Int = (px / density + 0.5f).toInt()
}
