/*
 * Shows dialog_verify as a dialog that neither back press nor outside touches can close, so one of
 * its two buttons must be used. Confirm only dismisses, while cancel dismisses and then runs the
 * callback, if one is set.
 */
package com.elletra.comicmodule.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elletra.comicmodule.R

/**
 * Asks before a sensitive comic is shown: confirm closes the dialog, cancel runs onCancelClick.
 */
class VerifyDialogFragment : DialogFragment() {

    /**
     * Kept in a field only, so a recreated dialog runs nothing on cancel until this is set again.
     */
    private var onCancelClick: (() -> Unit)? = null

    fun setOnCancelClick(block: () -> Unit) {
        onCancelClick = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_verify, container, false)
        view.findViewById<View>(R.id.tv_confirm)!!.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
            onCancelClick?.invoke()
        }
        return view
    }
}
