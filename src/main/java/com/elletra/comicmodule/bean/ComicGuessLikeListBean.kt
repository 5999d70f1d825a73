package com.elletra.comicmodule.bean

import com.elletra.basicmodule.bean.ItemBean

/**
 * Comics like the current one (Cartoon.GuessLike).
 */
data class ComicGuessLikeListBean(
    val items: List<ItemBean>
)
