/*
 * Measures a view's natural height without a parent's constraints.
 */
package com.elletra.basicmodule.utils

import android.view.View

object ViewUtils {

    /**
     * 测量 View 的高度（未布局时也可用）：先按不限尺寸测量，再取测得的高度
     */
    fun getViewMeasuredHeight(view: View): Int {
        // With UNSPECIFIED the size 0 is ignored, so the view may take any size on both axes.
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        return view.measuredHeight
    }
}
