/*
 * Issues the notice requests, each signed with the saved user's id and token, and posts the
 * replies to LiveData. A list reply posts its total before its items, so an observer of the items
 * already sees the total of the same reply. Only the list request reports a network failure.
 */
package com.elletra.mymodule.message

import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.mymodule.http.MyRepository
import com.silas.basicmodule.http.error.ExceptionHandle

/**
 * 消息中心：公告列表（分页）、删除、详情
 */
class MessageCenterViewModel : BaseViewModel() {

    private val repository by lazy { MyRepository.getInstance() }
    val messageListResult = MutableLiveData<List<MessageBean>>()
    val totalResult = MutableLiveData<Int>()
    val messageDeleteResult = MutableLiveData<Boolean>()
    val netErrorResult = MutableLiveData<Boolean>()
    val messageDetailsResult = MutableLiveData<MessageBean>()

    /** user_id and token of the saved user (0 and "" for a guest). */
    private fun userParams(): HashMap<String, Any> = hashMapOf(
        "user_id" to SpUser.getUserInfo().user_id,
        "token" to SpUser.getUserInfo().token
    )

    /**
     * page is sent as given, with up to 10 notices a page.
     */
    fun getMessageList(page: Int) {
        launchOnlyResult(
            {
                repository.getNoticeList(ParamUtil.sign(userParams().apply {
                    put("page", page)
                    put("perpage", 10)
                }))
            },
            {
                // The total is set first: the list observer reads it.
                totalResult.value = it.total
                messageListResult.value = it.items
            },
            {
                // Other errors raise nothing here.
                if (it.code == ExceptionHandle.NETWORK_ERROR) netErrorResult.value = true
            }
        )
    }

    fun deleteNotice(id: Int) {
        // Posts only true; the result does not say which notice was deleted, so the caller keeps
        // the id.
        launchOnlyResult(
            { repository.deleteNotice(ParamUtil.sign(userParams().apply { put("id", id) })) },
            { messageDeleteResult.value = true }
        )
    }

    fun getMessageDetails(id: Int) {
        // The reply is posted whole.
        launchOnlyResult(
            { repository.getNoticeDetails(ParamUtil.sign(userParams().apply { put("id", id) })) },
            { messageDetailsResult.value = it }
        )
    }
}
