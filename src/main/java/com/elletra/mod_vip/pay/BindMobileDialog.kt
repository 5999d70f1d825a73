/*
 * Shows a centered dialog that collects a mobile number, checks it against a pattern and passes a
 * valid one to onBindClick. Back presses and outside taps do not dismiss it, so the close icon is
 * the only exit. onCreate sets the style, onCreateView builds the content and wires it, and
 * onStart sizes the window. Each button ignores repeat taps for 600 ms after one is handled.
 */
package com.elletra.mod_vip.pay

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.mod_vip.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ValidFragment")
class BindMobileDialog() : DialogFragment() {

    /**
     * Called only with input that matches the pattern. If it is null, a valid tap does nothing,
     * and the dialog stays open in every case.
     */
    var onBindClick : ((mobile : String) ->Unit)?=null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background lets only the inflated layout's own background show.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.item_bind_mobile_layout, container, false).apply {
            // The flag is set after dismissal and cleared 600 ms later, so a quick double tap
            // cannot dismiss twice.
            var isSingleClick=false
            findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                MainScope().launch {
                    if (isSingleClick) return@launch
                    dismissAllowingStateLoss()
                    isSingleClick=true
                    delay(600)
                    isSingleClick=false
                }
            }

            val etMobile=findViewById<EditText>(R.id.et_mobile)!!
            findViewById<TextView>(R.id.tv_bind)!!.apply {
                var isSingleClick1=false
                setOnClickListener {
                    MainScope().launch {
                        if (isSingleClick1) return@launch
                        // Empty input gets its own toast. Otherwise the pattern needs exactly 11
                        // digits: a 1, then a digit from 3 to 9, then nine more. For example,
                        // 13000000000 passes, while 12000000000 or any 10-digit entry shows the
                        // format toast.
                        if(etMobile.text.toString().isEmpty()){
                            ToastUtil.showToast("手机号不能为空哦~")
                        }else if(Regex("^1[3-9]\\d{9}$").matches(etMobile.text.toString())){

                            onBindClick?.invoke(etMobile.text.toString())
                        }else{
                            ToastUtil.showToast("手机号格式不正确呢~")
                        }
                        // The lockout follows every outcome, so even a rejected tap blocks the
                        // button for 600 ms.
                        isSingleClick1=true
                        delay(600)
                        isSingleClick1=false

                    }
                }

            }
        }


        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL,R.style.DialogStyle)
    }

    override fun onStart() {
        super.onStart()

        dialog!!.window?.apply {
            setGravity(Gravity.CENTER)
            // Makes the dialog full screen width and as tall as its content.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
        }


    }

}
