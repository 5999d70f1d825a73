package com.elletra.basicmodule.utils

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：[time] 毫秒内的再次点击被忽略（第一次点击总会执行）。
 * The time base is SystemClock.elapsedRealtime(), so under Robolectric a second tap on the same
 * view runs only after the clock has moved on (e.g. ShadowSystemClock.advanceBy).
 */
fun View.click(time: Long = 600, block: () -> Unit) {
    // Each call keeps its own last time inside this listener. -1 means no click yet, so the first
    // always runs.
    var lastTime = -1L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastTime >= 0 && now - lastTime < time) return@setOnClickListener
        lastTime = now
        block()
    }
}
