package com.elletra.mod_vip.adapter

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops clicks coming within [interval] ms of the last handled one.
 */
abstract class NoRepeatClickListener(private val interval: Long) : View.OnClickListener {
    /**
     * Starting at -interval lets the first click through. elapsedRealtime is never negative, so
     * now + interval >= interval.
     */
    private var lastClick = -interval

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // With a 500 ms interval, clicks at 1000 and 1300 ms run only the first. A dropped click
        // does not restart the wait.
        if (now - lastClick < interval) return
        lastClick = now
        noRepeatListener(v)
    }

    abstract fun noRepeatListener(view: View)
}
