/*
 * Pull-down header for a SmartRefreshLayout that swaps an arrow icon and a hint text as the
 * refresh state changes. onStateChanged starts an endlessly rotating loading icon when refreshing
 * begins, and onFinish stops it and shows a success or failure message. Several header callbacks
 * are left empty.
 */
package com.elletra.comicmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elletra.comicmodule.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class PreviewRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Null until the first Refreshing state; each refresh replaces it with a new animation, and
     * onFinish cancels the current one.
     */
    private var mAnimRefresh: Animation? = null

    private val ivHeader: ImageView
    private val headText: TextView

    init {
        // Inflating with this as root attaches the layout's children to the header itself.
        val root = View.inflate(context, R.layout.item_preview_header_layout, this)
        ivHeader = root.findViewById(R.id.iv_refresh_header)!!
        headText = root.findViewById(R.id.tv_header)!!
    }

    override fun getView(): View {
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    /**
     * Cancels only an animation that has started; the returned 200 is the delay in milliseconds
     * the refresh layout waits before closing the header, which keeps the result text visible.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        mAnimRefresh?.let {
            if (it.hasStarted())
                it.cancel()
        }

        if (success) {
            headText.text = "加载成功"
        } else {
            headText.text = "加载失败"
        }
        return 200
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState,
                                newState: RefreshState) {
        // None and PullDownToRefresh share the downward arrow, ReleaseToRefresh points it up, and
        // other states keep the current look.
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                ivHeader.setImageResource(R.mipmap.ic_arrow_down_blue)
                headText.text = "下拉加载前一章"
            }

            RefreshState.Refreshing -> {
                headText.text = "加载中..."
                ivHeader.setImageResource(R.drawable.ic_loading_gray)
                // Rotates a full turn about the icon's center, as both pivots are half of its own
                // size.
                mAnimRefresh = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                // A new animation's fillAfter is false, so toggling it sets it to true.
                mAnimRefresh!!.fillAfter = !mAnimRefresh!!.fillAfter
                mAnimRefresh!!.duration = 1000
                // Repeats until onFinish cancels it, one turn per second at constant speed.
                mAnimRefresh!!.repeatCount = Animation.INFINITE
                mAnimRefresh!!.interpolator = LinearInterpolator()
                ivHeader.startAnimation(mAnimRefresh)
            }

            RefreshState.ReleaseToRefresh -> {
                headText.text = "释放加载"
                ivHeader.setImageResource(R.mipmap.ic_arrow_up_blue)
            }

            else -> {}
        }
    }


}
