/*
 * Puts a ready-made ad view into an untitled dialog with a see-through window, so only the ad
 * shows; nothing in this class dismisses the dialog.
 */
package com.elletra.indexmodule.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.elletra.indexmodule.R

/**
 * 插屏广告弹窗: shows an ad view an ad SDK has rendered; the SDK closes it through its own close
 * callback.
 */
class InsertAdDialog(private val adView: View) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (adView.parent as? ViewGroup)?.removeView(adView)
        return FrameLayout(inflater.context).apply { addView(adView) }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart; clearing its background leaves the area around
        // the ad transparent.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
