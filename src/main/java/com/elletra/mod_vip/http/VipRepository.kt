/*
 * Wraps VipService in a process-wide singleton so callers share one service instance. Every method
 * is a suspend pass-through that hands its parameter map to the matching service call and returns
 * the BaseResult unchanged; nothing is cached, retried or caught here, so exceptions from the call
 * reach the caller, which must run in a coroutine.
 */
package com.elletra.mod_vip.http

import com.elletra.basicmodule.bean.AccountBean
import com.elletra.basicmodule.bean.IndexListBean
import com.elletra.basicmodule.bean.IndexSelectBean
import com.elletra.basicmodule.bean.PayBean
import com.elletra.basicmodule.bean.PayStatusBean
import com.elletra.basicmodule.bean.PrivilegeListBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.mod_vip.bean.ClassificationBean
import com.elletra.mod_vip.bean.IndexBannerBean
import com.elletra.mod_vip.bean.PayConfigBean
import com.elletra.mod_vip.bean.PersonalInfoWrapperBean
import com.elletra.mod_vip.bean.VipPriceListBean

import java.util.HashMap

class VipRepository {

    companion object{
        /**
         * Volatile makes an instance written inside the lock visible to threads that read the
         * field outside the lock.
         */
        @Volatile
        private var instance: VipRepository? = null
        /**
         * Double-checked: the fast path returns an existing instance without locking, and the
         * second null check inside synchronized stops two threads that both saw null from building
         * two repositories.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: VipRepository().also { instance = it }
            }
    }

    /**
     * The service is built on the first repository call, not at construction, so calling
     * getInstance alone does not invoke createService.
     */
    private val mService by lazy { createService<VipService>() }

    suspend fun createAccount(params: HashMap<String, Any>) : BaseResult<AccountBean> = mService.createAccount(params)

    suspend fun getPersonalInfo(params: HashMap<String, Any>) : BaseResult<PersonalInfoWrapperBean> = mService.getPersonalInfo(params)

    suspend fun getBanner(params: HashMap<String, Any>) : BaseResult<IndexBannerBean> = mService.getBanner(params)

    suspend fun getRecommend(params: HashMap<String, Any>) : BaseResult<IndexListBean> = mService.getRecommend(params)
    suspend fun getMoreSelect(params: HashMap<String, Any>) : BaseResult<IndexSelectBean> = mService.getMoreSelect(params)
    suspend fun getMoreList(params: HashMap<String, Any>) : BaseResult<ClassificationBean> = mService.getMoreList(params)

    suspend fun getPayConfig(params: HashMap<String, Any>) : BaseResult<PayConfigBean> = mService.getPayConfig(params)

    suspend fun getVipPrivilege(params: HashMap<String, Any>): BaseResult<PrivilegeListBean> = mService.getVipPrivilege(params)

    suspend fun getVipPrice(params: HashMap<String, Any>): BaseResult<VipPriceListBean> = mService.getVipPrice(params)

    suspend fun getNormalVipPrice(params: HashMap<String, Any>): BaseResult<VipPriceListBean> = mService.getNormalVipPrice(params)

    suspend fun getCustomVipPrice(params: HashMap<String, Any>): BaseResult<VipPriceListBean> = mService.getCustomVipPrice(params)

    suspend fun getCLWechatPath(params: HashMap<String, Any>): BaseResult<PayBean> = mService.getCLWechatPath(params)

    suspend fun getCLAliPath(params: HashMap<String, Any>): BaseResult<PayBean> = mService.getCLAliPath(params)

    suspend fun getLinkWechatPath(params: HashMap<String, Any>): BaseResult<PayBean> = mService.getLinkWechatPath(params)

    suspend fun getLinkAliPath(params: HashMap<String, Any>): BaseResult<PayBean> = mService.getLinkAliPath(params)

    /**
     * path and sValue choose the endpoint at run time; see VipService.getBasePayOrder for how they
     * form the URL.
     */
    suspend fun getBasePayOrder(path: String, sValue: String, params: HashMap<String, Any>): BaseResult<PayBean> = mService.getBasePayOrder(path, sValue, params)

    suspend fun getOrderStatus(params: HashMap<String, Any>): BaseResult<PayStatusBean> = mService.getOrderStatus(params)

    suspend fun statisticalAdClick(params: HashMap<String, Any>) : BaseResult<Any> = mService.statisticalAdClick(params)

    suspend fun bindMobile(params: HashMap<String, Any>): BaseResult<Any> = mService.bindMobile(params)

}
