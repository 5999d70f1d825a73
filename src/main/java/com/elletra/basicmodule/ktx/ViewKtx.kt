/*
 * Extensions for views: a click delegated to the debounced utils click, pixel margins, and hiding
 * the soft keyboard for an EditText's window.
 */
package com.elletra.basicmodule.ktx

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.elletra.basicmodule.utils.click as debounceClick

/**
 * 防重复点击，同 com.elletra.basicmodule.utils.click
 */
fun View.click(time: Long = 600, block: () -> Unit) = debounceClick(time, block)

/**
 * 设置外边距（px），布局参数须为 MarginLayoutParams
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    // Views whose layout params are not MarginLayoutParams are left unchanged.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.setMargins(left, top, right, bottom)
    // Assigning layoutParams back requests a new layout, so the new margins take effect.
    layoutParams = lp
}

/**
 * 隐藏软键盘
 */
fun EditText.hideKeyBoard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}
