/*
 * Implements the photo picker's ImageEngine with Glide. Three methods load a Uri into an ImageView
 * asynchronously, and getCacheBitmap returns a bitmap synchronously. getInstance hands out a
 * shared instance.
 */
package com.elletra.basicmodule.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.huantansheng.easyphotos.engine.ImageEngine
import java.util.concurrent.ExecutionException

class GlideKEngine : ImageEngine {
    override fun loadPhoto(
        context: Context,
        uri: Uri,
        imageView: ImageView
    ) {
        Glide.with(context)
            .load(uri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    override fun loadGifAsBitmap(
        context: Context,
        gifUri: Uri,
        imageView: ImageView
    ) {
        // asBitmap decodes only the first frame, so the GIF shows as a still image.
        Glide.with(context)
            .asBitmap()
            .load(gifUri)
            .into(imageView)
    }

    override fun loadGif(
        context: Context,
        gifUri: Uri,
        imageView: ImageView
    ) {
        Glide.with(context)
            .asGif()
            .load(gifUri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap {
        // get() blocks the calling thread until the bitmap is ready, so this must run off the main
        // thread. Load failures surface as ExecutionException.
        return Glide.with(context)
            .asBitmap()
            .load(uri)
            .submit(width, height)
            .get()
    }

    companion object {
        @Volatile
        private var instance: GlideKEngine? = null

        // 双重检查锁单例
        fun getInstance(): GlideKEngine {
            // The volatile field plus a second null check inside synchronized mean this method
            // creates at most one instance, even when threads race.
            return instance ?: synchronized(this) {
                instance ?: GlideKEngine().also { instance = it }
            }
        }
    }

}
