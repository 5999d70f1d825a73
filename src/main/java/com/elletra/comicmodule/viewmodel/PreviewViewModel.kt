/*
 * Backs the comic preview screen. Each request method builds a parameter map with the stored
 * user's id, passes it through ParamUtil.sign, and hands a repository call to launchOnlyResult.
 * The success lambda then publishes the response into one of the LiveData fields the view
 * observes, and error lambdas pass the server message to showMsg. Several methods call the same
 * endpoint with the same parameters and differ only in which LiveData receives the result, so the
 * observer can tell which load finished. The timer methods run viewModelScope coroutines that post
 * to their own LiveData after a wait.
 */
package com.elletra.comicmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.ChapterEmptyEvent
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.comicmodule.bean.ComicChapterBean
import com.elletra.comicmodule.bean.ComicPreviewWrapperBean
import com.elletra.comicmodule.bean.WalletBalanceBean
import com.elletra.comicmodule.http.ComicDetailsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PreviewViewModel : BaseViewModel() {
    /**
     * The repository instance is fetched only when the first request block runs.
     */
    private val repository by lazy {ComicDetailsRepository.getInstance()}

    /**
     * Both getChapterList and getChapterListLoadMore write this field, so it holds the total from
     * whichever list request finished last.
     */
    val totalResult = MutableLiveData<Int>()
    val sleepResult=MutableLiveData<Boolean>()
    val delayScrollResult = MutableLiveData<Int>()
    val waitScrollResult = MutableLiveData<Int>()


    val chapterListResult = MutableLiveData<MutableList<ComicChapterBean>>()
    val chapterListLoadMoreResult = MutableLiveData<MutableList<ComicChapterBean>>()
    val previewListResult = MutableLiveData<ComicPreviewWrapperBean>()
    val previewNextListResult = MutableLiveData<ComicPreviewWrapperBean>()
    val previewLastListResult = MutableLiveData<ComicPreviewWrapperBean>()
    val unLockResult = MutableLiveData<WalletBalanceBean>()
    val onlineHistoryResult = MutableLiveData<Boolean>()
    val userInfoResult = MutableLiveData<UserBean>()
    /**
     * Holds only the job from the most recent sleepSecond call.
     */
    var sleepJob: Job?=null

    /**
     * Chapter list of a comic, 10 per page.
     * @param order true for ascending, false for descending
     */
    fun getChapterList(id: Int, page: Int, order: Boolean) {
        // True becomes "ASC" and false becomes "DESC"; getChapterListLoadMore sends the same
        // choice as 1 or 0 instead.
        val sort = if (order) "ASC" else "DESC"
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                map["id"] = id
                map["page"] = page
                map["order"] = sort
                // The user id is read from SpUser when the block runs, so a change of stored user
                // affects the next request.
                map["user_id"] = SpUser.getUserInfo().user_id
                map["perpage"] = 10
                val params = ParamUtil.sign(map)
                repository.getChapterList(params)
            },
            {
                totalResult.value = it.total
                chapterListResult.value = it.items
                // The event is posted only when the page has items; an empty page still sets
                // chapterListResult to the empty list.
                if(it.items.isNotEmpty()){
                    EventBusHelper.post(ChapterEmptyEvent())
                }
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }

    /**
     * Chapter info for the preview.
     * @param cartoonId Int
     */
    fun getPreviewList(cartoonId: Int) {
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                map["cartoonid"] = cartoonId
                map["user_id"] = SpUser.getUserInfo().user_id
                val params = ParamUtil.sign(map)
                repository.getChapterInfo(params)
            },
            {
                // All three preview methods publish with postValue, while the list and unlock
                // methods assign value directly.
                previewListResult.postValue(it)
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }

    /**
     * Unlocks a comic chapter.
     * @param cartoonId Int
     * @param index position the result is reported for
     */
    fun unLockComic(cartoonId: Int,index: Int) {
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                map["cartoonid"] = cartoonId
                map["user_id"] = SpUser.getUserInfo().user_id
                map["token"] = SpUser.getUserInfo().token
                val params = ParamUtil.sign(map)
                repository.unLockComic(params)
            },
            {
                // The caller's index is stamped onto the response before it is published, so the
                // observer can match the unlock to the position that asked for it; index is not
                // sent to the server.
                it.index=index
                unLockResult.value = it
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }

    /**
     * Sends the same request as getPreviewList, but the result lands in previewNextListResult so
     * the view can treat it as the following chapter.
     */
    fun getNextPreviewList(cartoonId: Int) {
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                map["cartoonid"] = cartoonId
                map["user_id"] = SpUser.getUserInfo().user_id
                val params = ParamUtil.sign(map)
                repository.getChapterInfo(params)
            },
            {
                previewNextListResult.postValue(it)
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }
    /**
     * Next page of the chapter list, 10 per page like getChapterList: both advance the reader's one
     * page counter.
     * @param id Int
     * @param page Int
     * @param order true sends 1, false sends 0
     */
    fun getChapterListLoadMore(id: Int, page: Int, order: Boolean) {
        // For example, order = true sends 1 and false sends 0 under the same "order" key that
        // getChapterList fills with a string.
        val sort = if (order) 1 else 0
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                map["id"] = id
                map["page"] = page
                map["order"] = sort
                map["perpage"] = 10
                map["user_id"] = SpUser.getUserInfo().user_id
                val params = ParamUtil.sign(map)
                repository.getChapterList(params)
            },
            {
                totalResult.value = it.total
                chapterListLoadMoreResult.value = it.items
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }


    /**
     * Sends the same request as getPreviewList, but the result lands in previewLastListResult.
     */
    fun getLastPreviewList(cartoonId: Int) {
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                map["cartoonid"] = cartoonId
                map["user_id"] = SpUser.getUserInfo().user_id
                val params = ParamUtil.sign(map)
                repository.getChapterInfo(params)
            },
            {
                previewLastListResult.postValue(it)
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }

    /**
     * Records online reading history.
     * @param id Int
     * @param cartoonId Int
     * @param chapter_index reading position
     */
    fun addOnlineReadHistory(id: Int, cartoonId: Int, chapter_index: Int) {
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                map["id"] = id
                map["cartoonid"] = cartoonId
                map["chapter_index"] = chapter_index
                map["user_id"] = SpUser.getUserInfo().user_id
                map["token"] = SpUser.getUserInfo().token
                val params = ParamUtil.sign(map)
                repository.addViewHistory(params)
            },
            {
                // Publishes true whatever the response body holds; with isShowError false, errors
                // reach the view only through showMsg.
                onlineHistoryResult.postValue(true)
            },
            {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = false
        )
    }
    /**
     * The user's balance on the server, for the paywall (a device account is stored with 0 coins).
     */
    fun getPersonalInfo() {
        // No error lambda is passed, so failures are handled by launchOnlyResult's defaults, and
        // isShowError is false.
        launchOnlyResult(
            {
                val map = HashMap<String, Any>()
                map["user_id"] = SpUser.getUserInfo().user_id
                map["token"] = SpUser.getUserInfo().token
                repository.getPersonalInfo(params = ParamUtil.sign(map))
            },
            {
                // Only the profile part of the response is published.
                userInfoResult.value = it.profile
            },
            isShowDialog = false,
            isShowError = false
        )
    }

    /**
     * Because delay counts milliseconds, times = 1000 posts after one second. A second call
     * replaces sleepJob without cancelling the earlier job, so both jobs can post sleepResult, and
     * cancelSleepSecond stops only the newer one.
     */
    fun sleepSecond(times: Int) {
        sleepJob= viewModelScope.launch {
            delay(times.toLong())
            sleepResult.postValue(true)
        }
    }
    fun cancelSleepSecond() {
        sleepJob?.cancel()
    }

    /**
     * Waits a fixed 100 ms before posting. viewModelScope cancels the coroutine if the ViewModel
     * is cleared first, and then nothing is posted.
     */
    fun delayScroll(index: Int) {
        viewModelScope.launch {
            delay(100L)
            delayScrollResult.postValue(index)
        }
    }
    /**
     * Uses the same 100 ms timing as delayScroll; the separate LiveData lets the view respond to
     * the two requests differently.
     */
    fun waitScroll(index: Int) {
        viewModelScope.launch {
            delay(100L)
            waitScrollResult.postValue(index)
        }
    }
}
