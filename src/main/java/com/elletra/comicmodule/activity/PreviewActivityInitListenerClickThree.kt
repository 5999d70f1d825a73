package com.elletra.comicmodule.activity

import android.view.View
import com.elletra.basicmodule.router.RouterHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class PreviewActivityInitListenerClickThree(
    private val isSingleClick: Ref.BooleanRef,
    private val clickedView: View,
    private val delayMillis: Long,
    private val activity: PreviewActivity,
) : View.OnClickListener{
    override fun onClick(v: View?) {
        MainScope().launch {
            if (isSingleClick.element) return@launch
            // Request code 10009 identifies the result coming back from the VIP payment screen,
            // separate from 10008 used for recharge.
            RouterHelper.build("/vip/VipPayActivity")
                .withInt("comic_id",activity.comicId)
                .withInt("chapter_id",activity.chapterId).navigation(activity, 10009)
            // Set after navigation so repeated taps within delayMillis cannot open the payment
            // screen twice.
            isSingleClick.element = true
            delay(delayMillis)
            isSingleClick.element = false
        }
    }
}
