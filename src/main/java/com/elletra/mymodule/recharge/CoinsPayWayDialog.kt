/*
 * A bottom sheet that offers the configured pay ways for one coin price and turns the user's pick
 * into a pay order. onCreateView adds one radio button per way, tags each with its PayWayBean and
 * checks the first. The confirm tap reads the checked button's tag and asks the activity-scoped
 * RechargeCenterViewModel for the order. It then passes the resulting PayBean and the way's type
 * to the listener stored by setOnConfirmClick. If no listener is set before the tap, the order is
 * still requested and its result is dropped.
 */
package com.elletra.mymodule.recharge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.elletra.basicmodule.bean.PayBean
import com.elletra.mymodule.R
import com.elletra.mymodule.recharge.bean.CoinsPriceBean
import com.elletra.mymodule.recharge.bean.PayConfigBean
import com.elletra.mymodule.recharge.bean.PayWayBean

/**
 * 选择支付方式: lists the server's pay ways for [price]; confirm creates the order with the chosen
 * way and hands its PayBean and the way's type (1 = browser) to the listener.
 */
class CoinsPayWayDialog(private val price: CoinsPriceBean, private val config: PayConfigBean) : DialogFragment() {

    private var onConfirmClick: ((PayBean, Int) -> Unit)? = null

    fun setOnConfirmClick(listener: (PayBean, Int) -> Unit) {
        onConfirmClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_coins_pay_way, container, false)
        ViewCompat.requireViewById<TextView>(view, R.id.tv_price).text = "${price.title}  ${price.symbol}${price.money}"
        ViewCompat.requireViewById<TextView>(view, R.id.tv_tips).text = config.tips
        val group = ViewCompat.requireViewById<RadioGroup>(view, R.id.rg_pay_way)
        config.items.forEachIndexed { index, way ->
            val button = inflater.inflate(R.layout.item_pay_way_layout, group, false) as RadioButton
            // Each button gets a fresh id, so that check and checkedRadioButtonId can tell the
            // buttons of this group apart.
            button.id = View.generateViewId()
            button.text = way.title
            button.tag = way
            group.addView(button)
            // With an empty items list no button is checked, and confirm then returns without
            // sending any request.
            if (index == 0) group.check(button.id)
        }
        ViewCompat.requireViewById<View>(view, R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        val confirm = ViewCompat.requireViewById<TextView>(view, R.id.tv_confirm)
        confirm.setOnClickListener {
            // If no button is checked, or the tag is not a PayWayBean, the tap ends here and the
            // button stays enabled.
            val way = group.findViewById<View>(group.checkedRadioButtonId)?.tag as? PayWayBean ?: return@setOnClickListener
            // One order per tap: the button waits for the server's answer.
            confirm.isEnabled = false
            // The view model comes from the activity's ViewModelStore, so this dialog shares the
            // instance with anything else scoped to the same activity.
            ViewModelProvider(requireActivity()).get(RechargeCenterViewModel::class.java).getPayOrder(way, price.id,
                success = { onConfirmClick?.invoke(it, way.type) },
                complete = { confirm.isEnabled = true })
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
