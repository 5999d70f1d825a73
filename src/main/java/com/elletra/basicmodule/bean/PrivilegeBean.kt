package com.elletra.basicmodule.bean

/**
 * A VIP privilege.
 */
data class PrivilegeBean(val id: Int, val title: String, val thumb: String)
