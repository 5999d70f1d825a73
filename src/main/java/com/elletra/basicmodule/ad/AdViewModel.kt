/*
 * Drives ad-related screen work: loading ad configuration and a connect URL, running timers, and
 * sending ad statistics and coin requests. Calls run through launchOnlyResult or plain
 * viewModelScope coroutines and publish into LiveData fields the UI observes. Each request map is
 * passed through ParamUtil.sign before sending. countdown and oneSec share one job slot, so
 * closeCountDown cancels whichever started last.
 */
package com.elletra.basicmodule.ad

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.http.RetrofitUtils
import com.elletra.basicmodule.utils.ParamUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdViewModel : BaseViewModel() {
    /**
     * Holds only the latest timer; starting another overwrites the reference without cancelling
     * the earlier one.
     */
    private var job: Job? = null

    private val mService by lazy { RetrofitUtils.getServiceCoroutineAgain(AdService::class.java) }
    private val initService by lazy { RetrofitUtils.getServiceCoroutineAgain(AdService::class.java) }
    private var repository: AdRepository = AdRepository.getInstance()
    val adConfigResult = MutableLiveData<List<AdBean>>()
    val netErrorResult = MutableLiveData<Boolean>()
    val countdownResult = MutableLiveData<Int>()
    val oneSecResult = MutableLiveData<Int>()
    val getCoinResult = MutableLiveData<Boolean>()
    val connectUrl = MutableLiveData<String>()

    fun getConnectUrl(){
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                val map1 = ParamUtil.sign(map)
                 initService.getConnectUrl(map1)
            },
            {
                // Uses postValue because isIOThread is true, and converts the result with
                // toString.
                connectUrl.postValue(it.toString())
            },
            { showMsg.value = it.errMsg },isShowDialog = false,isIOThread = true
        )
    }

    /**
     * Replaces the repository with a fresh instance, since getInstance never reuses one.
     */
    fun reInitRepository() {
        repository = AdRepository.getInstance()
    }

    fun getAdConfig() {
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                val map1 = ParamUtil.sign(map)
                repository.getAdConfig(map1)
            },
            {
                adConfigResult.postValue(it)
            },
            {
                // Failures report false on netErrorResult instead of showing a message, unlike
                // getConnectUrl.
                netErrorResult.setValue(false)
            },isShowDialog = false,isIOThread = false
        )
    }

    /**
     * 倒计时
     * @param length Int
     */
    fun countdown(length: Int) {
        // Example: length 3 emits 2, 1, 0 one second apart and then stops; length 0 or less emits
        // nothing.
        var length = length
        job = viewModelScope.launch {
            while (length > 0) {
                delay(1000)
                length--
                countdownResult.value = length
            }
        }
    }

    /**
     * Cancels the stored job but keeps the reference; cancelling an already finished job does
     * nothing.
     */
    fun closeCountDown() {
        if (job != null) {
            job!!.cancel()
        }
    }

    /**
     * Emits 0 once after one second; because it overwrites job, closeCountDown then stops this
     * timer rather than an earlier countdown.
     */
    fun oneSec() {
        job = viewModelScope.launch {
            delay(1000)
            oneSecResult.value = 0
        }
    }

    fun statisticalClick(adid: String, type: String) {
        viewModelScope.launch {
            try {
                val map = HashMap<String, Any>()
                map["adid"] = adid
                map["type"] = type
                // The response is discarded; only exceptions surface, as false on netErrorResult.
                mService.statisticalClick(ParamUtil.sign(map))
            } catch (e: Exception) {
                netErrorResult.value = false
            }
        }
    }

    fun statisticalFrequency(adid: String) {
        viewModelScope.launch {
            try {
                val map = HashMap<String, Any>()
                map["adid"] = adid
                mService.statisticalFrequency(ParamUtil.sign(map))
            } catch (e: Exception) {
                netErrorResult.value = false
            }
        }
    }


    // 获取金币
    fun getCoin() {
        viewModelScope.launch {
           try {
               val map = HashMap<String, Any>()
               // setValue works here because viewModelScope dispatches on the main thread.
               val userInfo = SpUser.getUserInfo()
               map["user_id"] = userInfo.user_id
               map["token"] = userInfo.token
               val coin = mService.getCoin(ParamUtil.sign(map))
               getCoinResult.setValue(coin.isSuccess)
           }catch (e:Exception){
               netErrorResult.value = false
           }
        }
    }


}
