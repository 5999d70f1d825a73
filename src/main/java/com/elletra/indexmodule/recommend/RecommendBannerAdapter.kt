/*
 * Binds banner entries to item views for the banner library's BannerAdapter. onCreateHolder
 * inflates the item layout into a bare holder, and onBindView does the per-position work. It loads
 * the thumb with Glide as either a GIF or a static image, chosen by the thumb's extension, and
 * applies rounded corners. It also shows or hides the custom badge from is_custom and installs a
 * debounced click listener that reports the position to onItemClick.
 */
package com.elletra.indexmodule.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.utils.image.GlideRoundTransform
import com.elletra.indexmodule.R
import com.youth.banner.adapter.BannerAdapter

class RecommendBannerAdapter(
    private val mContext: Context,
    data: MutableList<BannerBean>
) :
    BannerAdapter<BannerBean, RecyclerView.ViewHolder>(data) {
    /**
     * Set by the host to receive clicks with the position given to onBindView; while it is null,
     * clicks do nothing.
     */
    var onItemClick: ((Int) -> Unit)? = null
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_recommend_banner, parent, false)
        return BannerViewHolder(view)
    }


    override fun onBindView(
        holder: RecyclerView.ViewHolder?,
        data: BannerBean?,
        position: Int,
        size: Int
    ) {
        val itemView = holder?.itemView
        val imageView = itemView?.findViewById<ImageView>(R.id.iv_image)
        val customIv = itemView?.findViewById<ImageView>(R.id.iv_banner_custom)
        // A new transform and new options are built on every bind; RGB_565 decoding uses half the
        // memory per pixel of ARGB_8888.
        val roundTransform = GlideRoundTransform(15)
        val requestOptions = RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .centerCrop()
            .transform(roundTransform)
        val url = data?.thumb
        // With a null or empty thumb the placeholder is loaded, so a recycled view does not keep the
        // image it showed before.
        if (!url.isNullOrEmpty()) {
            // The format is judged by the text after the last dot. For "a/banner.gif" the last
            // segment is "gif" and the GIF branch runs, while "a/banner.gif?x=1" ends in "gif?x=1"
            // and is loaded as a static image. The comparison is case-sensitive.
            val segments = url.split(".")
            if (!segments.isNullOrEmpty() && segments[segments.size - 1] == "gif") {
                // GIFs bypass the memory cache but are kept on disk under the ALL strategy.
                Glide.with(itemView!!.context)
                    .asGif()
                    .load(url)
                    .placeholder(R.mipmap.ic_load_placeholder_big)
                    .error(R.mipmap.ic_load_placeholder_big)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(requestOptions)
                    .into(imageView!!)
            } else {
                Glide.with(itemView!!.context)
                    .load(url).apply(requestOptions)
                    .into(imageView!!)
            }
        } else {
            Glide.with(itemView!!.context).load(R.mipmap.ic_load_placeholder_big).apply(requestOptions).into(imageView!!)
        }

        // Any value other than 1, including a null item, hides the badge. Both branches are needed
        // so a recycled view never keeps the previous item's visibility.
        if (data?.is_custom == 1) {
            customIv?.visibility = View.VISIBLE
        } else {
            customIv?.visibility = View.GONE
        }

        // Each bind replaces the earlier listener, and the clickable flag lives in this closure,
        // so every bind starts with a fresh flag.
        holder?.itemView?.let { clickView ->
            // Ignore repeated clicks within 600 ms
            var clickable = true
            clickView.setOnClickListener {
                if (clickable) {
                    clickable = false
                    onItemClick?.invoke(position)
                    // The flag is restored through the view's message queue, so a second tap
                    // within 600 ms of the first is dropped.
                    clickView.postDelayed({ clickable = true }, 600L)
                }
            }
        }
    }

    /**
     * Holds no view references, which is why onBindView looks up both ImageViews with findViewById
     * on every bind.
     */
    class BannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

}
