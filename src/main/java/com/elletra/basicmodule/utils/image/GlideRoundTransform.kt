/*
 * A Glide bitmap transformation that first center-crops to the target size, then rounds the
 * corners with a pixel radius. equals, hashCode and updateDiskCacheKey all depend on the class id
 * and radiusPx, so Glide treats two instances with the same radius as the same transform for
 * memory and disk caching.
 */
package com.elletra.basicmodule.utils.image

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.elletra.basicmodule.utils.DpAndPx
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide 圆角变换：先居中裁剪到目标尺寸，再切圆角
 * @param radius 圆角半径（dp）
 */
class GlideRoundTransform(radius: Int) : BitmapTransformation() {

    /**
     * Converted from dp once, at construction, with the density at that time.
     */
    private val radiusPx: Int = DpAndPx.dp2px(radius.toFloat())

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius is written as 4 big-endian bytes, so each radius gives its own cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radiusPx == radiusPx

    override fun hashCode(): Int = ID.hashCode() * 31 + radiusPx

    companion object {
        private const val ID = "com.elletra.basicmodule.utils.image.GlideRoundTransform"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
