package com.elletra.basicmodule.base

import android.widget.TextView
import android.widget.Toast

/**
 * Common view contract for loading dialogs, toasts and EventBus use.
 */
interface IBaseView {


    /**
     * 出现 缓冲提示
     */
    fun showLoading()


    fun showLoading(msg: String)

    /**
     * @param msg:提示语
     * @param duration.           [.LENGTH_SHORT] or [.LENGTH_LONG]
     */
    fun showToast(msg: String, duration: Int= Toast.LENGTH_SHORT)

    /**
     * @param msg:提示语
     * @param duration.           [.LENGTH_SHORT] or [.LENGTH_LONG]
     */
    fun showToast(msg: Int, duration: Int = Toast.LENGTH_SHORT)

    /**
     * TextView的 text 去除左右两边空格
     */
    fun <T : TextView> getString(t: T): String

    /**
     * 消耗 缓冲提示
     */
    fun hideLoading()


    /**
     * 是否使用 EventBus
     */
    fun useEventBus(): Boolean {
        // EventBus is off by default; implementers return true to be registered.
        return false
    }

    /**
     * EventBus 注册
     */
    fun initEventBus()

}
