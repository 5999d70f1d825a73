/*
 * Binds each privilege's title and rounded thumbnail into a grid row, and lets the caller receive
 * the tapped privilege itself rather than its position.
 */
package com.elletra.mymodule.my

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.PrivilegeBean
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.mymodule.R

/**
 * The VIP privileges grid of the mine page: icon and title of each privilege.
 */
class PrivilegeAdapter(data: MutableList<PrivilegeBean>) :
    BaseQuickAdapter<PrivilegeBean, BaseViewHolder>(R.layout.item_privilege_layout, data) {

    fun setOnItemClick(listener: (PrivilegeBean) -> Unit) {
        // The position is looked up in the adapter's current data at tap time, so the listener
        // gets that row's bean even after the list has changed.
        setOnItemClickListener { _, _, position -> listener(getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: PrivilegeBean) {
        holder.setText(R.id.tv_privilege_title, item.title)
        ImageLoaderUtils.loadRoundImage(holder.getView(R.id.iv_privilege_icon), item.thumb)
    }
}
