/*
 * Shows a paged list of notices with pull-to-refresh and load-more, asking the view model for a
 * page number and drawing whatever its LiveData results deliver. The page counter is shared state:
 * onRefresh sets it to 1, onLoadMore raises it, and a network error on a later page lowers it
 * again, so the list observer replaces the list on page 1 and appends on later pages. Opening an
 * item starts a details screen for a result, and indexItem remembers which row to mark as seen
 * when that result returns. Deleting a notice reloads from page 1.
 */
package com.elletra.mymodule.message

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.LoginStatusEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.ActivityMessageCenterBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class MessageCenterActivity : BaseMvvmActivity<ActivityMessageCenterBinding, MessageCenterViewModel>(),
    OnLoadMoreListener {
    /**
     * Assigned in initView; initListener and every observer read it, so they must run after
     * initView or the lateinit access throws.
     */
    private lateinit var mAdapter: MessageAdapter
    override fun getLayout(): Int {
        return R.layout.activity_message_center
    }

    /**
     * Page 1 means the next list result replaces the list, and any higher page means it is
     * appended.
     */
    private var page = 1
    /**
     * Row position of the last opened item, read back in onActivityResult.
     */
    private var indexItem: Int = 0
    /**
     * Also rerun by a tap on the network error view.
     */
    override fun initData() {
        showLoading()
        onRefresh()
    }

    override fun initSuperData() {

    }

    /**
     * Starts as the empty-list layout; after a network error it holds the error layout, and later
     * empty results show that view.
     */
    private lateinit var emptyView: View
    override fun initView() {
        val mToolbar = binding.toolbar
        initToolBar(mToolbar, getText(R.string.message_center).toString())
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_3d3d3d))
        mToolbar.setNavigationIcon(R.mipmap.ic_back_black_purple)

        mAdapter = MessageAdapter(mutableListOf())
        binding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mAdapter
        }
        emptyView = LayoutInflater.from(this).inflate(R.layout.message_empty, null, false)

    }

    /**
     * Counts accepted title taps and is set back to 0 after the tenth.
     */
    var clickCount = 0
    @SuppressLint("SetTextI18n")
    override fun initListener() {
        //下拉刷新
        binding.smartSrl.setOnRefreshListener {
            onRefresh()
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
// The same constant serves as request code here and is matched as both request and result code in
// onActivityResult.
mAdapter.onItemClick = {
    indexItem=it

    RouterHelper.build("/my/MessageDetailsActivity")
        .withInt("id",mAdapter.data[it].id)
        .navigation(
            this@MessageCenterActivity,
            RouterPaths.BACK_NOTICE_RED
        )
}
        // The loading indicator shown here is hidden by the messageDeleteResult observer.
        mAdapter.onDeleteClick = {

            showLoading()
            viewModel.deleteNotice(mAdapter.data[it].id)
        }


        // Shared by the closure, so a tap at 0 ms counts and one at 300 ms is ignored until the
        // 600 ms wait ends.
        var isSingleClick = false
        binding.toolbarTitle.setOnClickListener {
            MainScope().launch {
                //在超时中的点击不响应
                if (isSingleClick) return@launch
                clickCount++
                if (clickCount >= 10) {
                    // After the tenth counted tap, the UMENG_CHANNEL value from the manifest
                    // metadata is shown in a toast.
                    var appInfo =
                        packageManager
                            .getApplicationInfo(
                                packageName, PackageManager.GET_META_DATA
                            )

                    val msg =
                        appInfo.metaData.getString("UMENG_CHANNEL")

                    ToastUtil.showToast("channel:" + msg)
                    clickCount = 0
                }

                //点击状态变为true超时中
                isSingleClick = true
                //600毫秒
                delay(600)
                isSingleClick = false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.apply {
            messageListResult.observe(this@MessageCenterActivity) {
                hideLoading()
                // Both the refresh and load-more spinners are stopped before the data changes.
                if (binding.smartSrl.isRefreshing) binding.smartSrl.finishRefresh()
                mAdapter.loadMoreModule.loadMoreComplete()

                if (page == 1)
                    mAdapter.setList(it)
                else
                    mAdapter.addData(it)
                // With a total of 25 and 25 rows held, load-more is ended so onLoadMore stops
                // requesting.
                viewModel.totalResult.value?.let { total ->//存在更多数据的情况
                    if (mAdapter.data.size >= total) mAdapter.loadMoreModule.loadMoreEnd()
                }
                if (it.isEmpty()) {
                    mAdapter.setEmptyView(emptyView)
                }
            }
            messageDeleteResult.observe(this@MessageCenterActivity) {
                hideLoading()
                // Posts LoginStatusEvent(true) on the event bus before reloading from page 1.
                EventBusHelper.post(LoginStatusEvent(true))
                onRefresh()

            }
            netErrorResult.observe(this@MessageCenterActivity) {//网络错误
                if (binding.smartSrl.isRefreshing) binding.smartSrl.finishRefresh()
                // A failed later page is asked for again by the load-more retry.
                if (page > 1) {
                    // If page 3 fails, page drops to 2, so the retry's onLoadMore asks for page 3
                    // again.
                    page--
                    mAdapter.loadMoreModule.loadMoreFail()
                }
                hideLoading()
                // Tapping the error view reruns initData behind the same 600 ms tap guard.
                emptyView =
                    LayoutInflater.from(this@MessageCenterActivity)
                        .inflate(R.layout.net_error_layout, null, false)

                var isSingleClick = false
                emptyView.setOnClickListener {
                    MainScope().launch {
                        //在超时中的点击不响应
                        if (isSingleClick) return@launch
                        initData()
                        //点击状态变为true超时中
                        isSingleClick = true
                        //600毫秒
                        delay(600)
                        isSingleClick = false
                    }
                }

                mAdapter.setEmptyView(emptyView)
            }
        }
    }

    private fun onRefresh() {
        page = 1
        viewModel.getMessageList(page)
    }

    /**
     * Left empty, so calls to set the requested orientation through this activity have no effect.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {

    }
    @Deprecated(
        "Deprecated in Java", ReplaceWith(
            "super.onActivityResult(requestCode, resultCode, data)",
            "androidx.appcompat.app.AppCompatActivity"
        )
    )
    /**
     * When the details screen returns BACK_NOTICE_RED, the remembered row gets is_see = 1 and is
     * redrawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RouterPaths.BACK_NOTICE_RED -> {
                when (resultCode) {
                    RouterPaths.BACK_NOTICE_RED -> {
                            mAdapter.data[indexItem].is_see = 1
                            mAdapter.notifyItemChanged(indexItem)
                    }

                }
            }

        }

    }

    override fun onLoadMore() {

        // Once load-more has ended, page is not advanced, so no request is made past the last
        // page.
        if (mAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) return
        page++
        viewModel.getMessageList(page)
    }
}
