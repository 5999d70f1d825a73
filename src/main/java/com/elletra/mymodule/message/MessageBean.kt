package com.elletra.mymodule.message

/**
 * A notice: send_time in seconds, is_see 1 once read.
 */
data class MessageBean(
    val id: Int,
    val title: String,
    val content: String,
    val send_time: Long,
    var is_see: Int
)
