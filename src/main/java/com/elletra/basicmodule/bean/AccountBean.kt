package com.elletra.basicmodule.bean

import java.io.Serializable

//账号信息
data class AccountBean(
    val user_id: Int,  //用户id
    val token: String,
    val user_type: Int, //用户激活类型
    val account: String,  //用户激活账号
    val vip_expires_time: Long//vip过期时间
) : Serializable
