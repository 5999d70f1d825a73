/*
 * Shows toasts with the application context from any thread. On the main looper the toast is shown
 * directly; elsewhere it is posted to a lazily created main-thread Handler. The resource overload
 * resolves the string first and then follows the same path.
 */
package com.elletra.basicmodule.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.elletra.basicmodule.base.app.BaseApplication

/**
 * 吐司提示，可在任意线程调用（非主线程时切到主线程显示）
 */
object ToastUtil {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun showToast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        // An empty message shows nothing.
        if (msg.isNullOrEmpty()) return
        // Looper.myLooper() is null on a thread without a looper, so such calls also take the
        // posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getInstance(), msg, duration).show()
        } else {
            mainHandler.post { Toast.makeText(BaseApplication.getInstance(), msg, duration).show() }
        }
    }

    fun showToast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        showToast(BaseApplication.getInstance().getString(resId), duration)
    }
}
