package com.elletra.mod_vip.bean

import com.elletra.basicmodule.bean.PrivilegeBean
import com.elletra.basicmodule.bean.VipPriceBean

/**
 * A VIP page: its prices, privileges and the html tips shown with them.
 */
data class VipPriceListBean(
    val tips: String,
    val timer_tips: String,
    val custom_desc: String,
    val price: List<VipPriceBean>,
    val privilege: List<PrivilegeBean>
)
