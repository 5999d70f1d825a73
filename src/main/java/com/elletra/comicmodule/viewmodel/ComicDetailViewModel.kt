/*
 * Drives a comic detail screen by sending signed requests through a lazily created repository and
 * publishing each outcome to its own LiveData field for the view to observe. Each public action
 * passes launchOnlyResult three lambdas: the request, a success handler that writes the matching
 * LiveData, and an error handler that mostly copies errMsg into showMsg. Most requests merge the
 * stored user id and token from SpUser through userMap before ParamUtil.sign, so user info has to
 * be saved before they run. A 406 error on like, collect or unlock calls createAccount, which
 * stores a device-based account and then repeats the same action. A cancellable delay job lets the
 * screen run timed events.
 */
package com.elletra.comicmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.base.app.BaseApplication
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.bean.UserInfoBean
import com.elletra.basicmodule.bean.ItemBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.ChapterEmptyEvent
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.utils.DeviceIdUtil
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.comicmodule.bean.ComicChapterBean
import com.elletra.comicmodule.bean.ComicDetailsBean
import com.elletra.comicmodule.bean.ComicPreviewWrapperBean
import com.elletra.comicmodule.bean.WalletBalanceBean
import com.elletra.comicmodule.http.ComicDetailsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ComicDetailViewModel : BaseViewModel() {
    /**
     * Two requests write this field: guess-like writes the number of items it received, and the
     * chapter list writes the server's total. Observers see whichever response arrived last.
     */
    val totalResult = MutableLiveData<Int>()
    val comicDetailsResult = MutableLiveData<ComicDetailsBean>()              //漫画详情
    val comicGuessLikeResult = MutableLiveData<List<ItemBean>>()              //猜你喜欢
    val comicChapterListResult = MutableLiveData<List<ComicChapterBean>>()    //章节列表
    val comicChapterDataResult = MutableLiveData<ComicPreviewWrapperBean>()   //章节内容
    val comicSetReadStatisticsResult = MutableLiveData<Boolean>()             //点击追漫
    val comicAddViewHistoryResult = MutableLiveData<Boolean>()                //增加漫画的播放量
    val comicCollectResult = MutableLiveData<Boolean>()                       //漫画收藏     结果
    val comicDoLikeResult = MutableLiveData<Boolean>()                        //漫画点赞     结果
    val userInfoResult = MutableLiveData<UserBean>()                          //用户信息

    val unLockResult = MutableLiveData<WalletBalanceBean>()                   //解锁漫画
    val priceResult = MutableLiveData<Int>()                                  //解锁漫画需要的单价

    /**
     * The repository is built on the first request that touches it and is then reused for every
     * later call.
     */
    private val repository: ComicDetailsRepository by lazy { ComicDetailsRepository() }  //延迟加载

    val bannerResult = MutableLiveData<List<BannerBean>>()     //广告列表
    val sleepResult = MutableLiveData<Boolean>()
    val noResourceResult = MutableLiveData<Boolean>()
    /**
     * Holds the job from the latest sleepSecond call, or the job passed to setSleepJob.
     * cancelSleepSecond only reaches this one job.
     */
    private var sleepJob: Job? = null//延时任务

    /**
     * 获取漫画详情
     */
    fun getDetails(id: Int) {
        launchOnlyResult(
            {
                getDetailsRequest(id)
            },
            {
                comicDetailsResult.value = it
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     * 猜你喜欢列表
     */
    fun getGuessLikeList(id: Int) {
        launchOnlyResult(
            {
                getGuessLikeListRequest(id)
            },
            {
                comicGuessLikeResult.value = it.items
                // Here the total is only the size of the list that came back, not a count reported
                // by the server.
                totalResult.value = it.items.size
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     * 获取章节列表
     */
    fun getChapterList(id: Int, page: Int, order: Boolean) {
        // true asks for ascending order, so order = true sends "ASC" and false sends "DESC".
        val orderType = if (order) "ASC" else "DESC"
        launchOnlyResult(
            {
                getChapterListRequest(id, page, orderType)
            },
            {
                totalResult.value = it.total
                comicChapterListResult.value = it.items
                // ChapterEmptyEvent is posted only when the returned page holds at least one
                // chapter. An empty page posts nothing.
                if (it.items.isNotEmpty()) {
                    EventBusHelper.post(ChapterEmptyEvent())
                }
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     * 获取章节内容
     */
    fun getChapterData(id: Int, cartoonId: Int, index: Int, type: Int) {
        // type is not sent to the server. It is written onto the result in getChapterDataSuccess
        // so the observer can tell which caller asked for this chapter.
        launchOnlyResult(
            {
                getChapterDataRequest(cartoonId)
            },
            {
                getChapterDataSuccess(type, id, cartoonId, index, it)
            },
            {
                // A 400 code is treated as content that does not exist. It sets noResourceResult
                // instead of showing the error text.
                if (it.code == 400){
                    noResourceResult.postValue(true)
                }else{
                    showMsg.value = it.errMsg
                }
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     *
     * 点击追漫统计
     */
    fun setReadStatistics(id: Int) {
        launchOnlyResult(
            {
                setReadStatisticsRequest(id)
            },
            {
                comicSetReadStatisticsResult.value = true
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     *
     * 增加漫画的播放量
     */
    fun addViewHistory(id: Int, cartoonId: Int, chapter_index: Int) {
        launchOnlyResult(
            {
                addViewHistoryRequest(id, cartoonId, chapter_index)
            },
            {
                comicAddViewHistoryResult.value = true
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     *
     * 漫画收藏     1 收藏  0 未收藏
     */
    fun collectComic(id: Int, type: Int) {
        launchOnlyResult(
            {
                collectComicRequest(id, type)
            },
            {
                // The result mirrors the requested type rather than anything the server returns:
                // type 1 gives true, and any other value gives false.
                comicCollectResult.value = type == 1
            },
            {
                // On 406 the device account is created with action code 1 and the collect is
                // repeated. The error message is shown in either case.
                if (it.code == 406) {
                    createAccount(1, id, type)
                }
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     *
     * 漫画点赞    1 点赞  0 取消点赞
     */
    fun doLikeComic(id: Int, type: Int) {
        launchOnlyResult(
            {
                doLikeComicRequest(id, type)
            },
            {
                comicDoLikeResult.value = type == 1
            },
            {
                if (it.code == 406) {
                    createAccount(0, id, type)
                }
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     *
     * 点击章节解锁
     */
    fun unLockComic(cartoonId: Int, index: Int) {
        launchOnlyResult(
            {
                unLockComicRequest(cartoonId)
            },
            {
                // The index is never sent. It is attached to the wallet result so the view knows
                // which chapter position was unlocked.
                unLockComicSuccess(index, it)
            },
            {
                if (it.code == 406) {
                    createAccount(2, cartoonId, index)
                }
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    /**
     *  获取用户的信息
     * @param price 需要拿到金额
     */
    fun getPersonalInfo(price: Int) {
        // price is not part of the request. It is published to priceResult only after the profile
        // loads, so observers get the price together with fresh user data.
        launchOnlyResult(
            {
                val map = hashMapOf<String, Any>()
                map["user_id"] = SpUser.getUserInfo().user_id
                map["token"] = SpUser.getUserInfo().token
                repository.getPersonalInfo(params = ParamUtil.sign(map))
            },
            {
                priceResult.value = price
                userInfoResult.value = it.profile
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isNetWork = true
        )
    }

    //==================同步账号========================

    /**
     * type  0 点赞   1 收藏    2  解锁
     */
    private fun createAccount(type: Int, id: Int, data: Int) {
        // The device id is read before the coroutine starts. The request carries only unique_id,
        // with no user id or token, because its purpose is to obtain them.
        val deviceId = DeviceIdUtil.getDeviceId(BaseApplication.instance)
        viewModelScope.launch {
            var map = hashMapOf<String, Any>()
            map["unique_id"] = deviceId
            val result = repository.createAccount(ParamUtil.sign(map))
            if (result.isSuccess()) {
                // The new account is saved before the retry, so the retried request's userMap
                // picks up the new user_id and token. The saved record starts with 0 coins and no
                // bound mobile.
                SpUser.saveUserInfo(
                    UserInfoBean(
                        result.data.user_id,
                        result.data.token,
                        true,
                        0,
                        result.data.user_type,
                        isBindMobile = false,
                        vip_expires_time = result.data.vip_expires_time,
                        account = result.data.account,
                        coins = 0
                    )
                )
                // type picks which action to repeat, and data is that action's original second
                // argument: the like or collect type, or the chapter index. Any other type repeats
                // nothing. If account creation fails, nothing is retried and no message is shown.
                when (type) {
                    0 -> {
                        doLikeComic(id, data)
                    }
                    1 -> {
                        collectComic(id, data)
                    }
                    2 -> {
                        unLockComic(id, data)
                    }
                }
            }
        }
    }

    //==================同步账号  end========================

    /**
     * 查询广告
     */
    fun  getAdBanner(){
        // The banner request signs an empty map, so it carries no user credentials. The result is
        // delivered with postValue.
        launchOnlyResult(
                {
                    var map = hashMapOf<String, Any>()
                    repository.adBanner(ParamUtil.sign(map))
                },
                {
                    bannerResult.postValue(it.items)
                },
                {
                    showMsg.value = it.errMsg
                },
                isShowDialog = false,
                isNetWork = true
        )
    }

    /**
     * 广告统计
     */
    fun statisticalClick(adid: String, type: String) {
        // Both outcomes are ignored, so a failed click report gives the user no feedback.
        launchOnlyResult(
                {
                    statisticalClickRequest(adid, type)
                },
                {
                    //成功
                },
                {
                    //失败
                },
                isShowDialog = false,
                isNetWork = true
        )
    }

    fun getSleepJob(): Job? {
        return sleepJob
    }

    /**
     * Lets a caller replace or clear the tracked job. Replacing it does not cancel the job that
     * was tracked before.
     */
    fun setSleepJob(sleepJob: Job?) {
        this.sleepJob = sleepJob
    }

    fun sleepSecond(times: Int){
        // Each call replaces sleepJob without cancelling the earlier job. An earlier job that is
        // still pending will still post when its own delay ends.
        sleepJob = viewModelScope.launch {
            // delay takes milliseconds, so times = 3000 waits three seconds before sleepResult
            // becomes true.
            delay(times.toLong())
            sleepResult.postValue(true)
        }
    }

    fun cancelSleepSecond(){
        sleepJob?.cancel()
    }

    /**
     * 直接解锁章节 (ComicPreviewActivity): params["id"] is the chapter id.
     */
    fun unLock(params: HashMap<String, String?>, index: Int) {
        // A missing or non-numeric id becomes 0, which is then passed as the cartoonId of
        // unLockComic.
        unLockComic(params["id"]?.toIntOrNull() ?: 0, index)
    }

    //==================请求========================

    private fun userMap(): HashMap<String, Any> {
        // The user info is read again on every call, so credentials saved by createAccount are
        // used by every request built afterwards.
        val map = hashMapOf<String, Any>()
        map["user_id"] = SpUser.getUserInfo().user_id
        map["token"] = SpUser.getUserInfo().token
        return map
    }

    private suspend fun getDetailsRequest(id: Int) =
        repository.getDetails(ParamUtil.sign(userMap().apply { put("id", id) }))

    /**
     * Guess-like and read statistics send only the comic id, with no user credentials.
     */
    private suspend fun getGuessLikeListRequest(id: Int) =
        repository.getGuessLikeList(ParamUtil.sign(hashMapOf<String, Any>("id" to id)))

    private suspend fun getChapterListRequest(id: Int, page: Int, order: String) =
        repository.getChapterList(ParamUtil.sign(userMap().apply {
            put("id", id)
            put("page", page)
            put("order", order)
            // The page size is fixed at 10, so page 2 asks for the second group of ten chapters in
            // the chosen order.
            put("perpage", 10)
        }))

    private suspend fun getChapterDataRequest(cartoonId: Int) =
        repository.getChapterInfo(ParamUtil.sign(userMap().apply { put("cartoonid", cartoonId) }))

    /**
     * type is the request key of the caller (more, page, last, buy); it travels back on the result.
     */
    private fun getChapterDataSuccess(type: Int, id: Int, cartoonId: Int, index: Int, data: ComicPreviewWrapperBean) {
        // The returned bean is changed in place before it is published, so the type value travels
        // with the data itself.
        data.type = type
        comicChapterDataResult.value = data
    }

    private suspend fun setReadStatisticsRequest(id: Int) =
        repository.setReadStatistics(ParamUtil.sign(hashMapOf<String, Any>("id" to id)))

    private suspend fun addViewHistoryRequest(id: Int, cartoonId: Int, chapterIndex: Int) =
        repository.addViewHistory(ParamUtil.sign(userMap().apply {
            put("id", id)
            put("cartoonid", cartoonId)
            put("chapter_index", chapterIndex)
        }))

    private suspend fun collectComicRequest(id: Int, type: Int) =
        repository.collectComic(ParamUtil.sign(userMap().apply {
            put("id", id)
            put("type", type)
        }))

    private suspend fun doLikeComicRequest(id: Int, type: Int) =
        repository.doLikeComic(ParamUtil.sign(userMap().apply {
            put("id", id)
            put("type", type)
        }))

    private suspend fun unLockComicRequest(cartoonId: Int) =
        repository.unLockComic(ParamUtil.sign(userMap().apply { put("cartoonid", cartoonId) }))

    private fun unLockComicSuccess(index: Int, data: WalletBalanceBean) {
        // Same pattern as getChapterDataSuccess: the caller's index is stored on the wallet bean
        // before it is published.
        data.index = index
        unLockResult.value = data
    }

    /**
     * Both the ad id and the click type are sent as strings, without user credentials.
     */
    private suspend fun statisticalClickRequest(adid: String, type: String) =
        repository.statisticalClick(ParamUtil.sign(hashMapOf<String, Any>("adid" to adid, "type" to type)))
}
