/*
 * Data holder that wraps a single UserBean in its profile field.
 */
package com.elletra.mymodule.my

import com.elletra.basicmodule.bean.UserBean

data class PersonalInfoWrapperBean(
    val profile:UserBean
)
