package com.elletra.mymodule.recharge.bean

/**
 * The coin prices and the tips shown with them.
 */
data class CoinsPriceListBean(val tips: String, val tips_new: String, val price: List<CoinsPriceBean>)
