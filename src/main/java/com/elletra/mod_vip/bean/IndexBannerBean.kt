package com.elletra.mod_vip.bean

import com.elletra.basicmodule.bean.BannerBean

/**
 * The VIP-exclusive banners.
 */
data class IndexBannerBean(val items: List<BannerBean>)
