package com.elletra.basicmodule.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A recommendation group of a home tab: 1 hot, 2 guess you like, 3 rank, 4 amway.
 */
data class IndexItemBean(
    override val itemType: Int,
    val title: String,
    val list: List<ItemBean>
) : MultiItemEntity
