/*
 * Builds a prompt dialog from the arguments that newInstance packs into a Bundle. onViewCreated
 * reads the title, body and button texts back out. It hides the title when that text is empty, and
 * it hides the cancel button and its divider for the confirm-only type. onStart then sets the
 * window to 80% of the screen width over a transparent background. Both buttons go through
 * onClick, which passes CLICK_CANCEL or CLICK_CONFIRM to the block given to setOnItemClick.
 */
package com.elletra.basicmodule.widgets.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.elletra.basicmodule.R

/**
 * 通用提示对话框：标题、内容、取消/确认两个按钮。
 * type 0 两个按钮，type 1 只有确认按钮；点击回调 [setOnItemClick]：0 取消，1 确认。
 * 设置了回调时由回调方关闭对话框；没有回调时点击直接关闭。
 */
class CustomerDialogFragment : DialogFragment() {

    /**
     * This lives only in memory and not in the arguments, so a fragment that the system recreates
     * starts with it null, and its clicks just dismiss.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClick(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_customer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws IllegalStateException when the fragment was made without arguments, so it must be
        // created through newInstance.
        val args = requireArguments()
        // requireViewById throws when the layout lacks the id, so a renamed view fails here
        // instead of surfacing later as a null.
        val tvTitle = ViewCompat.requireViewById<TextView>(view, R.id.widget_dialog_title)
        val tvContent = ViewCompat.requireViewById<TextView>(view, R.id.widget_dialog_content)
        val tvCancel = ViewCompat.requireViewById<TextView>(view, R.id.widget_dialog_cancel)
        val tvConfirm = ViewCompat.requireViewById<TextView>(view, R.id.widget_dialog_confirm)
        val divider = ViewCompat.requireViewById<View>(view, R.id.widget_dialog_button_divider)

        // orEmpty turns a missing key into an empty string, which also picks GONE on the next
        // line.
        val title = args.getString(KEY_TITLE).orEmpty()
        tvTitle.text = title
        tvTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        tvContent.text = args.getString(KEY_CONTENT).orEmpty()
        tvCancel.text = args.getString(KEY_CANCEL).orEmpty()
        tvConfirm.text = args.getString(KEY_CONFIRM).orEmpty()
        // getInt gives 0 (TYPE_TWO_BUTTONS) for a missing key, and any value other than 1 keeps
        // both buttons.
        if (args.getInt(KEY_TYPE) == TYPE_CONFIRM_ONLY) {
            tvCancel.visibility = View.GONE
            divider.visibility = View.GONE
        }
        tvCancel.setOnClickListener { onClick(CLICK_CANCEL) }
        tvConfirm.setOnClickListener { onClick(CLICK_CONFIRM) }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // For example, a 1080-pixel-wide screen gives 1080 × 0.8 = 864 pixels; the height
            // follows the content.
            val width = (resources.displayMetrics.widthPixels * 0.8f).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun onClick(which: Int) {
        val listener = onItemClick
        if (listener != null) {
            listener(which)
        } else {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val TYPE_TWO_BUTTONS = 0
        const val TYPE_CONFIRM_ONLY = 1
        const val CLICK_CANCEL = 0
        const val CLICK_CONFIRM = 1

        /**
         * The keys are private, so arguments can only be filled through newInstance.
         */
        private const val KEY_TYPE = "type"
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_CANCEL = "cancel"
        private const val KEY_CONFIRM = "confirm"

        /**
         * @param type 0 两个按钮，1 只有确认按钮
         */
        fun newInstance(type: Int, title: String, content: String, cancel: String, confirm: String): CustomerDialogFragment {
            // The Bundle survives recreation of the fragment by the system, unlike the click
            // listener.
            return CustomerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_TYPE, type)
                    putString(KEY_TITLE, title)
                    putString(KEY_CONTENT, content)
                    putString(KEY_CANCEL, cancel)
                    putString(KEY_CONFIRM, confirm)
                }
            }
        }
    }
}
