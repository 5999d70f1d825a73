/*
 * User session record where every field except is_login and account is a mutable var.
 */
package com.elletra.basicmodule.bean

data class UserInfoBean(
    var user_id: Int,
    var token: String,
    val is_login: Boolean,
    var is_author: Int,
    var user_type: Int,
    var isBindMobile: Boolean,
    var vip_expires_time: Long,
    val account: String,
    var coins: Int
) {
    /**
     * No-argument constructor fills zero, empty-string and false defaults.
     */
    constructor() : this(
        0,
        "",
        false,
        0,
        0,
        false,
        0L,
        "",
        0
    )
}
