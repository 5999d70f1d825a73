/*
 * Wires an optional SmartRefreshLayout, a RecyclerView and a BaseQuickAdapter into a paged list.
 * Pulling to refresh resets page to 1 and calls onRefresh. The adapter's load-more module calls
 * onLoadMore, which increments page and calls onLoadMoreListener. The caller loads the data and
 * hands it back through setData, which replaces or appends items, ends load-more and shows the
 * empty view. Call init once after setting the callbacks; it needs a non-null adapter, and setData
 * needs a non-null srlList.
 */
package com.elletra.basicmodule.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.ktx.hideKeyBoard
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 *
 * 列表帮助类
 * <p> @property context 上下文
 * <p> @property srlList 刷新布局
 * <p> @property rvList 列表布局
 * <p> @property mAdapter 适配器
 */
class NormalListHelper<T, VH : BaseViewHolder>(
    private val context: Context,
    private val srlList: SmartRefreshLayout? = null,
    private val rvList: RecyclerView,
    private val mAdapter: BaseQuickAdapter<T, VH>? = null
) : OnLoadMoreListener {
    /**
     * Starts at 1. Refresh resets it and onLoadMore increments it. setData(list, total) replaces
     * the items when it is 1 and appends them otherwise.
     */
    var page = 1 //页码
    private var emptyView: View? = null//空视图

    var onDownScrollListener: (() -> Unit)? = null//向下滚动事件

    var onRefresh: ((Int) -> Unit)? = null //下拉刷新加载事件
    var onLoadMoreListener: ((Int) -> Unit)? = null //上拉加载更多加载事件

    /**
     * 初始化
     * @param layoutManager 列表布局器，默认线性管理器
     */
    fun init(layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)) {

        initRefreshLayout()
        initRecyclerView(layoutManager)

    }

    /**
     * 初始化 刷新布局
     */
    private fun initRefreshLayout() {
        srlList?.setOnRefreshListener { layout ->
            page = 1
            onRefresh?.invoke(page)
        }
        // Turns off the layout's own load-more, so paging runs only through the adapter's
        // load-more module.
        srlList?.setEnableLoadMore(false)
        //隐藏键盘，防止弹出
        EditText(context).hideKeyBoard()
    }

    /**
     * 初始化 列表布局
     * @param manager 管理器
     */
    private fun initRecyclerView(manager: RecyclerView.LayoutManager) {
        // The !! throws here when no adapter was passed in.
        mAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        rvList.adapter = mAdapter
        rvList.layoutManager = manager
        // Reads the adapter's RecyclerView, so this must come after the adapter is assigned above.
        mAdapter.recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Assumes a LinearLayoutManager or a subclass of it; any other manager throws a
                // ClassCastException.
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() //获取最后一个可见的位置
                val itemTotalCount =
                    (recyclerView.layoutManager as LinearLayoutManager).itemCount - 1 //获取最后一个条目的位置
                // With 20 items, this fires on every scroll event while position 19 is visible.
                // With no items, both values are -1, so it fires as well.
                if (lastVisibleItemPosition == itemTotalCount) {
                    onDownScrollListener?.invoke()
                }
            }
        })
    }

    /**
     * 加载更多事件
     */
    override fun onLoadMore() {
        // Once the module reports End, further requests change nothing, not even page.
        if (mAdapter!!.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
            return
        }
        page++
        onLoadMoreListener?.invoke(page)
    }

    /**
     * 设置页面数据（根据总数判断）
     * @param list    列表数据
     * @param total       数据总数
     */
    fun setData(list: Collection<T>?, total: Int) {
        if (srlList!!.isRefreshing) {
            srlList.finishRefresh()
        }
        mAdapter?.loadMoreModule?.loadMoreComplete()
        if (page == 1) {
            mAdapter?.setList(list)
        } else {
            mAdapter!!.addData(list!!)
        }

        // Example: total 45 with pages of 20, 20 and 5 gives 45 >= 45, so load-more ends. An empty
        // page also ends it.
        if (mAdapter?.data!!.size >= total || list!!.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }

        // The empty view is shown only if setEmptyView was called earlier.
        if (mAdapter?.data?.size == 0) {
            emptyView?.let { mAdapter.setEmptyView(it) }
        }
    }

    /**
     * 设置页面数据 （根据布尔值判断）
     * @param list    列表数据
     * @param isRefresh 是否刷新
     */
    fun setData(list: Collection<T>?, isRefresh: Boolean) {
        if (srlList!!.isRefreshing) {
            srlList.finishRefresh()
        }

        mAdapter?.loadMoreModule?.loadMoreComplete()
        // This overload ignores page; the caller's flag picks replace or append.
        if (isRefresh) {
            mAdapter?.setList(list)

        } else {
            mAdapter!!.addData(list!!)

        }

        // Load-more ends only when a page comes back empty.
        if (list!!.isEmpty()) {
            mAdapter?.loadMoreModule!!.loadMoreEnd(false)
        }

        if (mAdapter?.data!!.size == 0) {
            emptyView?.let { mAdapter.setEmptyView(it) }
        }

    }


    /**
     * 设置刷新结束
     */
    fun setFinishRefresh() {
        srlList?.finishRefresh()

    }

    /**
     * 加载更多结束
     */
    fun setLoadMoreEnd() {
        srlList?.finishLoadMore()
        // Ends load-more through the adapter's module, which onLoadMore then honours.
        mAdapter?.loadMoreModule?.loadMoreEnd()
    }
    /**
     * 设置空视图
     * @param layoutInflater    视图填充器
     * @param layout            空视图布局文件
     */
    fun setEmptyView(layout: Int, layoutInflater: LayoutInflater): View {
        // rvList supplies the layout params, but the view is not attached to it yet.
        emptyView = layoutInflater.inflate(layout, rvList, false)
        return emptyView!!
    }

    /**
     * 手动调用下拉刷新
     */
    fun setOnRefresh() {
        // Same path as a pull-to-refresh but without the refresh animation. Load-more state is
        // left as it is.
        page = 1
        onRefresh?.invoke(page)
    }
}
