package com.elletra.indexmodule.bean

/**
 * The home tips: the notice (show == 1, with the chapter ad count), the welfare entry
 * (welfare_switch == 1) and the custom-VIP texts.
 */
data class TipsBean(
    val show: Int,
    val title: String,
    val content: String,
    val ad_chapter_num: Int,
    val welfare_switch: Int,
    val welfare_url: String,
    val welfare_url_jsid: String,
    val custom_content: String,
    val custom_btn: String
)
