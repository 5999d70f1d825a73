package com.elletra.comicmodule.bean

import java.io.Serializable

/**
 * One chapter of a comic (Cartoon.ChapterList): cartoonid is the chapter id, id the comic's.
 */
data class ComicChapterBean(
    val cartoonid: Int,
    val id: Int,
    val listorder: Int,
    val name: String,
    val thumb: String,
    val count: Int,
    var amount: Int,
    var is_buy: Int,
    var recently: Int
) : Serializable
