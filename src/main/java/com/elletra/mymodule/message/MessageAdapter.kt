/*
 * Binds message rows in a list with load-more support. Each row shows a title, content, formatted
 * send time and an unread dot. Taps on the row body and on the delete icon are forwarded to
 * callbacks set by the caller, along with the row's current position. Each click handler launches
 * a main-scope coroutine that ignores further taps for 600 ms after one is handled, so a quick
 * double tap fires the callback once.
 */
package com.elletra.mymodule.message

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.utils.TimeUtils
import com.elletra.mymodule.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Filename MessageAdapter
 */
class MessageAdapter(
    data: MutableList<MessageBean>,
    layoutId: Int = R.layout.item_message_layout
) : BaseQuickAdapter<MessageBean, BaseViewHolder>(layoutId, data), LoadMoreModule {

    /**
     * Both receive holder.layoutPosition read at tap time, not the position at bind time; while
     * null, taps do nothing.
     */
    var onItemClick: ((Int) -> Unit)? = null
    var onDeleteClick: ((Int) -> Unit)? = null
    override fun convert(
        holder: BaseViewHolder,
        item: MessageBean
    ) {
        // The setters chain because each returns the holder, so all three texts land on the same
        // row.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)
            .setText(
                R.id.tv_date,
                TimeUtils.getStrTime(
                    item.send_time,"yyyy-MM-dd HH:mm:ss"
                )
            )
        // Only is_see == 1 hides the dot; any other value, including 0, shows it as unread.
        holder.getView<TextView>(R.id.tv_red_point_message).visibility =
            if (item.is_see == 1) View.GONE else View.VISIBLE


        val contentView = holder.getView<LinearLayout>(R.id.cl_content)
        // This flag is declared inside convert, so each bind gets a new flag captured by the new
        // listener.
        var isSingleClick = false
        contentView.apply {
            setOnClickListener {
                MainScope().launch {
                    if (isSingleClick) {

                        return@launch
                    }

                    // Example: taps at 0 ms and 300 ms call onItemClick once, and a tap at 700 ms
                    // calls it again because the flag cleared at 600 ms.
                    onItemClick?.invoke(holder.layoutPosition)

                    isSingleClick = true
                    delay(600L)
                    isSingleClick = false
                }

            }
        }
        val view = holder.getView<ImageView>(R.id.iv_delete)
        // This flag is separate from the row's, so a recent row tap does not block a delete tap.
        var isDeleteSingleClick = false
        view.apply {
            setOnClickListener {
                MainScope().launch {
                    if (isDeleteSingleClick) {

                        return@launch
                    }

                    onDeleteClick?.invoke(holder.layoutPosition)

                    isDeleteSingleClick = true
                    delay(600L)
                    isDeleteSingleClick = false
                }
            }

        }
    }
}
