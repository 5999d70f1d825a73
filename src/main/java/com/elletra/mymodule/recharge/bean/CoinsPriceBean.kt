package com.elletra.mymodule.recharge.bean

/**
 * A coin price; give is the bonus coins it adds; check marks the one chosen.
 */
data class CoinsPriceBean(
    val id: Int,
    val title: String,
    val symbol: String,
    val money: String,
    val coins: Int,
    val give: Int,
    var check: Boolean = false
)
