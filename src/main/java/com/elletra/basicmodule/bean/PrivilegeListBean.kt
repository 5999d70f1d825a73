/*
 * Carries a list of PrivilegeBean entries in its privilege field.
 */
package com.elletra.basicmodule.bean

data class PrivilegeListBean(val privilege: List<PrivilegeBean>)
