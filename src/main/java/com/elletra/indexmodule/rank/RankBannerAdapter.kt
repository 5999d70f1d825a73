/*
 * Fills a carousel of ranking banners: the banner library calls onCreateHolder to inflate one
 * image page, then onBindView to load each BannerBean's thumb into it and route its tap to
 * onItemClick. The channelType given at construction fixes which of two drawables goes to the
 * image loader for every page.
 */
package com.elletra.indexmodule.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.basicmodule.utils.click
import com.elletra.indexmodule.R
import com.youth.banner.adapter.BannerAdapter

/**
 * 榜单 Banner
 */
class RankBannerAdapter(context: Context, data: List<BannerBean>,  channelType: Int) : BannerAdapter<BannerBean, RecyclerView.ViewHolder>(data) {

    private var context = context
    /**
     * Starts at 1, but init replaces it with the constructor value; 1 picks the boy drawable and
     * any other value, such as 2, picks the girl one.
     */
    private var channelType: Int = 1

    var onItemClick: ((position: Int) -> Unit)? = null

    init {
        this.channelType = channelType
    }

    override fun onBindView(holder: RecyclerView.ViewHolder?, data: BannerBean?, position: Int, size: Int) {
        val view = holder?.itemView?.findViewById<ImageView>(R.id.iv_image)
        val banner = if (channelType == 1) R.drawable.ic_rank_bg_boy else R.drawable.ic_rank_bg_girl
        ImageLoaderUtils.loadImageCenterCrop(view!!, data?.thumb, banner, banner)
        // Reports the position the banner passes in for this page.
        holder!!.itemView.click { onItemClick?.invoke(position) }
    }
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rank_banner_layout, parent, false)
        return BannerViewHolder(view)
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
