/*
 * Shows SelectVideoBean items as rows, each with a JzvdStdDyView player, a seek bar, progress
 * labels, and collect and full-screen controls. A full convert sets up the player from the item
 * and wires the clicks, while the payload overload rebinds only the collect click. Each holder
 * mirrors player progress onto the seek bar, and when a drag ends it either hands off to
 * onNextClick or stores the position on the item. Hosts get events through the nullable lambda
 * fields, keyed by layout position.
 */
package com.ralneza.mod_select.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.utils.click
import com.ralneza.mod_select.bean.SelectVideoBean
import com.ralneza.player.utils.JZMediaExo
import com.ralneza.player.widget.JzvdStdDyView
import com.ralneza.select.R

class GirlVideoAdapter : BaseQuickAdapter<SelectVideoBean, GirlVideoAdapter.MyViewHolder>(R.layout.item_select), LoadMoreModule {

    var onCompletionListener: ((Int) -> Unit)? = null
    var onNextClick: ((Int) -> Unit)? = null
    /**
     * Given the layout position at tap time; it is fired by the collect button and by a double tap
     * outside full screen.
     */
    var collectClick: ((Int) -> Unit)? = null
    var onStartStatus: ((Boolean) -> Unit)? = null
    /**
     * Given the clip duration, not the position, on every player progress update.
     */
    var onProgressListener: ((Long) -> Unit)? = null

    override fun convert(holder: MyViewHolder, item: SelectVideoBean) {
        // Runs on every full bind, so a recycled holder is repointed at the new item; with looping
        // off, a clip stops at its end instead of restarting.
        holder.jzvdStd.setUp(JZDataSource(item.url, item.title).apply {
            looping = false
        }, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
        // This setting is static on Jzvd, so it affects every player, not only this row.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
        //单击收藏
        holder.getView<LinearLayout>(R.id.ll_collect).click(600L) {
            collectClick?.invoke(holder.layoutPosition)
        }
        // 点击全屏
        holder.getView<TextView>(R.id.tv_screen).click(600L) {
            // From full screen this goes to the tiny window, not back to the normal list screen.
            if (holder.jzvdStd.screen == Jzvd.SCREEN_FULLSCREEN) holder.jzvdStd.startWindowTiny() else holder.jzvdStd.startWindowFullscreen()
        }
        // A double tap in full screen acts like pressing the start button; otherwise it
        // triggers collect.
        holder.jzvdStd.setOnDoubleClickListener {
            if (holder.jzvdStd.screen == Jzvd.SCREEN_FULLSCREEN) {
                holder.jzvdStd.startButton.performClick()
            } else {
                //双击收藏
                collectClick?.invoke(holder.layoutPosition)
            }
        }
    }


    override fun convert(holder: MyViewHolder, item: SelectVideoBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // A non-empty payload skips setUp, so the player in the row is left untouched and its
        // video is not reset.
        if (payloads.isEmpty()) {
            convert(holder, item)
            return
        }
        //单击收藏
        holder.getView<LinearLayout>(R.id.ll_collect).click(600L) {
            collectClick?.invoke(holder.layoutPosition)
        }
    }


    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var jzvdStd: JzvdStdDyView = itemView.findViewById(R.id.videoplayer)!!
        val mSeekBar: SeekBar = itemView.findViewById(R.id.seekbar)!!
        val tvProgress: TextView = itemView.findViewById(R.id.tv_progress)!!
        val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)!!
        val llProgress: LinearLayout = itemView.findViewById(R.id.ll_progress)!!
        val collectStar: ImageView = itemView.findViewById(R.id.iv_collect)!!
        val collectText: TextView = itemView.findViewById(R.id.tv_collect)!!
        val basePlay: ImageView = itemView.findViewById(R.id.base_play)!!

        init {
            // This is a shared static flag, cleared each time a holder is created; resume points
            // live on the item and reach the player through seekToInAdvance.
            JzvdStdDyView.SAVE_PROGRESS = false
            jzvdStd.setChangeListener(object : JzvdStdDyView.OnChangeListener {
                override fun onProgressUpdate(position: Long, duration: Long) {
                    onProgressListener?.invoke(duration)
                    tvProgress.text = position.formatDuration()
                    tvDuration.text = duration.formatDuration()
                    // The seek bar's range follows the reported duration, so progress and max
                    // share one unit.
                    mSeekBar.max = duration.toInt()
                    mSeekBar.progress = position.toInt()
                }

                override fun onProgressChange(progress: Int) {
                    mSeekBar.progress = progress
                }
            })

            mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    tvProgress.text = progress.toLong().formatDuration()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Example: with max 60000, a release at 58000 gives 61000 > 60000, so
                    // onNextClick fires if a later item exists. A release at 50000, or any release
                    // on the last item, saves the progress to the item instead.
                    if (data.size > layoutPosition + 1 && mSeekBar.progress + 3000 > mSeekBar.max) onNextClick?.invoke(layoutPosition)
                    else data[layoutPosition].position = mSeekBar.progress.toLong()
                    // Always set: after onNextClick, this is the item's previously saved position.
                    jzvdStd.seekToInAdvance = data[layoutPosition].position
                }
            })
        }
    }
}
