/*
 * Wraps the home-page Retrofit service in suspend calls. The channel-based fetches build and sign
 * their own parameter map, while getHomeConfig and getDialogData pass the caller's map through
 * unchanged. Each returns the server's BaseResult as it is, so checking for success is left to the
 * caller.
 */
package com.elletra.indexmodule.http

import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.bean.IndexItemBean
import com.elletra.basicmodule.bean.IndexSelectBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.basicmodule.http.RetrofitUtils
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.indexmodule.bean.ConfigBean
import com.elletra.indexmodule.bean.ItemsBean
import com.elletra.indexmodule.bean.TipsBean

/**
 * 首页 仓库: a tab's requests name its channel (the ConfigBean id).
 */
class IndexRepository {

    /**
     * The service is built on first use and that one instance serves every later call.
     */
    private val mService: IndexService by lazy {
        RetrofitUtils.getServiceCoroutine(IndexService::class.java)
    }

    suspend fun getHomeConfig(map: HashMap<String, Any>): BaseResult<ItemsBean<ConfigBean>> =
        mService.getHomeConfig(map)

    /**
     * For example, channelType 3 sends the map channel=3 through ParamUtil.sign before posting it.
     */
    suspend fun fetchBanner(channelType: Int): BaseResult<ItemsBean<BannerBean>> =
        mService.fetchBanner(ParamUtil.sign(hashMapOf<String, Any>("channel" to channelType)))

    /**
     * Same body shape as fetchBanner, sent to the Recommend action.
     */
    suspend fun fetchRecommend(channelType: Int): BaseResult<ItemsBean<IndexItemBean>> =
        mService.fetchRecommend(ParamUtil.sign(hashMapOf<String, Any>("channel" to channelType)))

    /** lastId 0 asks for the first page, otherwise the page after the comic with that id. */
    suspend fun fetchMoreSelect(channelType: Int, lastId: Int): BaseResult<IndexSelectBean> =
        mService.fetchMoreSelect(ParamUtil.sign(hashMapOf<String, Any>("channel" to channelType, "last_id" to lastId)))

    suspend fun getDialogData(map: HashMap<String, Any>): BaseResult<TipsBean> = mService.getDialogData(map)

    /**
     * adid and type go out exactly as given, as strings, in the signed body.
     */
    suspend fun sendStatisticalClick(adid: String, type: String): BaseResult<Any> =
        mService.sendStatisticalClick(ParamUtil.sign(hashMapOf<String, Any>("adid" to adid, "type" to type)))
}
