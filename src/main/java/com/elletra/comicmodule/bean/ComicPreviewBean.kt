package com.elletra.comicmodule.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the reader: a page (itemType 0) or an ad row (itemType -1, name = the ad's sdk_sort).
 */
data class ComicPreviewBean(
    val id: Int,
    val type: Int,
    val url: String,
    val listorder: Int,
    val width: Float,
    val height: Float,
    val name: String,
    val total: Int,
    val isAd: Boolean,
    override val itemType: Int,
    val cartoonid: Int = 0
) : MultiItemEntity
