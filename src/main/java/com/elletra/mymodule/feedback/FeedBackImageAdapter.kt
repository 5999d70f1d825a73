/*
 * Binds each ImageBean to a photo cell in the feedback image grid, showing either a loaded image
 * or the add-photo icon, with a delete button only on some cells. Taps on the image or on the
 * delete button are not handled here: the adapter passes the cell's layout position to the host
 * through the onItemClick and onRemoveClick callbacks. Each tap is debounced for 600 ms by a flag
 * that the click lambda captures, so a new flag is made each time the cell is bound.
 */
package com.elletra.mymodule.feedback

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.ImageBean
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.mymodule.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Description 意见反馈Adapter
 */
class FeedBackImageAdapter : BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_add_photo_layout) {

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        val ivDelete = holder.getView<ImageView>(R.id.iv_delete)
        // Type -2 loads the image without a delete button, -1 shows the fixed add-photo icon with
        // no delete button, and any other value shows the image with a delete button; images get
        // center-crop and a corner radius of 8.
        when (item.type) {
            -2 -> {
                ivDelete.visibility = View.GONE
                ImageLoaderUtils.loadImageCenterCropWithRadius(ivImage, item.path, 8)

            }

            -1 -> {
                ivDelete.visibility = View.GONE
                ivImage.setImageResource(R.mipmap.ic_diary_photo_add)
            }

            else -> {
                ivDelete.visibility = View.VISIBLE
                ImageLoaderUtils.loadImageCenterCropWithRadius(ivImage, item.path, 8)
            }
        }
        // Repeated taps within 600 ms are ignored
        var isImageClicking = false
        ivImage.setOnClickListener {
            MainScope().launch {
                if (isImageClicking) return@launch
                // The host gets holder.layoutPosition, which is the cell's current position and
                // not an index into its own data, so the host has to map it. If no callback is
                // set, the tap does nothing.
                onItemClick?.invoke(holder.layoutPosition)
                // The flag is set only after the callback runs. A second tap that lands within 600
                // ms sees true and returns early.
                isImageClicking = true
                delay(600L)
                isImageClicking = false
            }
        }
        var isDeleteClicking = false
        ivDelete.setOnClickListener {
            MainScope().launch {
                if (isDeleteClicking) return@launch
                onRemoveClick?.invoke(holder.layoutPosition)
                isDeleteClicking = true
                delay(600L)
                isDeleteClicking = false
            }
        }
    }


    /**
     * The host sets these callbacks; both are null until it does.
     */
    public var onItemClick: ((Int) -> Unit)? = null
    public var onRemoveClick: ((Int) -> Unit)? = null

}
