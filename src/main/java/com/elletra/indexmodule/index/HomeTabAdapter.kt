/*
 * Binds each ConfigBean to a tab label styled from its isSelect and status flags. Taps are
 * throttled and passed to onItemClick with the tab's current position.
 */
package com.elletra.indexmodule.index

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.indexmodule.R
import com.elletra.indexmodule.bean.ConfigBean
import android.widget.TextView

class HomeTabAdapter :
    BaseQuickAdapter<ConfigBean, BaseViewHolder>(R.layout.item_tab_layout) {
    /**
     * Stays null until set, and while null a tap does nothing beyond the throttling.
     */
    var onItemClick:((Int)->Unit)? = null
    override fun convert(holder: BaseViewHolder, item: ConfigBean) {
        with(holder.getView<TextView>(R.id.tv_tab)) {
            text = item.title
            // setCompoundDrawables draws nothing without bounds, so the bounds are taken from the
            // drawable's minimum size.
            var drawable = ContextCompat.getDrawable(this@HomeTabAdapter.context, R.mipmap.ic_tab_bottom)!!
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // The selected tab is purple, bold and 20sp, underlined by the drawable. The other
            // tabs are normal weight, 15sp and have no drawable.
            if (item.isSelect) {
                setTextColor(ContextCompat.getColor(this@HomeTabAdapter.context, R.color.purple_BC7AF4))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textSize = 20f
                setCompoundDrawables(null, null, null, drawable)
            } else {
                // status mirrors the fold flag spread by HomeConfigHelper: true gives dark grey,
                // false gives white.
                if (item.status) {
                    setTextColor(ContextCompat.getColor(this@HomeTabAdapter.context, R.color.black_3d3d3d))
                } else {
                    setTextColor(ContextCompat.getColor(this@HomeTabAdapter.context, R.color.white))
                }
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                textSize = 15f
                setCompoundDrawables(null, null, null, null)
            }
        }
        // Ignore repeated clicks within 600 ms
        var debounce = false
        holder.itemView.setOnClickListener {
            if (debounce) {
                return@setOnClickListener
            }
            debounce = true
            holder.itemView.postDelayed({
                debounce = false
            }, 600)
            // layoutPosition is read at click time, so the index stays correct if rows move after
            // binding.
            onItemClick?.invoke(holder.layoutPosition)
        }
    }
}
