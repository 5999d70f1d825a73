package com.ralneza.mod_select.bean

/** One short video of the select list; [position] is the saved play position in ms. */
data class SelectVideoBean(
    val url: String = "",
    val title: String = "",
    var position: Long = 0L
)
