/*
 * Declares the home-page endpoints for Retrofit. Every call POSTs to the root path, names its
 * action in the s query parameter and carries its fields as the request body. As suspend functions
 * they are called from a coroutine and return the parsed BaseResult directly.
 */
package com.elletra.indexmodule.http

import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.bean.IndexItemBean
import com.elletra.basicmodule.bean.IndexSelectBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.indexmodule.bean.ConfigBean
import com.elletra.indexmodule.bean.ItemsBean
import com.elletra.indexmodule.bean.TipsBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The home page's server actions; the request fields travel in the signed body.
 */
interface IndexService {
    /**
     * The leading "/" makes Retrofit resolve the path against the base URL's host, dropping any
     * path the base URL itself has.
     */
    @POST("/?s=V1.Home.Config")
    suspend fun getHomeConfig(@Body map: HashMap<String, Any>): BaseResult<ItemsBean<ConfigBean>>

    @POST("/?s=V1.Home.Banner")
    suspend fun fetchBanner(@Body map: HashMap<String, Any>): BaseResult<ItemsBean<BannerBean>>

    @POST("/?s=V1.Home.Recommend")
    suspend fun fetchRecommend(@Body map: HashMap<String, Any>): BaseResult<ItemsBean<IndexItemBean>>

    @POST("/?s=V1.Home.MoreSelect")
    suspend fun fetchMoreSelect(@Body map: HashMap<String, Any>): BaseResult<IndexSelectBean>

    @POST("/?s=V1.Home.Tips")
    suspend fun getDialogData(@Body map: HashMap<String, Any>): BaseResult<TipsBean>

    /**
     * The result's data is left untyped as Any.
     */
    @POST("/?s=V1.Ad.ClickStatistics")
    suspend fun sendStatisticalClick(@Body map: HashMap<String, Any>): BaseResult<Any>
}
