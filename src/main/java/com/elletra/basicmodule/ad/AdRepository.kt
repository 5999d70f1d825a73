/*
 * Wraps the ad service behind a suspend call that fetches ad configuration using a caller-supplied
 * parameter map.
 */
package com.elletra.basicmodule.ad

import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.basicmodule.http.RetrofitUtils

class AdRepository {
    companion object {
        /**
         * Builds a new instance on every call rather than sharing one.
         */
        fun getInstance(): AdRepository {
            return AdRepository()
        }
    }

    private var mService: AdService = RetrofitUtils.getServiceCoroutineAgain(AdService::class.java)

    /**
     * 获取广告配置
     */
    suspend fun getAdConfig(map:HashMap<String, Any>): BaseResult<List<AdBean>> = mService.getAdConfig(map)

}
