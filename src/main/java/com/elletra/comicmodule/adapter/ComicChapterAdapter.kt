/*
 * Binds chapter rows for one comic in a load-more list. The row at readIndex gets a blue name and
 * no tag, and priced unbought chapters show a lock. The cover falls back to the comic's thumb, and
 * chapters that SpUser has marked read get a cover overlay. The payload bind repeats every step
 * except the image load, so both binds must keep the same rules. reverse and setReadIndex move the
 * highlight.
 */
package com.elletra.comicmodule.adapter

import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.comicmodule.R
import com.elletra.comicmodule.bean.ComicChapterBean

class ComicChapterAdapter(
    private var readIndex: Int,
    private var comicThumb: String,
    private var isCustom: Boolean,
    private var comicId: Int,
    @LayoutRes layoutResId: Int = R.layout.item_chapter
) :
    BaseQuickAdapter<ComicChapterBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    /**
     * Full bind: every branch sets both states of each view, so a recycled holder carries nothing
     * over from its last row.
     */
    override fun convert(holder: BaseViewHolder, item: ComicChapterBean) {
        val viewTag = holder.getView<View>(R.id.view_tag)
        holder.setText(R.id.tv_name, item.name)
        //阅读位置
        if (readIndex == holder.layoutPosition) {
            holder.setTextColor(
                R.id.tv_name,
                ContextCompat.getColor(holder.itemView.context, R.color.blue_primary)
            )
            // The tag is hidden only on the read row; other rows show it again, as a recycled
            // holder may come from the read row.
            viewTag.visibility = View.GONE
        } else {
            holder.setTextColor(
                R.id.tv_name,
                ContextCompat.getColor(holder.itemView.context, R.color.gray_929398)
            )
            viewTag.visibility = View.VISIBLE
        }

        //显示锁
        val ivLock = holder.getView<ImageView>(R.id.iv_lock)
        // isCustom applies to the whole adapter and only swaps the drawable; whether the lock
        // shows is decided below.
        if (isCustom) {
            ivLock.setImageResource(R.mipmap.ic_details_item_costom)
        }
        // For example, amount 5 with is_buy 0 shows the lock; amount 0, or is_buy 1, hides it.
        if (item.amount > 0 && item.is_buy == 0) {
            ivLock.visibility = View.VISIBLE
        } else {
            ivLock.visibility = View.GONE
        }

//        封面图
        val cartoonIv = holder.getView<ImageView>(R.id.iv_thumb)
        // An empty chapter thumb falls back to comicThumb. The size passed is the view's measured
        // size, which is 0 until the view has been measured.
        ImageLoaderUtils.loadImageCenterCropWithTopRadius(
            cartoonIv,
            item.thumb.ifEmpty { comicThumb },
            5,
            cartoonIv.measuredWidth,
            cartoonIv.measuredHeight,
            R.mipmap.ic_load_placeholder_big,
            R.mipmap.ic_load_error_big
        )

        val viewCoverLock = holder.getView<View>(R.id.view_cover_lock)
        // Read state is looked up on each bind, keyed by the chapter's cartoonid as a string.
        val isReadChapter = SpUser.readReadChapter(item.cartoonid.toString())
        if (isReadChapter) {
            viewCoverLock.visibility = View.VISIBLE
        } else {
            viewCoverLock.visibility = View.GONE
        }
    }


    /**
     * Partial bind: no payloads means a full convert. Any payload reapplies the text, highlight,
     * lock and overlay but leaves the cover image as it is.
     */
    override fun convert(holder: BaseViewHolder, item: ComicChapterBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            // 处理需要更新的界面元素
            val viewTag = holder.getView<View>(R.id.view_tag)
            holder.setText(R.id.tv_name, item.name)
            //阅读位置
            if (readIndex == holder.layoutPosition) {
                holder.setTextColor(
                    R.id.tv_name,
                    ContextCompat.getColor(holder.itemView.context, R.color.blue_primary)
                )
                viewTag.visibility = View.GONE
            } else {
                holder.setTextColor(
                    R.id.tv_name,
                    ContextCompat.getColor(holder.itemView.context, R.color.gray_929398)
                )
                viewTag.visibility = View.VISIBLE
            }

            //显示锁
            val ivLock = holder.getView<ImageView>(R.id.iv_lock)
            if (isCustom) {
                ivLock.setImageResource(R.mipmap.ic_details_item_costom)
            }
            if (item.amount > 0 && item.is_buy == 0) {
                ivLock.visibility = View.VISIBLE
            } else {
                ivLock.visibility = View.GONE
            }

            val viewCoverLock = holder.getView<View>(R.id.view_cover_lock)
            val isReadChapter = SpUser.readReadChapter(item.cartoonid.toString())
            if (isReadChapter) {
                viewCoverLock.visibility = View.VISIBLE
            } else {
                viewCoverLock.visibility = View.GONE
            }
        }
    }

    /**
     * Only stores the index; rows change once they are rebound, so the caller has to notify.
     */
    fun setReadIndex(index: Int) {
        readIndex = index
    }

    /**
     * Flips the loaded chapters' order; the read highlight follows its chapter.
     */
    fun reverse() {
        // An index outside the loaded data, such as -1, is left as is; with 10 rows, index 2
        // becomes 7.
        if (readIndex in data.indices) {
            readIndex = data.size - 1 - readIndex
        }
        data.reverse()
        // Every position moves, so the whole list is rebound.
        notifyDataSetChanged()
    }
}
