package com.elletra.comicmodule.bean

/**
 * Coins left after an unlock (Cartoon.UnLock); index is set by the app to the unlocked chapter's position.
 */
data class WalletBalanceBean(
    val coins: Int,
    var index: Int,
    val cartoonid: Int
)
