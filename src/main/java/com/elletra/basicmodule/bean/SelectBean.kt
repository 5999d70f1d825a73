/*
 * Immutable item record marked Serializable, so Java serialization can write it and each field
 * must serialize too.
 */
package com.elletra.basicmodule.bean

import java.io.Serializable

data class SelectBean(
    val id: Int,
    val title: String,
    val thumb: String,
    val description: String,
    val views: Int,
    val tag: List<String>,
    val is_custom: Int,
    val corner_mark: Int,
    val finish: Int
) : Serializable
