/*
 * A RecyclerView that draws its children scaled by scaleFactor and shifted by tranX/tranY. These
 * three values are shared by the pinch listener, the pan listener, touch dispatch and drawing.
 * dispatchTouchEvent gives every event to the gesture detector, and to the scale detector when
 * scaling is enabled. At scale 1 it passes the event on unchanged; otherwise it maps the event
 * into unscaled content coordinates. dispatchDraw applies the same translation and scale, and
 * clampTranslation keeps the content covering the view.
 */
package com.elletra.basicmodule.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView

/**
 * 可双指缩放的 RecyclerView（阅读页）：缩放 1..[MAX_SCALE] 倍，放大后可沿列表不滚动的方向拖动；
 * 单击回调 [setTouchCallBack]（每次轻点都会回调，双击的判断由调用方处理）。
 */
class ZoomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var enableScale = false
    private var touchCallBack: (() -> Unit)? = null

    /**
     * At 1 both touch and draw skip the mapping; the scale detector's coerceIn and setEnableScale
     * can set it back to exactly 1.
     */
    private var scaleFactor = 1f
    private var tranX = 0f
    private var tranY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, scale 2.5 with a pinch factor of 1.5 gives 3.75, which is held to 3.
            val newScale = (scaleFactor * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            // Keep the content point under the fingers' focus where it is.
            val ratio = newScale / scaleFactor
            // From scale 1, tranX 0 and focus 100 to scale 2: ratio 2 and tranX = 100 - 100*2 =
            // -100, so content x 100 still draws at 100.
            tranX = detector.focusX - (detector.focusX - tranX) * ratio
            tranY = detector.focusY - (detector.focusY - tranY) * ratio
            scaleFactor = newScale
            clampTranslation()
            invalidate()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Every tap reaches the callback, whether or not scaling is enabled.
            touchCallBack?.invoke()
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At scale 1 there is nothing to pan.
            if (scaleFactor <= 1f) return false
            // The list scrolls along its own axis; the other axis is panned here.
            if (layoutManager?.canScrollVertically() == true) {
                // distanceX is the previous position minus the current one, so subtracting it
                // moves the content with the finger.
                tranX -= distanceX
            } else {
                tranY -= distanceY
            }
            clampTranslation()
            invalidate()
            return false
        }
    })

    /**
     * 是否允许缩放；关闭时恢复原始大小
     */
    fun setEnableScale(enable: Boolean) {
        enableScale = enable
        // Disabling scaling resets zoom and pan, so touch and draw pass through unmapped again.
        if (!enable) {
            scaleFactor = 1f
            tranX = 0f
            tranY = 0f
            invalidate()
        }
    }

    /**
     * 单击回调
     */
    fun setTouchCallBack(callBack: () -> Unit) {
        touchCallBack = callBack
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        if (enableScale) {
            scaleDetector.onTouchEvent(ev)
            // While two fingers zoom, the list does not scroll.
            if (scaleDetector.isInProgress) return true
        }
        if (scaleFactor == 1f) {
            return super.dispatchTouchEvent(ev)
        }
        // Children and scrolling see the event in unscaled content coordinates.
        val mapped = MotionEvent.obtain(ev)
        // For example, with scale 2 and tranX -100, a touch at x 300 maps to (300+100)/2 = 200 in
        // content.
        mapped.setLocation((ev.x - tranX) / scaleFactor, (ev.y - tranY) / scaleFactor)
        val handled = super.dispatchTouchEvent(mapped)
        // The copy from obtain belongs to this method and is recycled; the original event stays
        // with the caller.
        mapped.recycle()
        return handled
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (scaleFactor == 1f) {
            super.dispatchDraw(canvas)
            return
        }
        canvas.save()
        // Translating and then scaling draws content x at tranX + scaleFactor*x, the inverse of
        // the touch mapping.
        canvas.translate(tranX, tranY)
        canvas.scale(scaleFactor, scaleFactor)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    private fun clampTranslation() {
        // At scale 2 on a view 1080 px wide, tranX stays in -1080..0, so the 2160 px of content
        // always covers the view.
        tranX = tranX.coerceIn(width * (1 - scaleFactor), 0f)
        tranY = tranY.coerceIn(height * (1 - scaleFactor), 0f)
    }

    companion object {
        /**
         * Upper limit of pinch zoom.
         */
        const val MAX_SCALE = 3f
    }
}
