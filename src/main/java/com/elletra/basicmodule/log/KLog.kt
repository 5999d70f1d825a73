package com.elletra.basicmodule.log

import android.util.Log

/**
 * Log wrapper: prints only when enabled by init.
 */
object KLog {
    /**
     * Off until init is called, so nothing is logged before that.
     */
    private var isShow = false
    private var tag = "KLog"

    fun init(isShowLog: Boolean, tag: String) {
        isShow = isShowLog
        this.tag = tag
    }

    fun d(msg: String) {
        if (isShow) Log.d(tag, msg)
    }

    fun e(msg: String) {
        if (isShow) Log.e(tag, msg)
    }
}
