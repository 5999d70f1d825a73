/*
 * Shows dialog_custom_tip as a dialog that the user must answer with one of its two buttons, since
 * it cannot be cancelled. Stored custom-VIP texts from SpUser replace the message and the confirm
 * label only when they are non-empty; an empty value keeps the layout's own text. Both buttons
 * dismiss first and then run their callback, if one was set.
 */
package com.elletra.comicmodule.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.comicmodule.R

/**
 * Shown when a custom comic is opened by a user who is not a custom member: "去升级" goes to the
 * VIP page (onItemClick), the other button leaves the reader (onFinishClick).
 */
class CustomTipDialog : DialogFragment() {

    /**
     * Held only in this instance, not in the arguments, so an instance recreated by the system has
     * no callbacks until they are set again.
     */
    private var onItemClick: (() -> Unit)? = null
    private var onFinishClick: (() -> Unit)? = null

    fun setOnItemClick(block: () -> Unit) {
        onItemClick = block
    }

    fun setOnFinishClick(block: () -> Unit) {
        onFinishClick = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_custom_tip, container, false)
        SpUser.readCustomVipText().takeIf { it.isNotEmpty() }?.let { view.findViewById<TextView>(R.id.tv_content)!!.text = it }
        SpUser.readCustomVipBtn().takeIf { it.isNotEmpty() }?.let { view.findViewById<TextView>(R.id.tv_confirm)!!.text = it }
        view.findViewById<View>(R.id.tv_confirm)!!.setOnClickListener {
            dismiss()
            onItemClick?.invoke()
        }
        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
            onFinishClick?.invoke()
        }
        return view
    }
}
