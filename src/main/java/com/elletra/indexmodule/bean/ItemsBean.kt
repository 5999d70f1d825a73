package com.elletra.indexmodule.bean

/**
 * A reply whose data is a list under "items" (home configuration, banner, recommendation groups).
 */
data class ItemsBean<T>(val items: List<T>)
