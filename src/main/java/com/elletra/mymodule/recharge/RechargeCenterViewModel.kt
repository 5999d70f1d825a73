package com.elletra.mymodule.recharge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.PayBean
import com.elletra.basicmodule.bean.PayStatusBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.mymodule.http.MyRepository
import com.elletra.mymodule.recharge.bean.CoinsPriceListBean
import com.elletra.mymodule.recharge.bean.PayConfigBean
import com.elletra.mymodule.recharge.bean.PayWayBean

/**
 * 充值中心: coin prices, wallet balance, pay ways, orders and their status. The screen shows and
 * hides its own loading, so no call here drives it.
 */
class RechargeCenterViewModel : BaseViewModel() {
    /**
     * Lazy, so the repository is first fetched by the first request and not when the view model is
     * made.
     */
    private val repository by lazy { MyRepository.getInstance() }

    private val coinsPriceResult = MutableLiveData<CoinsPriceListBean>()
    private val payConfigResult = MutableLiveData<PayConfigBean?>()
    private val payStatusResult = MutableLiveData<PayStatusBean>()
    private val userInfoResult = MutableLiveData<UserBean>()
    private val netErrorResult = MutableLiveData<Int>()

    fun getCoinsPriceResult(): LiveData<CoinsPriceListBean> = coinsPriceResult
    fun getPayConfigResult(): LiveData<PayConfigBean?> = payConfigResult
    fun getPayStatusResult(): LiveData<PayStatusBean> = payStatusResult
    fun getUserInfoResult(): LiveData<UserBean> = userInfoResult
    fun getNetErrorResult(): LiveData<Int> = netErrorResult

    /**
     * Read from SpUser on each call, so a request carries the user and token current at that
     * moment.
     */
    private fun userMap() = hashMapOf<String, Any>(
        "user_id" to SpUser.getUserInfo().user_id,
        "token" to SpUser.getUserInfo().token
    )

    //金额列表: any failure leaves nothing to pay for, so the screen shows its retry view
    fun getCoinsPrice() {
        // Only this call posts errors to netErrorResult. The others pass no error handler.
        launchOnlyResult(
            block = { repository.getCoinsPrice(ParamUtil.sign(hashMapOf())) },
            success = { coinsPriceResult.value = it },
            error = { netErrorResult.value = it.code },
            isShowDialog = false
        )
    }

    //个人信息（钱包余额）
    fun getPersonalInfo() {
        launchOnlyResult(
            block = { repository.getPersonalInfo(ParamUtil.sign(userMap())) },
            success = { userInfoResult.value = it.profile },
            isShowDialog = false
        )
    }

    //支付配置
    fun getPayConfig() {
        launchOnlyResult(
            block = { repository.getPayConfig(ParamUtil.sign(hashMapOf())) },
            success = { payConfigResult.value = it },
            isShowDialog = false
        )
    }

    /**
     * Creates the order of price [priceId] with the pay way's own action (its path and s).
     */
    fun getPayOrder(way: PayWayBean, priceId: Int, success: (PayBean) -> Unit, complete: () -> Unit) {
        // The order is not posted to LiveData. success and complete go straight to the caller, and
        // way.path with way.s pick the action.
        launchOnlyResult(
            block = {
                val paramMap = userMap()
                paramMap["id"] = priceId
                repository.getBasePayOrder(way.path, way.s, ParamUtil.sign(paramMap))
            },
            success = success,
            complete = complete,
            isShowDialog = false
        )
    }

    //监听支付结果
    fun getOrderStatus(goodsId: String) {
        // goods_id is the only parameter, so this request carries no user_id or token.
        launchOnlyResult(
            block = { repository.getOrderStatus(ParamUtil.sign(hashMapOf<String, Any>("goods_id" to goodsId))) },
            success = { payStatusResult.value = it },
            isShowDialog = false
        )
    }
}

/** The screen reads the base's showMsg in getter form; a member of that name would clash with it. */
internal fun RechargeCenterViewModel.getShowMsg(): LiveData<String> = showMsg

/** The screen reads the balance in getter form; UserBean holds it as a Kotlin property. */
internal fun UserBean.getCoins(): Int = coins
