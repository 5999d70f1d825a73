package com.elletra.mymodule.message

/**
 * A page of notices and how many there are in all.
 */
data class MessageListBean(val items: List<MessageBean>, val total: Int)
