package com.elletra.basicmodule.bean

/**
 * The recommendation groups of a page.
 */
data class IndexListBean(val items: List<IndexItemBean>)
