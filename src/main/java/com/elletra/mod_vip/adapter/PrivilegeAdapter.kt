/*
 * Binds each privilege in a row, loading its thumb image into iv_thumb with Glide and putting its
 * title into tv_title.
 */
package com.elletra.mod_vip.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.PrivilegeBean
import com.elletra.mod_vip.R

/**
 * The VIP privileges: icon and title.
 */
class PrivilegeAdapter(data: MutableList<PrivilegeBean>) :
    BaseQuickAdapter<PrivilegeBean, BaseViewHolder>(R.layout.item_vip_privilege, data) {
    override fun convert(holder: BaseViewHolder, item: PrivilegeBean) {
        // Glide ties the load to the adapter context's lifecycle, and loading into a recycled
        // ImageView replaces the request still pending on it.
        Glide.with(context).load(item.thumb).into(holder.getView<ImageView>(R.id.iv_thumb))
        holder.setText(R.id.tv_title, item.title)
    }
}
