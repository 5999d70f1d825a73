/*
 * Carries one token string as its only property.
 */
package com.elletra.basicmodule.bean

data class QiNiuTokenBean(val token: String)
