package com.elletra.mod_vip.bean

import com.elletra.basicmodule.bean.UserBean

/**
 * The account's profile.
 */
data class PersonalInfoWrapperBean(val profile: UserBean)
