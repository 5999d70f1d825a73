/*
 * Binds a two-type list for a comic reader: type 0 rows show one comic page image, and type -1
 * rows show an information-flow ad. Page rows load through Glide as bitmaps that are copied into
 * the row's BigImageView, with a tap-to-reload path after a failure that also notifies the
 * onLoadingClick callback. Ad rows read a comma-separated source order from the item's name and
 * walk it through whatAdLogic, which calls one of two ad SDK wrappers; each wrapper's failure
 * callback moves on to the next source. The adapter-wide adTimes counter is the cursor for that
 * walk: it is reset on each ad bind and advanced on each attempt. Host code registers the three
 * callbacks through the setters before binding.
 */
package com.elletra.comicmodule.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.davemorrissey.labs.subscaleview.ImageSource
import com.example.lib_ad_linke.callback.InfoFlowCallback
import com.example.lib_ad_linke.linke.LinKeAdPlug
import com.elletra.basicmodule.utils.ScreenUtil
import com.elletra.comicmodule.R
import com.elletra.comicmodule.bean.ComicPreviewBean
import com.elletra.comicmodule.widget.BigImageView
import com.ralneza.beizi.BeiZiAdPlug
import com.ralneza.callback.InfoFlowAdCallBack

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Takes the hosting activity, which the showLkInfoFlowAd request needs, and the screen size, of
 * which screenWidth caps the decoded page width. The base adapter is given null, so it starts with
 * no items, and LoadMoreModule adds the base library's load-more support.
 */
class ComicPreviewAdapter(
    activity: Activity,
    var screenWidth: Int,
    var screenHeight: Int
) : BaseMultiItemQuickAdapter<ComicPreviewBean, BaseViewHolder>(null), LoadMoreModule {

    /**
     * Nullable and mutable so the host can drop the reference; showLkInfoFlowAd requests nothing
     * while it is null.
     */
    var activity: Activity? = activity

    /**
     * Invoked after a tap on a failed page has restarted its load.
     */
    private var onLoadingClick: (() -> Unit)? = null
    /**
     * onAdCloseClick receives the adapter position of the ad row that closed; onAdClick an ad's
     * url and its open type.
     */
    private var onAdCloseClick: ((position: Int) -> Unit)? = null
    private var onAdClick: ((url: String, type: Int) -> Unit)? = null

    /**
     * Each setter replaces any earlier callback. None of them is required, because every
     * invocation goes through a safe call.
     */
    fun setOnLoadingClick(block: () -> Unit) { onLoadingClick = block }
    fun setOnAdCloseClick(block: (position: Int) -> Unit) { onAdCloseClick = block }
    fun setOnAdClick(block: (url: String, type: Int) -> Unit) { onAdClick = block }

    /**
     * One counter shared by every ad row. It counts attempts for the ad row bound most recently
     * and indexes the next source in that row's list. convert resets it to 0, and whatAdLogic
     * increments it before each dispatch.
     */
    var adTimes = 0

    /**
     * The type keys must match ComicPreviewBean.itemType: -1 selects the ad layout and 0 selects
     * the page layout.
     */
    init {
        addItemType(-1, R.layout.item_comic_preview_ad)
        addItemType(0, R.layout.item_cartoon_preview)
    }

    override fun convert(holder: BaseViewHolder, item: ComicPreviewBean) {
        when (item.itemType) {
            0 -> {
                val ivComic = holder.getView<BigImageView>(R.id.iv_comic)
                ivComic.setVisibility(View.VISIBLE)
                ivComic.setZoomEnabled(false)
                // Each bind starts a new request. The URL is both the source and, through the
                // signature, part of the cache key.
                loadImageWithBitmap(
                    item.url, ivComic,
                    System.currentTimeMillis()
                )
            }

            -1 -> {
                val clAdLayout = holder.getView<ConstraintLayout>(R.id.cl_ad)
                val adFrameLayout = holder.getView<FrameLayout>(R.id.ad_frame_preview)
                val iv_close = holder.getView<ImageView>(R.id.iv_close)
                // A fresh, parentless view is inflated on every bind. It is only handed to the ad
                // wrappers as their click view.
                val closeView = LayoutInflater.from(context)
                    .inflate(R.layout.item_ad_close_layout, null)
                // 防止600ms内重复点击
                val closeClickRef = Ref.BooleanRef()
                // The close button hides the whole ad row locally and does not call
                // onAdCloseClick, which fires only from the SDK close callbacks. closeClickRef
                // drops any click that comes within 600 ms of a handled one.
                iv_close.setOnClickListener {
                    MainScope().launch {
                        if (closeClickRef.element) return@launch
                        adFrameLayout.visibility = View.GONE
                        clAdLayout.visibility = View.GONE
                        closeClickRef.element = true
                        delay(600)
                        closeClickRef.element = false
                    }
                }
                // Restarts the source walk for this row. Example with name "2,1": adTimes becomes
                // 1 and showLkInfoFlowAd is tried. On its error adTimes is 1, which is below 3 and
                // below the list size 2, so array[1] = "1" tries showBzInfoFlowAd and adTimes
                // becomes 2. A second error stops the walk, because 2 is not below the size.
                adTimes = 0
                val array = item.name.split(",")
                whatAdLogic(
                    adFrameLayout,
                    clAdLayout,
                    closeView,
                    iv_close,
                    holder.layoutPosition,
                    array[adTimes], item.name
                )
            }

        }
    }


    private fun loadImageWithDrawable(
        url: String,
        imageView: ImageView,
        loading: ConstraintLayout,
        time: Long,
    ) {
        val options =
            RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .placeholder(R.mipmap.ic_comic_loading_default)
                .error(R.mipmap.ic_comic_load_error_default)
                .override(screenWidth, Integer.MAX_VALUE)
        Glide.with(context)
            .asDrawable()
            .load(url)
            .timeout(10000)
            .skipMemoryCache(true)//设置跳过内存缓存
            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置磁盘缓存原图和处理后的图片
            .apply(options)
            .signature(ObjectKey(url))
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    loading.visibility = View.GONE
                    imageView.setOnClickListener {
                        loadImageWithDrawable(url, imageView, loading, time)
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    loading.visibility = View.GONE
                    return false
                }
            }).into(imageView)
    }

    private fun loadImageWithBitmap(
        url: String,
        imageView: BigImageView,
        time: Long
    ) {
        // RGB_565 uses 2 bytes per pixel instead of 4. CENTER_INSIDE with override(screenWidth,
        // MAX_VALUE) only scales images down to fit the width: a 1440x4000 page on a 1080-wide
        // screen is scaled by 1080/1440 = 0.75 to about 1080x3000, while a narrower page keeps its
        // size.
        val options =
            RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .placeholder(R.mipmap.ic_comic_loading_default)
                .error(R.mipmap.ic_comic_load_error_default)
                .override(screenWidth, Integer.MAX_VALUE)
        // Each request waits up to 10000 ms before it fails.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .timeout(10000)
            .skipMemoryCache(true)//设置跳过内存缓存
            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置磁盘缓存原图和处理后的图片
            .apply(options)
            .signature(ObjectKey(url))
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the error image is set through the view's own setImage. Returning
                    // false lets Glide also pass the error to the target, whose onLoadFailed
                    // ignores it.
                    imageView.setImage(
                        ImageSource.resource(R.mipmap.ic_comic_load_error_default)
                    )
                    imageView.background = null
                    imageView.changeTouchAble(true)
                    val reloadClickRef = Ref.BooleanRef()
                    // Tapping the failed page shows a black shape, starts a new load of the same
                    // URL and then calls onLoadingClick. reloadClickRef drops taps for 600 ms
                    // after a handled one, so a double tap starts only one request.
                    imageView.setOnClickListener {
                        MainScope().launch {
                            if (reloadClickRef.element) return@launch
                            Log.e("log", "错误重新加载")
                            imageView.setImage(ImageSource.resource(R.drawable.shape_black))
                            loadImageWithBitmap(url, imageView, time)
                            onLoadingClick?.invoke()
                            reloadClickRef.element = true
                            delay(600)
                            reloadClickRef.element = false
                        }
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    imageView.changeTouchAble(false)
                    // The mutable RGB_565 copy gives the view a bitmap of its own, so the view
                    // keeps its pixels after the target is cleared and Glide releases the original
                    // resource.
                    val bitmap = resource.copy(Bitmap.Config.RGB_565, true)
                    imageView.setImage(ImageSource.bitmap(bitmap))
                    imageView.background = null
                    // Returning true stops Glide from delivering the bitmap to the target below,
                    // so this is the only place the image reaches the BigImageView.
                    return true
                }
            })
            // The target ties the request to the view: the next load into it, or the clear when
            // its row is recycled, cancels the request and releases its bitmap.
            .into(object : CustomViewTarget<BigImageView, Bitmap>(imageView) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {}
                override fun onLoadFailed(errorDrawable: Drawable?) {}
                override fun onResourceCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Clearing by view cancels the row's pending request and releases its resource. For a row
     * whose layout has no iv_comic, the lookup throws and the catch ignores it.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        try {
            // 回收时清空图片
            val ivComic = holder.getView<BigImageView>(R.id.iv_comic)
            Glide.with(context).clear(ivComic)
        } catch (e: Exception) {
        }
    }

    /**
     * Each call is one attempt: it counts the attempt, shows the row's containers again after an
     * earlier failure hid them, and routes source code "1" to showBzInfoFlowAd and "2" to
     * showLkInfoFlowAd.
     */
    private fun whatAdLogic(
        adFrameLayout: ViewGroup,
        clAdLayout: ConstraintLayout,
        clickView: View,
        ivClose: View,
        position: Int,
        adSort: String,
        sortStr: String
    ) {
        // Because the increment comes before the dispatch, adTimes already points at the next list
        // entry when a failure callback reads it.
        adTimes++
        adFrameLayout.visibility = View.VISIBLE
        clAdLayout.visibility = View.VISIBLE
        when (adSort) {
            "1" -> showBzInfoFlowAd(
                adFrameLayout,
                clAdLayout,
                clickView,
                ivClose,
                position,  sortStr
            )

            "2" -> showLkInfoFlowAd(
                adFrameLayout,
                clAdLayout,
                clickView,
                ivClose,
                position,  sortStr
            )

            "3" -> {  }
        }
    }

    /**
     * Requests a large information-flow ad into adFrameLayout through the plug singleton. If
     * getInstance returns null, the safe call skips the request, no callback fires and the walk
     * stops there.
     */
    private fun showBzInfoFlowAd(
        adFrameLayout: ViewGroup,
        clAdLayout: ConstraintLayout,
        clickView: View,
        ivClose: View,
        position: Int,
        sortStr: String
    ) {
        BeiZiAdPlug.getInstance()?.showBigInfoFlowAd(
            context, adFrameLayout,
            0, 0, object : InfoFlowAdCallBack {
                override fun onAdClosed() {
                    clAdLayout.visibility = View.GONE
                    // position is the layout position read when the row was bound.
                    onAdCloseClick?.invoke(position)
                }

                // A failure hides the close button. The next source is tried while fewer than
                // three attempts have run and the list still has an entry at adTimes.
                override fun onAdFailed(errorCode: Int) {
                    ivClose.visibility = View.GONE
                    if (adTimes < 3) {
                        val array = sortStr.split(",")
                        if (adTimes < array.size) {
                            whatAdLogic(
                                adFrameLayout,
                                clAdLayout,
                                clickView,
                                ivClose,
                                position,
                                array[adTimes], sortStr
                            )
                        }
                    }
                }

                // A loaded ad shows the row and its close button, either of which an earlier
                // failure may have hidden.
                override fun onAdLoaded() {
                    clAdLayout.visibility = View.VISIBLE
                    ivClose.visibility = View.VISIBLE
                }
            }
        )
    }

    private fun showLkInfoFlowAd(
        adFrameLayout: ViewGroup,
        clAdLayout: ConstraintLayout,
        clickView: View,
        ivClose: View,
        position: Int,
        sortStr: String
    ) {
        // Copying the nullable property into a local lets the smart cast to non-null hold for the
        // SDK call. With no activity, nothing is requested and no callback fires.
        val activity = this.activity
        if (activity != null) {
            // Asks for an ad as wide as the screen, with -1 as the height. The cast of
            // adFrameLayout to FrameLayout holds for calls from convert, where the view is looked
            // up as a FrameLayout.
            LinKeAdPlug.getInstance()
                ?.showInfoFlowAd(
                    context,
                    activity,
                    ScreenUtil.getScreenWidth(),
                    -1,
                    adFrameLayout as FrameLayout,
                    clickView,
                    object : InfoFlowCallback {
                        override fun onAdLoad() {
                            adFrameLayout.visibility = View.VISIBLE
                            clAdLayout.visibility = View.VISIBLE
                            ivClose.visibility = View.VISIBLE
                        }

                        // Unlike the failure path in showBzInfoFlowAd, an error here hides the
                        // whole ad container. whatAdLogic makes it visible again if another source
                        // is tried.
                        override fun onAdError() {
                            clAdLayout.visibility = View.GONE

                            if (adTimes < 3) {
                                val array = sortStr.split(",")
                                if (adTimes < array.size) {
                                    whatAdLogic(
                                        adFrameLayout,
                                        clAdLayout,
                                        clickView,
                                        ivClose,
                                        position,
                                        array[adTimes], sortStr
                                    )
                                }
                            }
                        }

                        // An SDK close hides the container and reports the bound position to
                        // onAdCloseClick, as onAdClosed does in showBzInfoFlowAd.
                        override fun onAdClose() {
                            clAdLayout.visibility = View.GONE
                            onAdCloseClick?.invoke(position)
                        }
                    }
                )
        }
    }
}
