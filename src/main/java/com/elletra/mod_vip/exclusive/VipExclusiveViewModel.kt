/*
 * Wraps four repository calls, each with its params signed by ParamUtil.sign, and posts each reply
 * to its own LiveData for the fragment to observe. Apart from the lazily made repository, it keeps
 * no state of its own. Only the paging call reports failure, through selectFailResult, so the list
 * can mark its load-more failed. None of the calls shows a dialog.
 */
package com.elletra.mod_vip.exclusive

import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.bean.IndexItemBean
import com.elletra.basicmodule.bean.IndexSelectBean
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.mod_vip.http.VipRepository

/**
 * The VIP-exclusive page's data: banners, recommendation groups and the "for your choice" pages.
 */
class VipExclusiveViewModel : BaseViewModel() {
    private val repository by lazy { VipRepository.getInstance() }

    val bannerResult = MutableLiveData<List<BannerBean>>()
    val recommendResult = MutableLiveData<List<IndexItemBean>>()
    val selectResult = MutableLiveData<IndexSelectBean>()
    val selectFailResult = MutableLiveData<Boolean>()

    fun getBanner() {
        // An empty params map is signed before the call, as in every request here.
        launchOnlyResult({ repository.getBanner(ParamUtil.sign(hashMapOf())) },
            success = { bannerResult.value = it.items }, isShowDialog = false)
    }

    fun getRecommend() {
        launchOnlyResult({ repository.getRecommend(ParamUtil.sign(hashMapOf())) },
            success = { recommendResult.value = it.items }, isShowDialog = false)
    }

    /** The page after the comic [lastId] (0 = the first page). */
    fun getMoreSelect(lastId: Int) {
        // The server pages by the last comic seen rather than by a page number.
        launchOnlyResult({ repository.getMoreSelect(ParamUtil.sign(hashMapOf("last_id" to lastId))) },
            success = { selectResult.value = it },
            error = { selectFailResult.value = true }, isShowDialog = false)
    }

    /** Counts a click on the ad [adid]; nothing is shown either way. */
    fun statisticalClick(adid: String, type: String) {
        // Neither success nor error shows anything to the user.
        launchOnlyResult({ repository.statisticalAdClick(ParamUtil.sign(hashMapOf("adid" to adid, "type" to type))) },
            success = {}, isShowDialog = false, isShowError = false)
    }
}
