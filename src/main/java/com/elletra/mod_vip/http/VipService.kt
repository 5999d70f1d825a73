/*
 * Declares the VIP module's backend calls for Retrofit, which turns each method into an HTTP POST
 * to the VipAPI path in its annotation with the parameter map as the request body. Most calls are
 * suspend functions returning BaseResult directly; two return LiveData instead, and one builds its
 * URL from its arguments. VipRepository forwards to the suspend calls.
 */
package com.elletra.mod_vip.http

import androidx.lifecycle.LiveData

import com.elletra.basicmodule.bean.AccountBean
import com.elletra.basicmodule.bean.IndexListBean
import com.elletra.basicmodule.bean.IndexSelectBean
import com.elletra.basicmodule.bean.PayBean
import com.elletra.basicmodule.bean.PayStatusBean
import com.elletra.basicmodule.bean.PrivilegeListBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.basicmodule.http.Result
import com.elletra.mod_vip.bean.ClassificationBean
import com.elletra.mod_vip.bean.IndexBannerBean
import com.elletra.mod_vip.bean.PayConfigBean
import com.elletra.mod_vip.bean.PersonalInfoWrapperBean
import com.elletra.mod_vip.bean.VipPriceListBean
import com.elletra.mod_vip.pay.AlipayBean
import com.elletra.mod_vip.pay.WechatPayWrapperBean

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VipService {
    /**
     * This call and alipay are not suspend and return LiveData, which Retrofit can only produce
     * when a call adapter for LiveData is registered on the instance that creates this service.
     */
    @POST(VipAPI.WECHAT_PAY)
    fun wechatPay(@Body params: HashMap<String, Any>): LiveData<Result<WechatPayWrapperBean>>

    @POST(VipAPI.ALIPAY)
    fun alipay(@Body params: HashMap<String, Any>): LiveData<Result<AlipayBean>>

    /**
     * Body maps are serialized by whatever converter the Retrofit instance uses; nothing here
     * fixes their key names or value types.
     */
    @POST(VipAPI.CREATE_ACCOUNT)
    suspend fun createAccount(@Body params: HashMap<String, Any>) : BaseResult<AccountBean>

    @POST(VipAPI.GET_PERSONAL_INFO)
    suspend fun getPersonalInfo(@Body params: HashMap<String, Any>) : BaseResult<PersonalInfoWrapperBean>

    @POST(VipAPI.CUSTOM_BANNER)
    suspend fun getBanner(@Body params: HashMap<String, Any>) : BaseResult<IndexBannerBean>
    @POST(VipAPI.CUSTOM_RECOMMEND)
    suspend fun getRecommend(@Body params: HashMap<String, Any>) : BaseResult<IndexListBean>
    @POST(VipAPI.CUSTOM_SELECT)
    suspend fun getMoreSelect(@Body params: HashMap<String, Any>) : BaseResult<IndexSelectBean>
    @POST(VipAPI.HOME_MORE)
    suspend fun getMoreList(@Body params: HashMap<String, Any>) : BaseResult<ClassificationBean>

    @POST(VipAPI.PAY_CONFIG_PATH)
    suspend fun getPayConfig(@Body params: HashMap<String, Any>) : BaseResult<PayConfigBean>

    @POST(VipAPI.VIP_PRIVILEGE)
    suspend fun getVipPrivilege(@Body params: HashMap<String, Any>): BaseResult<PrivilegeListBean>

    @POST(VipAPI.VIP_PRICE_PATH)
    suspend fun getVipPrice(@Body params: HashMap<String, Any>): BaseResult<VipPriceListBean>

    @POST(VipAPI.VIP_NORMAL_PRICE_PATH)
    suspend fun getNormalVipPrice(@Body params: HashMap<String, Any>): BaseResult<VipPriceListBean>

    @POST(VipAPI.VIP_CUSTOM_PRICE_PATH)
    suspend fun getCustomVipPrice(@Body params: HashMap<String, Any>): BaseResult<VipPriceListBean>

    @POST(VipAPI.PAY_CL_WECHAT_PATH)
    suspend fun getCLWechatPath(@Body params: HashMap<String, Any>): BaseResult<PayBean>

    @POST(VipAPI.PAY_CL_ALI_PATH)
    suspend fun getCLAliPath(@Body params: HashMap<String, Any>): BaseResult<PayBean>

    @POST(VipAPI.PAY_LINK_WECHAT_PATH)
    suspend fun getLinkWechatPath(@Body params: HashMap<String, Any>): BaseResult<PayBean>

    @POST(VipAPI.PAY_LINK_ALI_PATH)
    suspend fun getLinkAliPath(@Body params: HashMap<String, Any>): BaseResult<PayBean>

    /**
     * The whole relative URL comes from path, inserted without percent-encoding so slashes in it
     * stay separators, and sValue is appended as the s query parameter. For example path "pay" and
     * sValue "V1.Payway.Wechat" give a POST to pay?s=V1.Payway.Wechat resolved against the base
     * URL, while a path starting with a slash resolves against the host root instead.
     */
    @POST("{path}")
    suspend fun getBasePayOrder(@Path(encoded = true, value = "path") path: String,
                                  @Query("s") sValue: String,  @Body params: HashMap<String, Any>): BaseResult<PayBean>

    @POST(VipAPI.ORDER_STATUS_PATH)
    suspend fun getOrderStatus(@Body params: HashMap<String, Any>): BaseResult<PayStatusBean>

    @POST(VipAPI.STATISTICS_CLICK)
    suspend fun statisticalAdClick(@Body params: HashMap<String, Any>) : BaseResult<Any>

    @POST(VipAPI.BIND_MOBILE)
    suspend fun bindMobile(@Body params: HashMap<String, Any>) : BaseResult<Any>
}
