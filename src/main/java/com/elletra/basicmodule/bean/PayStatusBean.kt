package com.elletra.basicmodule.bean

/**
 * An order's state: status 1 is paid.
 */
data class PayStatusBean(val status: Int, val msg: String)
