package com.elletra.mymodule.recharge.bean

/**
 * A coin price; check marks the one chosen.
 */
data class CoinsPriceBean(
    val id: Int,
    val title: String,
    val symbol: String,
    val money: String,
    val coins: Int,
    var check: Boolean = false
)
