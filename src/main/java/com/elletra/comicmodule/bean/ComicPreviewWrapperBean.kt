package com.elletra.comicmodule.bean

/**
 * A chapter's pages (Cartoon.ChapterInfo); type is set by the app to the request key it asked with.
 */
data class ComicPreviewWrapperBean(
    val list: MutableList<ComicPreviewBean>,
    val name: String,
    val count: Int,
    val cartoonid: Int,
    val comic_id: Int,
    val index: Int,
    val amount: Int,
    val is_buy: Int,
    val btn1: String,
    val btn2: String,
    val btn2_tip: String,
    var type: Int
)
