/*
 * Base span for tappable text: subclasses supply onClick, and drawing uses widget_link_color with
 * no underline.
 */
package com.elletra.basicmodule.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.core.content.ContextCompat
import com.elletra.basicmodule.R

/**
 * 文字中的可点击片段：主题色、无下划线；点击由调用方实现 onClick
 */
abstract class ComponentClickableSpan(private val context: Context) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // The color is resolved from the stored context each time the span is drawn.
        ds.color = ContextCompat.getColor(context, R.color.widget_link_color)
        ds.isUnderlineText = false
    }
}
