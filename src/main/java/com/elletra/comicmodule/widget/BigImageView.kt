/*
 * The base view still handles each touch, but the result is the isCanTouch flag, so touches report
 * unconsumed until changeTouchAble(true) is called.
 */
package com.elletra.comicmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class BigImageView(context: Context, attr: AttributeSet) :
    SubsamplingScaleImageView(context, attr) {

    private var isCanTouch = false
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return isCanTouch
    }
    fun changeTouchAble(canTouch:Boolean) {
        isCanTouch = canTouch
    }

}
