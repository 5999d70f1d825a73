/*
 * Binds VipPriceBean entries into price cards showing a title, money, symbol, a struck-through
 * original price and a marker. Row taps are reported through onItemClick with the holder's current
 * layout position.
 */
package com.elletra.mod_vip.adapter

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.VipPriceBean
import com.elletra.mod_vip.R

class VipCustomPayAdapter(layoutResId: Int = R.layout.item_custom_vip_layout) :
    BaseQuickAdapter<VipPriceBean, BaseViewHolder>(layoutResId) {

    var onItemClick: ((Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: VipPriceBean) {
        holder.setText(R.id.tv_type, item.title)
        holder.setText(R.id.tv_price, item.money)
        holder.setText(R.id.tv_symbol, item.symbol)
        val originalPrice = holder.getView<TextView>(R.id.tv_original_price)
        originalPrice.text = "原价${item.cost}"
        // Strike-through is added to the paint's flags; for example cost 30 shows as struck "原价30".
        originalPrice.paint.flags = originalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        val tvMarker = holder.getView<TextView>(R.id.tv_marker)
        // The marker background is set on every row, even when the marker text is empty.
        tvMarker.setBackgroundResource(R.drawable.shape_new_send_bg)
        tvMarker.text = item.marker
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(holder.layoutPosition)
        }
    }
}
