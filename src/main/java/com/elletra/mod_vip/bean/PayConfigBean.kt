package com.elletra.mod_vip.bean

/**
 * The pay ways the server offers; comicId is the comic the purchase started from (-1 none).
 */
data class PayConfigBean(val tips: String, val items: List<PayWayBean>) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and copy,
     * and it keeps -1 until set.
     */
    var comicId: Int = -1
}

/**
 * A pay way: type 1 pays in the browser, 2 in the in-app pay page; path and s name the order action.
 */
data class PayWayBean(val id: Int, val title: String, val icon: String, val type: Int, val path: String, val s: String)
