package com.elletra.mod_vip.pay

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.elletra.basicmodule.bean.VipPriceBean
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.click
import com.elletra.mod_vip.R
import com.elletra.mod_vip.bean.PayConfigBean

/**
 * Pay-way choice for a VIP price. The chosen way creates the order on the server (its goods id stays
 * in [goodsId]), then the pay page opens: type 1 in the browser, otherwise the in-app pay page,
 * whose result comes back to the activity as 10002.
 */
@SuppressLint("ValidFragment")
class VipPayWayDialog(
    private val price: VipPriceBean,
    private val payConfig: PayConfigBean,
    private val userName: String
) : DialogFragment() {

    /**
     * Null until set; then an order still opens the pay page, with nobody told of the way id.
     */
    private var onConfirmClick: ((payId: Int) -> Unit)? = null
    private lateinit var viewModel: VipPayViewModel

    /** The order created by this dialog ("" before one is created). */
    var goodsId = ""

    /** [block] gets the id of the pay way, once its order is created. */
    fun setOnConfirmClick(block: (payId: Int) -> Unit) {
        onConfirmClick = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // Scoped to the activity, so the order and status results reach the activity's observers.
        viewModel = ViewModelProvider(requireActivity()).get(VipPayViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_vip_pay_way, container, false)
        ViewCompat.requireViewById<TextView>(view, R.id.tv_price).text = "${price.title}  ${price.symbol}${price.money}"
        ViewCompat.requireViewById<TextView>(view, R.id.tv_user).text = "开通账号：$userName"
        ViewCompat.requireViewById<TextView>(view, R.id.tv_tips).text = payConfig.tips
        val group = ViewCompat.requireViewById<RadioGroup>(view, R.id.rg_pay_way)
        // One button per pay way, the first checked; with no ways the group stays empty.
        val buttons = payConfig.items.mapIndexed { i, way ->
            RadioButton(requireContext()).apply {
                // Each button needs its own id for the RadioGroup to keep only one of them
                // checked.
                id = View.generateViewId()
                text = way.title
                isChecked = i == 0
                group.addView(this)
            }
        }
        ViewCompat.requireViewById<TextView>(view, R.id.tv_confirm).click {
            // With nothing checked or no ways, the tap does nothing.
            val way = payConfig.items.getOrNull(buttons.indexOfFirst { it.isChecked }) ?: return@click
            viewModel.getPayOrder(way, price.id, payConfig.comicId) { pay ->
                val activity = activity ?: return@getPayOrder
                // Stored before the callback, so requestPayStatus asks about this order.
                goodsId = pay.goods_id
                onConfirmClick?.invoke(way.id)
                // Type 1 opens the pay url outside the app.
                if (way.type == 1) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pay.url)))
                } else {
                    RouterHelper.build(RouterPaths.PAY_WEB_PATH).withString("title", pay.title)
                        .withString("url", pay.url).navigation(activity, RouterPaths.BACK_PAY_ORDER)
                }
                // Allows state loss because the reply can arrive after the activity's state was
                // saved.
                dismissAllowingStateLoss()
            }
        }
        return view
    }

    /** Asks the server again for the state of this dialog's order. */
    fun requestPayStatus() {
        // Before any order, goodsId is "" and that is what is sent.
        viewModel.getOrderStatus(goodsId)
    }
}
