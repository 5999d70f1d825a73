package com.elletra.comicmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.comicmodule.R

/**
 * The comic's tags as chips in the detail header.
 */
class TagAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_comic_tag, data) {
    /**
     * Each chip shows the tag text exactly as given, including an empty string.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_tag, item)
    }
}
