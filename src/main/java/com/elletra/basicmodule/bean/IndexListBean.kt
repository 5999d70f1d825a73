package com.elletra.basicmodule.bean

/**
 * A list of comics.
 */
data class IndexListBean(val items: List<ItemBean>)
