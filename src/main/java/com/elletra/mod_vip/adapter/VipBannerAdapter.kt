/*
 * Supplies pages to a youth banner. onCreateHolder inflates item_vip_banner with the adapter's
 * context, and onBindView loads the page's thumb into its iv_image using shared Glide options. It
 * chooses a GIF request when the URL's last dot-separated part is "gif". Taps report the position
 * passed to onBindView through onItemClick.
 */
package com.elletra.mod_vip.adapter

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
import com.elletra.mod_vip.R
import com.youth.banner.adapter.BannerAdapter

class VipBannerAdapter(private var context: Context, data: MutableList<BannerBean>) : BannerAdapter<BannerBean, RecyclerView.ViewHolder>(data) {
    var onItemClick: ((Int) -> Unit)? = null

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * holder and data arrive nullable from BannerAdapter; a missing or empty thumb shows the
     * placeholder and still sets the click listener.
     */
    override fun onBindView(holder: RecyclerView.ViewHolder?, data: BannerBean?, position: Int, size: Int) {
        val itemView = holder?.itemView
        val ivImage = itemView?.findViewById<ImageView>(R.id.iv_image)
        /**
         * Built fresh on each bind and applied to all three load paths: RGB_565 decoding,
         * CENTER_INSIDE downsampling, center crop and a GlideRoundTransform of 15.
         */
        val options = RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .centerCrop()
            .transform(GlideRoundTransform(15))
        val url = data?.thumb
        if (!url.isNullOrEmpty()) {
            // The match is exact and case-sensitive on the text after the last dot. "x/y.gif"
            // takes the GIF path, while "y.GIF" or "y.gif?v=1" take the static path.
            if (url.split(".").isNotEmpty() && url.split(".")[url.split(".").size - 1] == "gif") {
                // Only the GIF path sets placeholder and error images, skips the memory cache and
                // caches all data on disk.
                Glide.with(itemView!!.context)
                    .asGif()
                    .load(url)
                    .placeholder(R.mipmap.ic_load_placeholder_big)
                    .error(R.mipmap.ic_load_placeholder_big)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .into(ivImage!!)
            } else {
                Glide.with(itemView!!.context)
                    .load(url)
                    .apply(options)
                    .into(ivImage!!)
            }
        } else {
            Glide.with(itemView!!.context).load(R.mipmap.ic_load_placeholder_big).apply(options).into(ivImage!!)
        }
        holder?.itemView?.setOnClickListener {
            onItemClick?.invoke(position)
        }

    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_banner, parent, false))
    }
}
