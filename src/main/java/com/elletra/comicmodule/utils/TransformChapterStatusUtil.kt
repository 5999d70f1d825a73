package com.elletra.comicmodule.utils

import com.elletra.comicmodule.bean.ComicChapterBean

object TransformChapterStatusUtil {

    /**
     * Position of the chapter marked as recently read, or -1 when none is.
     */
    fun getRecentReadingPosition(list: List<ComicChapterBean>): Int {
        // The first marked chapter wins; an empty list gives -1.
        return list.indexOfFirst { it.recently == 1 }
    }
}
