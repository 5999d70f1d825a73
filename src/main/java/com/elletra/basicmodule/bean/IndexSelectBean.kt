package com.elletra.basicmodule.bean

/**
 * A page of the "for you" list and the size of the whole list.
 */
data class IndexSelectBean(val items: List<SelectBean>, val total: Int)
