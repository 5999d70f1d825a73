package com.elletra.mod_vip.pay

/**
 * Told which page of the VIP pager is shown.
 */
interface PageCallBack {
    /**
     * position is the pager page now selected: 0 normal, 1 custom.
     */
    fun onPageChange(position: Int)
}
