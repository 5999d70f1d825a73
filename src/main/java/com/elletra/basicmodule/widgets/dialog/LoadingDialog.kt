/*
 * A plain Dialog with the loading theme: onCreate sets the spinner layout and stops touches
 * outside from closing it, while the back key still cancels it.
 */
package com.elletra.basicmodule.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.elletra.basicmodule.R

/**
 * 加载中对话框（透明背景上的转圈），返回键可关闭，点外部不关闭
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.widget_LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
