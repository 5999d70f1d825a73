package com.elletra.basicmodule.bean

/**
 * An order created on the server and the page that pays it.
 */
data class PayBean(val goods_id: String, val url: String, val title: String)
