/*
 * Loads the home screen's data through the index repository and publishes each result into its own
 * LiveData for the view to observe. Each public method starts one request through the inherited
 * launchOnlyResult, with the loading dialog off and error display on. On success it writes the
 * matching LiveData, and on failure it posts the error message to showMsg. The methods are
 * independent and can be called in any order.
 */
package com.elletra.indexmodule.recommend

import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.bean.IndexItemBean
import com.elletra.basicmodule.bean.SelectBean
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.indexmodule.bean.ConfigBean
import com.elletra.indexmodule.bean.TipsBean
import com.elletra.indexmodule.http.IndexRepository
import com.silas.basicmodule.http.error.ExceptionHandle

class HomeViewModel : BaseViewModel() {
    /**
     * Created on first access, so the repository is not built until a fetch method runs.
     */
    private val repository: IndexRepository by lazy { IndexApiFactory.getIndexRepository() }
    /**
     * Total count from the paged select response, posted together with each page in getMoreSelect.
     */
    val totalResult = MutableLiveData<Int>()
    /**
     * Set only to true, and only by getPageConfig and getRecommend, when the failure is a network
     * error or carries code 403; nothing here resets it.
     */
    val netErrorResult = MutableLiveData<Boolean>()
    val bannerResult = MutableLiveData<List<BannerBean>>()
    val recommendResult = MutableLiveData<List<IndexItemBean>>()
    val selectResult = MutableLiveData<List<SelectBean>>()
    val homeConfigResult = MutableLiveData<List<ConfigBean>>()
    val tipsResult = MutableLiveData<TipsBean>()

    fun getPageConfig() {
        // An empty parameter map is passed through ParamUtil.sign, and the result is what
        // getHomeConfig receives.
        launchOnlyResult({ repository.getHomeConfig(ParamUtil.sign(hashMapOf())) },
            success = {
                homeConfigResult.value = it.items as MutableList<ConfigBean>
            },
            error = {
                if (it.code == ExceptionHandle.NETWORK_ERROR || it.code == 403) {
                    netErrorResult.value = true
                }
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true)
    }

    fun getBanner(channelType:Int) {
        launchOnlyResult({ repository.fetchBanner(channelType) },
            success = {
                bannerResult.value = it.items as MutableList<BannerBean>
            },
            error = {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true)
    }

    fun getRecommend(channelType:Int) {
        launchOnlyResult({ repository.fetchRecommend(channelType) },
            success = {
                recommendResult.value = it.items
            },
            error = {
                if (it.code == ExceptionHandle.NETWORK_ERROR || it.code == 403) {
                    netErrorResult.value = true
                }
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true)
    }

    /**
     * Each response replaces selectResult instead of appending to it, so any joining of successive
     * pages for the same lastId sequence is left to the observer.
     */
    fun getMoreSelect(channelType:Int, lastId: Int) {
        launchOnlyResult({ repository.fetchMoreSelect(channelType,lastId) },
            success = {
                selectResult.value = it.items
                totalResult.value = it.total
            },
            error = {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true)
    }

    /**
     * tipsResult receives the whole response object, not an items list.
     */
    fun getDialogData() {
        launchOnlyResult({ repository.getDialogData(ParamUtil.sign(hashMapOf())) },
            success = {
                tipsResult.value = it
            },
            error = {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true)
    }

    /**
     * Both callbacks are empty, so neither success nor failure changes any LiveData here.
     */
    fun statisticalClick(adid: String, type: String) {
        launchOnlyResult({ repository.sendStatisticalClick(adid,type) },success = {},
            error = {},
            isShowDialog = false,
            isShowError = true)
    }
}
