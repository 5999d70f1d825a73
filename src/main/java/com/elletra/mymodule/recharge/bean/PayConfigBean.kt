package com.elletra.mymodule.recharge.bean

/**
 * The pay ways the server offers.
 */
data class PayConfigBean(val tips: String, val items: List<PayWayBean>)

/**
 * A pay way: type 1 pays in the browser, 2 in the in-app browser; path and s name the order action.
 */
data class PayWayBean(val id: Int, val title: String, val icon: String, val type: Int, val path: String, val s: String)
