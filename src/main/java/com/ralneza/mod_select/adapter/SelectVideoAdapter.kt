/*
 * Renders SelectVideoBean items as rows holding a JzvdStdDyView player, a seek bar, time labels,
 * and collect and full-screen controls. Full binding configures the player from the item and
 * attaches click handlers, while partial binding with payloads only reattaches the collect click.
 * Each holder feeds player progress into the seek bar and labels. On drag release it either
 * triggers onNextClick or saves the position onto the item. Callers receive events via nullable
 * lambda fields that take the row's layout position.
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

class SelectVideoAdapter : BaseQuickAdapter<SelectVideoBean, SelectVideoAdapter.MyViewHolder>(R.layout.item_select), LoadMoreModule {

    var onCompletionListener: ((Int) -> Unit)? = null
    var onNextClick: ((Int) -> Unit)? = null
    /**
     * Invoked with the layout position current at tap time, from the collect button or from a
     * double tap outside full screen.
     */
    var collectClick: ((Int) -> Unit)? = null
    var onStartStatus: ((Boolean) -> Unit)? = null
    /**
     * Receives the duration on each progress report from the player, not the playback position.
     */
    var onProgressListener: ((Long) -> Unit)? = null

    override fun convert(holder: MyViewHolder, item: SelectVideoBean) {
        // Called on every full bind, so a reused holder switches to the new item's url; with
        // looping off, the clip ends instead of repeating.
        holder.jzvdStd.setUp(JZDataSource(item.url, item.title).apply { looping = false }, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
        // Jzvd's display type is static, so this sets it for all players at once.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
        //单击收藏
        holder.getView<LinearLayout>(R.id.ll_collect).click(600L) { collectClick?.invoke(holder.layoutPosition) }
        // 点击全屏
        holder.getView<TextView>(R.id.tv_screen).click(600L) {
            // The exit path from full screen is the tiny window, not the normal in-list screen.
            if (holder.jzvdStd.screen == Jzvd.SCREEN_FULLSCREEN) holder.jzvdStd.startWindowTiny() else holder.jzvdStd.startWindowFullscreen()
        }

        // In full screen, a double tap presses start; in any other mode it collects.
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
        // Only an empty payload list does a full rebind; otherwise setUp is skipped and the row's
        // player is not touched.
        if (payloads.isEmpty()) {
            convert(holder, item)
            return
        }
        //单击收藏
        holder.getView<LinearLayout>(R.id.ll_collect).click(600L) { collectClick?.invoke(holder.layoutPosition) }
    }

    /**
     * Declared inner so the listeners can reach the adapter's data list and callback fields.
     */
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
            // Cleared on every holder creation; as a static flag it applies to all players, and
            // per-item resume goes through seekToInAdvance instead.
            JzvdStdDyView.SAVE_PROGRESS = false
            jzvdStd.setChangeListener(object : JzvdStdDyView.OnChangeListener {
                override fun onProgressUpdate(position: Long, duration: Long) {
                    onProgressListener?.invoke(duration)
                    tvProgress.text = position.formatDuration()
                    tvDuration.text = duration.formatDuration()
                    mSeekBar.max = duration.toInt()
                    mSeekBar.progress = position.toInt()
                }

                override fun onProgressChange(progress: Int) {
                    mSeekBar.progress = progress
                }
            })

            mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Runs for user drags and for programmatic updates from the player alike,
                    // keeping the label in step with the thumb.
                    tvProgress.text = progress.toLong().formatDuration()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Worked case: with max 90000, a release at 88000 gives 91000 > 90000, so
                    // onNextClick runs when a next item exists. A release at 80000, or any release
                    // on the last row, stores that progress in the item.
                    if (data.size > layoutPosition + 1 && mSeekBar.progress + 3000 > mSeekBar.max) onNextClick?.invoke(layoutPosition)
                    else data[layoutPosition].position = mSeekBar.progress.toLong()
                    // Set in both branches; when onNextClick ran, this is whatever position the
                    // item already had.
                    jzvdStd.seekToInAdvance = data[layoutPosition].position
                }
            })
        }
    }
}
