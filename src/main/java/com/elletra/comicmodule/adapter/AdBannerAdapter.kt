/*
 * Feeds a banner carousel with BannerBean pages. Each page inflates item_ad_banner_layout and
 * loads the bean's thumb into its image with Glide. Taps go to the one callback the host sets
 * through setOnItemClick.
 */
package com.elletra.comicmodule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elletra.basicmodule.bean.BannerBean
import com.elletra.comicmodule.R
import com.youth.banner.adapter.BannerAdapter

class AdBannerAdapter(private val context: Context, data : List<BannerBean>) : BannerAdapter<BannerBean, RecyclerView.ViewHolder>(data) {
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Null until setOnItemClick is called, so taps before that do nothing.
     */
    private var onItemClick: ((Int) -> Unit) ?= null

    fun setOnItemClick(block: (Int) -> Unit) { onItemClick = block }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_ad_banner_layout, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: RecyclerView.ViewHolder?, data: BannerBean?, position: Int, size: Int) {
        val imageView = holder?.itemView?.findViewById<ImageView>(R.id.iv_image)
        Glide.with(context).load(data?.thumb).into(imageView!!)

        val itemView = holder!!.itemView
        // Ignore repeated taps within 600 ms
        var clicking = false
        // Each bind installs a new listener with its own flag, so the guard covers only taps on
        // this binding.
        itemView.setOnClickListener {
            if (!clicking) {
                clicking = true
                onItemClick?.invoke(position)
                // The flag is reset through the view's message queue, so a second tap is forwarded
                // only 600 ms after the first.
                itemView.postDelayed({ clicking = false }, 600L)
            }
        }

    }


}
