package com.elletra.comicmodule.activity

import android.view.View
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class PreviewActivityInitListenerClickTwo(
    private val isSingleClick: Ref.BooleanRef,
    private val clickedView: View,
    private val delayMillis: Long,
    private val activity: PreviewActivity,
) :View.OnClickListener{
    override fun onClick(v: View?) {
        MainScope().launch {
            if (isSingleClick.element) return@launch
            val coins =  SpUser.getUserInfo().coins
            // Index readingIndex must lie within the adapter data, or this throws; the unlock goes
            // ahead when coins equal the amount exactly.
            if (coins >= activity.chapterAdapter.data[activity.readingIndex].amount){
                activity.showLoading()
                activity.viewModel.unLockComic( activity.chapterAdapter.data[activity.readingIndex].cartoonid, activity.readingIndex)
            }else{
                // not enough coins: open the recharge center
                RouterHelper.build("/my/RechargeCenterActivity").
                withInt("comic_id",activity.comicId).
                withInt("chapter_id",activity.chapterId).navigation(activity, 10008)
            }
            // The flag is set only after the unlock or navigation is started, so both branches
            // share the same delayMillis debounce window.
            isSingleClick.element = true
            delay(delayMillis)
            isSingleClick.element = false
        }
    }
}
