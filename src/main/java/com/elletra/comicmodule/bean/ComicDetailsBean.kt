package com.elletra.comicmodule.bean

import java.io.Serializable

/**
 * A comic's details (Cartoon.Details). The counts and flags change when the user collects or likes.
 */
data class ComicDetailsBean(
    val id: Int,
    val title: String,
    val thumb: String,
    val horizontal_thumb: String,
    val author: String,
    val finish: Int,
    val is_custom: Int,
    val is_sensitive: Int,
    val tag: List<String>,
    val views: Int,
    val description: String,
    val category_name: String,
    val chapter_count: Int,
    var collect_num: Int,
    var like_num: Int,
    var is_collect: Int,
    var is_like: Int,
    val record: ComicRecordBean
) : Serializable

/**
 * The user's last read chapter of a comic; id 0 means none.
 */
data class ComicRecordBean(
    val id: Int,
    val chapter_index: Int,
    val cartoonid: Int,
    val chapter_name: String
) : Serializable
