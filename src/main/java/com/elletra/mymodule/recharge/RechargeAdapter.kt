package com.elletra.mymodule.recharge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.mymodule.R
import com.elletra.mymodule.recharge.bean.CoinsPriceBean

/**
 * The coin price grid. [list] itself is the adapter's data, so setList fills the caller's list.
 */
class RechargeAdapter(list: ArrayList<CoinsPriceBean>) :
    BaseQuickAdapter<CoinsPriceBean, BaseViewHolder>(R.layout.item_recharge_layout, list) {

    override fun convert(holder: BaseViewHolder, item: CoinsPriceBean) {
        // Selected state follows check, so a state-based background can mark the chosen price.
        holder.itemView.isSelected = item.check
        holder.setText(R.id.tv_coins, item.title)
            .setText(R.id.tv_money, "${item.symbol}${item.money}")
            .setText(R.id.tv_give, "送${item.give}金币")
            .setGone(R.id.tv_give, item.give <= 0)
    }
}
