/*
 * Image record in which every field has a default value and only type can be changed.
 */
package com.elletra.basicmodule.bean

data class ImageBean(
    val title: String = "",
    val path: String = "",
    val width: String = "",
    val height: String = "",
    val size: Int = 0,
    var type: Int = 0
)
