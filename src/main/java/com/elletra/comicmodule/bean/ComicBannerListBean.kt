package com.elletra.comicmodule.bean

import com.elletra.basicmodule.bean.BannerBean

/**
 * Ad banners of the detail screen (Cartoon.AdBanner).
 */
data class ComicBannerListBean(
    val items: List<BannerBean>
)
