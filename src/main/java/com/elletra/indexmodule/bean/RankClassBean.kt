package com.elletra.indexmodule.bean

/**
 * A rank category chip.
 */
data class RankClassBean(val title: String, var isSelect: Boolean = false)
