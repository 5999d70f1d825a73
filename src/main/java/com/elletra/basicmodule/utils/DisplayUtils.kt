/*
 * Converts dp to px with the application's screen density; 10 dp at density 2.75 gives 28.
 */
package com.elletra.basicmodule.utils

import com.elletra.basicmodule.base.app.BaseApplication

object DisplayUtils {

    /**
     * dp 转 px（四舍五入）
     */
    fun dp2px(dp: Float): Int =
        (dp * BaseApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()
}
