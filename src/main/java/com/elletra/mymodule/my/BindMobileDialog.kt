/*
 * Shows a dialog where the user enters a mobile number and binds it through a callback supplied by
 * the host. The host sets onBindClick before the dialog is used. Each of the two buttons has its
 * own local flag, which drops repeat taps for 600 ms after a handled tap. The tap handlers run as
 * coroutines on the main thread.
 */
package com.elletra.mymodule.my

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.mymodule.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BindMobileDialog : DialogFragment() {

    /**
     * Receives the number only after it passes validation. The dialog does not dismiss itself
     * afterwards, and if this is null a valid entry does nothing.
     */
    var onBindClick: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置Dialog的样式
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps are ignored, so the close icon is the dismiss path this
        // class provides.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.item_bind_mobile_layout, container, false)
        // Captured by the listener lambda. It is only read and written on the main thread, so taps
        // see it in order.
        var closeIsClick = false
        view.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            MainScope().launch {
                //1. 判断是否在点击中
                if (closeIsClick) {
                    return@launch
                }
                //2. 执行操作
                dismissAllowingStateLoss()
                //3. 关闭点击标记为true
                closeIsClick = true
                //4. 延迟几毫秒
                delay(600)
                //5. 点击标记为false
                closeIsClick = false
            }
        }
        val etMobile = view.findViewById<EditText>(R.id.et_mobile)!!
        val tvBind = view.findViewById<TextView>(R.id.tv_bind)!!
        var isBindClick = false
        tvBind.setOnClickListener {
            MainScope().launch {
                if (isBindClick) {
                    return@launch
                }
                if (etMobile.text.toString().isEmpty()) {
                    ToastUtil.showToast("手机号不能为空哦~")
                } else if (!Regex("^1[3-9]\\d{9}$").matches(etMobile.text.toString())) {
                    ToastUtil.showToast("手机号格式不正确呢~")
                } else {
                    onBindClick?.invoke(etMobile.text.toString())
                }
                // Set after every outcome, including both toasts, so a retry within 600 ms is
                // ignored.
                isBindClick = true
                delay(600)
                isBindClick = false
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        //将Dialog居中显示
        val window = dialog!!.window
        window?.setGravity(Gravity.CENTER)
        // Spans the full screen width, with height fitting the content.
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }
}
