package com.elletra.comicmodule.activity

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class PreviewActivityInitPaymentChapterClickOne(
    private val isSingleClick: Ref.BooleanRef,
    private val clickedView: View,
    private val delayMillis: Long,
    private val activity: PreviewActivity,
) :View.OnClickListener{
    override fun onClick(v: View?) {
        MainScope().launch {
            if (isSingleClick.element) return@launch
            // Hides the payment panel and clears isShowPayment together, keeping the view and the
            // flag in step.
            activity.binding.includePaymentChapter.flPaymentChapter.visibility = View.GONE
            activity.isShowPayment = false
            // Ignores further taps for delayMillis after the panel is closed.
            isSingleClick.element = true
            delay(delayMillis)
            isSingleClick.element = false
        }
    }

}
