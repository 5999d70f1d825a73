package com.elletra.basicmodule.bean

import java.io.Serializable

/**
 * A banner: type says where a tap goes (1 comic detail by data_id, 2 in-app page, 3 VIP purchase, ...).
 */
data class BannerBean(
    val id: Int,
    val type: Int,
    val data_id: Int,
    val is_custom: Int,
    val title: String,
    val thumb: String?,
    val url: String,
    val ad_url: String,
    val classname: String,
    val methodname: String,
    val keywords: String
) : Serializable
