/*
 * Shows one AdBean as an image in an untitled dialog with a transparent window. The host can
 * register a listener through setOnItemClick at any time before a tap. A tap on the image
 * dismisses the dialog first and then hands bean.type to that listener, which decides what to
 * open.
 */
package com.elletra.indexmodule.index

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.indexmodule.R

/**
 * 首页广告弹窗: the ad's own image. A tap on it reports the ad's type (1 in-app page, 2 browser,
 * 3 web game) and closes the dialog; the close button only closes it.
 */
class BaseAdDialog(private val bean: AdBean) : DialogFragment() {

    /**
     * Stays null until setOnItemClick is called; a tap before then still closes the dialog but
     * reports nothing.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClick(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_base_ad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! makes a layout without iv_ad fail right here with a NullPointerException.
        val ivAd = view.findViewById<ImageView>(R.id.iv_ad)!!
        ImageLoaderUtils.loadImageCenterCrop(ivAd, bean.ad_image, R.mipmap.ic_load_placeholder_big, R.mipmap.ic_load_error_big)
        ivAd.click {
            // dismissAllowingStateLoss does not throw if the host's state has already been saved,
            // as plain dismiss would.
            dismissAllowingStateLoss()
            onItemClick?.invoke(bean.type)
        }
        view.findViewById<View>(R.id.iv_close)!!.click { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog's window exists, so its theme background can be replaced with a
        // transparent one.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
