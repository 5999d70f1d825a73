package com.elletra.comicmodule.bean

/**
 * One page of a comic's chapters and the number of chapters in all.
 */
data class ComicChapterListBean(
    val total: Int,
    val items: MutableList<ComicChapterBean>
)
