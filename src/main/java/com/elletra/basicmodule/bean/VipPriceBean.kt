package com.elletra.basicmodule.bean

import java.io.Serializable

/**
 * A VIP price: money is what the button shows, show_money the price for users who already have VIP.
 */
data class VipPriceBean(
    val id: Int,
    val title: String,
    var money: String,
    val symbol: String,
    val cost: String,
    val marker: String,
    val differ: String,
    val show_money: String
) : Serializable
