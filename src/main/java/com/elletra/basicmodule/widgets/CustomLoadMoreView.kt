/*
 * Supplies the load-more footer for the list adapter. getRootView inflates view_load_more, and
 * each state getter returns one child view by id. The base class switches between these views as
 * loading moves through its states.
 */
package com.elletra.basicmodule.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.R

/**
 * 列表底部加载更多视图（全局默认，见 ApplicationHelper）：加载中 / 加载完成 / 没有更多 / 加载失败
 */
class CustomLoadMoreView : BaseLoadMoreView() {

    /**
     * attachToRoot is false because the adapter adds the view itself.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.view_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.widget_load_more_loading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.widget_load_more_complete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.widget_load_more_end)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.widget_load_more_fail)
}
