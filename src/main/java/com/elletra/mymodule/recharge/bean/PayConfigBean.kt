package com.elletra.mymodule.recharge.bean

/**
 * The pay ways the server offers: id, name, and the order action that creates the order.
 */
data class PayConfigBean(val list: List<PayWayBean>)

data class PayWayBean(val id: Int, val title: String, val path: String, val type: Int)
