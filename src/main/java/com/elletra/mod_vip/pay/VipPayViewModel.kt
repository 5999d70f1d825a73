/*
 * Holds the requests of the VIP purchase screens and posts each reply to a LiveData field. Every
 * account request builds user_id and token from SpUser at the moment it runs. So after
 * createAccount saves a new user, the retried profile request carries the new credentials. Both
 * price pages go through getPrice and differ only in the repository call and the field that gets
 * the reply. getPayOrder alone hands its reply to a callback instead of a field, so the caller
 * that made the order acts on it.
 */
package com.elletra.mod_vip.pay

import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.app.BaseApplication
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.PayBean
import com.elletra.basicmodule.bean.PayStatusBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.bean.UserInfoBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.http.BaseResult
import com.elletra.basicmodule.utils.DeviceIdUtil
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.mod_vip.bean.PayConfigBean
import com.elletra.mod_vip.bean.PayWayBean
import com.elletra.mod_vip.bean.VipPriceListBean
import com.elletra.mod_vip.http.VipRepository
import com.silas.basicmodule.http.error.ExceptionHandle

/**
 * VIP purchase: the account, the two price pages, the pay ways, orders and their status, and the
 * mobile binding. Errors reach showMsg.
 */
class VipPayViewModel : BaseViewModel() {
    /**
     * Made on first use.
     */
    private val repository by lazy { VipRepository.getInstance() }

    val userInfoResult = MutableLiveData<UserBean>()
    val payConfigResult = MutableLiveData<PayConfigBean>()
    val payStatusResult = MutableLiveData<PayStatusBean>()
    val bindMobileResult = MutableLiveData<Boolean>()
    val normalVipResult = MutableLiveData<VipPriceListBean>()
    val customVipResult = MutableLiveData<VipPriceListBean>()
    /**
     * Raised only by getPrice, on a network error or a 403.
     */
    val netErrorResult = MutableLiveData<Boolean>()

    /** The account's user_id and token, read when the request runs. */
    private fun account(): HashMap<String, Any> =
        hashMapOf("user_id" to SpUser.getUserInfo().user_id, "token" to SpUser.getUserInfo().token)

    fun getPersonalInfo() {
        // With isShowError false, errors other than 406 are posted to showMsg here.
        launchOnlyResult({ repository.getPersonalInfo(ParamUtil.sign(account())) },
            success = { userInfoResult.value = it.profile },
            error = { if (it.code == 406) createAccount() else showMsg.value = it.errMsg },
            isShowDialog = false, isShowError = false)
    }

    /** 406: no account yet; the device account is created, then the profile is read again. */
    private fun createAccount() {
        // The device id is the unique_id of the account created for this device.
        val uniqueId = DeviceIdUtil.getDeviceId(BaseApplication.instance)
        // On success the new user is saved first and the profile is then requested again. The
        // flags and zeros stored are fixed values of this call.
        launchOnlyResult({ repository.createAccount(ParamUtil.sign(hashMapOf("unique_id" to uniqueId))) },
            success = {
                SpUser.saveUserInfo(UserInfoBean(it.user_id, it.token, true, 0, it.user_type, true, it.vip_expires_time, it.account, 0))
                getPersonalInfo()
            }, isShowDialog = false)
    }

    fun getPayConfig() {
        launchOnlyResult({ repository.getPayConfig(ParamUtil.sign(account())) },
            success = { payConfigResult.value = it }, isShowDialog = false)
    }

    fun getOrderStatus(goodsId: String) {
        // Only the goods id is sent, without the account params.
        launchOnlyResult({ repository.getOrderStatus(ParamUtil.sign(hashMapOf("goods_id" to goodsId))) },
            success = { payStatusResult.value = it }, isShowDialog = false)
    }

    fun getNormalVipPrice() = getPrice(normalVipResult) { repository.getNormalVipPrice(it) }

    fun getCustomVipPrice() = getPrice(customVipResult) { repository.getCustomVipPrice(it) }

    /** A price page; a network failure (1006, 403) also raises netErrorResult. */
    private fun getPrice(result: MutableLiveData<VipPriceListBean>, block: suspend (HashMap<String, Any>) -> BaseResult<VipPriceListBean>) {
        // block gets the signed account params. For example, getNormalVipPrice passes them to
        // repository.getNormalVipPrice, and the reply lands in normalVipResult.
        launchOnlyResult({ block(ParamUtil.sign(account())) },
            success = { result.value = it },
            error = { if (it.code == ExceptionHandle.NETWORK_ERROR || it.code == 403) netErrorResult.value = true },
            isShowDialog = false)
    }

    /** Posts true when the server bound [mobile] to the account, false otherwise. */
    fun bindMobile(mobile: String) {
        // account() returns a new map on each call, so adding mobile changes no other request's
        // params.
        launchOnlyResult({ repository.bindMobile(ParamUtil.sign(account().apply { put("mobile", mobile) })) },
            success = { bindMobileResult.value = true },
            error = { bindMobileResult.value = false }, isShowDialog = false)
    }

    /** Creates the order of the price [priceId] through the pay way [way]. */
    fun getPayOrder(way: PayWayBean, priceId: Int, comicId: Int, success: (PayBean) -> Unit) {
        launchOnlyResult({
            // id is the price id; comic_id is the comic passed in by the caller.
            val params = account().apply { put("id", priceId); put("comic_id", comicId) }
            // way.path and way.s are passed to the repository along with the signed params.
            repository.getBasePayOrder(way.path, way.s, ParamUtil.sign(params))
        }, success = success, isShowDialog = false)
    }
}
