/*
 * Loads images into an ImageView with Glide, and each method builds the RequestOptions for one
 * shape: center crop with rounded corners, one rounded corner on a local drawable, center crop
 * with rounded top corners, plain center crop, or a circle. Radii are given in dp and pass through
 * radiusPx, because Glide's corner transformations take pixels. Methods without placeholder
 * arguments use the shared default drawable.
 */
package com.elletra.basicmodule.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.elletra.basicmodule.R
import com.elletra.basicmodule.utils.DpAndPx

/**
 * 图片加载（Glide）；圆角半径单位为 dp
 */
object ImageLoaderUtils {

    /**
     * The placeholder and the error image are the same drawable.
     */
    private val DEF_PLACEHOLDER = R.drawable.widget_image_placeholder
    private val DEF_ERROR = R.drawable.widget_image_placeholder

    /**
     * 居中裁剪 + 四角圆角
     */
    fun loadImageCenterCropWithRadius(
        imageView: ImageView, url: String?, radius: Int,
        placeholder: Int = DEF_PLACEHOLDER, error: Int = DEF_ERROR
    ) {
        // The transformations run in order, so the corners are rounded on the already-cropped
        // bitmap.
        Glide.with(imageView).load(url)
            .apply(
                RequestOptions().transform(CenterCrop(), RoundedCorners(radiusPx(radius)))
                    .placeholder(placeholder).error(error)
            )
            .into(imageView)
    }

    /**
     * 本地图片，只切一个角
     * @param corner 1 左上，2 右上，3 右下，4 左下；其它值四角都切
     */
    fun loadImageSingleRadiusLocal(imageView: ImageView, resId: Int, radius: Int, corner: Int) {
        val r = radiusPx(radius).toFloat()
        // GranularRoundedCorners takes top-left, top-right, bottom-right, bottom-left; corner 3,
        // for example, rounds only the bottom-right.
        val corners = when (corner) {
            1 -> GranularRoundedCorners(r, 0f, 0f, 0f)
            2 -> GranularRoundedCorners(0f, r, 0f, 0f)
            3 -> GranularRoundedCorners(0f, 0f, r, 0f)
            4 -> GranularRoundedCorners(0f, 0f, 0f, r)
            else -> GranularRoundedCorners(r, r, r, r)
        }
        // No placeholder or error drawable is set for this local resource.
        Glide.with(imageView).load(resId).apply(RequestOptions().transform(corners)).into(imageView)
    }

    /**
     * 居中裁剪 + 上方两角圆角；宽高大于 0 时按宽高加载
     */
    fun loadImageCenterCropWithTopRadius(
        imageView: ImageView, url: String?, radius: Int, width: Int, height: Int,
        placeholder: Int, error: Int
    ) {
        val r = radiusPx(radius).toFloat()
        // Only the top-left and top-right corners get the radius.
        var options = RequestOptions().transform(CenterCrop(), GranularRoundedCorners(r, r, 0f, 0f))
            .placeholder(placeholder).error(error)
        // An unmeasured view (size 0) leaves the size to Glide.
        if (width > 0 && height > 0) options = options.override(width, height)
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }

    /**
     * 居中裁剪
     */
    fun loadImageCenterCrop(imageView: ImageView, url: String?, placeholder: Int, error: Int) {
        Glide.with(imageView).load(url)
            .apply(RequestOptions().centerCrop().placeholder(placeholder).error(error))
            .into(imageView)
    }

    /**
     * 圆形图片（头像）
     */
    fun loadRoundImage(imageView: ImageView, url: String?) {
        // The circle crop ignores any radius and uses the default drawables.
        Glide.with(imageView).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(DEF_PLACEHOLDER).error(DEF_ERROR))
            .into(imageView)
    }

    /**
     * For example, 8 dp at density 3 gives 24 px.
     */
    private fun radiusPx(radius: Int): Int = DpAndPx.dp2px(radius.toFloat())
}
