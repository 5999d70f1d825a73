/*
 * Serializable list item with thumbnails, category, tags, view count and status; only tag and
 * isSelect can be changed.
 */
package com.elletra.basicmodule.bean

import java.io.Serializable

/**
 * isSelect defaults to false, but the later corner_mark and finish have no defaults, so leaving
 * isSelect out means passing those two by name.
 */
data class ItemBean(
    val id: Int,
    val title: String,
    val thumb: String,
    val horizontal_thumb: String,
    val category_name: String,
    var tag: List<String>,
    val description: String,
    val views: Int,
    val is_custom: Int,
    var isSelect: Boolean = false,
    val corner_mark: Int,
    val finish: Int//视频状态
) : Serializable
