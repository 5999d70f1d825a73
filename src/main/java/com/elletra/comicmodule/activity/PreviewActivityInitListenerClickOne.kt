package com.elletra.comicmodule.activity

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class PreviewActivityInitListenerClickOne(
    private val isSingleClick: Ref.BooleanRef,
    private val clickedView: View,
    private val delayMillis: Long,
    private val activity: PreviewActivity,
):View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // The shared flag drops clicks that arrive within delayMillis of the last handled one,
            // so the menu is not toggled twice.
            if (isSingleClick.element) return@launch
            activity.switchSettingMenu()
            isSingleClick.element = true
            delay(delayMillis)
            isSingleClick.element = false
        }
    }

}
