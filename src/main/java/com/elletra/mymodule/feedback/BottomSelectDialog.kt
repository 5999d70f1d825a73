/*
 * The dialog's window is sized and placed in onStart, once it exists, and the rows are wired in
 * onCreateView. A choice closes the dialog before it reaches the listener. Cancel only closes it.
 */
package com.elletra.mymodule.feedback

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elletra.mymodule.R

/**
 * 底部选择弹窗：拍照(0)、从相册选择(1)；选择后关闭并回调 [setOnItemClick]
 */
class BottomSelectDialog : DialogFragment() {

    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClick(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_bottom_select, container, false)
        // With the ?. calls, a row missing from the layout is skipped instead of throwing.
        view.findViewById<View>(R.id.tv_select_camera)?.setOnClickListener { select(0) }
        view.findViewById<View>(R.id.tv_select_album)?.setOnClickListener { select(1) }
        // Cancel never calls the listener.
        view.findViewById<View>(R.id.tv_select_cancel)?.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then, and this overrides its
        // default size and position.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun select(position: Int) {
        // The dialog is dismissed before the listener runs. With no listener set, a choice only
        // closes the dialog.
        dismissAllowingStateLoss()
        onItemClick?.invoke(position)
    }
}
