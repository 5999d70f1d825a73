package com.elletra.mod_vip.bean

import com.elletra.basicmodule.bean.ItemBean

/**
 * A page of comics and the size of the whole list.
 */
data class ClassificationBean(val items: List<ItemBean>, val total: Int)
