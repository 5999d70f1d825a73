/*
 * One home tab, configured by three arguments: its channel, whether it has the paged list, and its
 * position. Everything scrolls in one RecyclerView: a header holds the banner, a non-scrolling
 * group list and the list title, and SelectAdapter below it pages through the channel's comics by
 * lastId. HomeViewModel posts each result to LiveData that initResponseListener observes. onResume
 * triggers loadPage once, and the retry view triggers it again. The scroll position becomes a fold
 * flag posted on the event bus with the tab index.
 */
package com.elletra.indexmodule.recommend

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.IndexTabStatusEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.click
import com.elletra.indexmodule.R
import com.elletra.indexmodule.adapter.SelectAdapter
import com.elletra.indexmodule.databinding.FragmentHomeItemBinding
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * 首页 Tab 页: the tab's banner, its recommendation groups and, when the tab has more, the
 * "for you" list that loads its next page at the end of the list. Everything is loaded the first
 * time the page is shown; a lost connection turns the page into the retry text.
 */
class HomeItemFragment : BaseMvvmFragment<FragmentHomeItemBinding, HomeViewModel>() {

    /**
     * The channel id from the arguments; every request for this tab sends it.
     */
    private var channelType = 0
    /**
     * When false, the paged list is never requested, so it stays empty and its title stays hidden.
     */
    private var isMore = false
    /**
     * Sent with each fold event so the receiver knows which tab it came from.
     */
    private var index = 0
    /**
     * The last fold state that was posted, so an event goes out only when the state flips.
     */
    private var isFold = false
    /**
     * Set on the first resume so that later resumes do not reload the page.
     */
    private var isLoaded = false
    /**
     * The id the next page starts after; 0 means the first page, and the select observer then
     * replaces the list instead of appending to it.
     */
    private var lastId = 0
    private val groupAdapter = GroupAdapter()
    private val selectAdapter = SelectAdapter()
    private lateinit var banner: Banner<BannerBean, RecommendBannerAdapter>
    private lateinit var tvSelectTitle: TextView

    override fun getLayout(): Int = R.layout.fragment_home_item

    override fun initSuperData() {
        // requireArguments throws if the fragment was created without the bundle that newInstance
        // builds.
        channelType = requireArguments().getInt(KEY_ID)
        isMore = requireArguments().getBoolean(KEY_MORE)
        index = requireArguments().getInt(KEY_INDEX)
    }

    override fun initView() {
        binding.rvSelect.layoutManager = LinearLayoutManager(requireContext())
        // Passing rvSelect as the parent gives the header proper layout params without attaching
        // it; addHeaderView attaches it later.
        val header = layoutInflater.inflate(R.layout.layout_home_item_header, binding.rvSelect, false)
        banner = header.findViewById<Banner<BannerBean, RecommendBannerAdapter>>(R.id.banner)!!
        banner.addBannerLifecycleObserver(this).setIndicator(CircleIndicator(requireContext()))
        val rvGroup = header.findViewById<RecyclerView>(R.id.rv_group)!!
        // The group list lives inside the outer list's header; turning off its own vertical
        // scrolling leaves all scrolling to rvSelect.
        rvGroup.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean = false
        }
        rvGroup.adapter = groupAdapter
        tvSelectTitle = header.findViewById<TextView>(R.id.tv_select_title)!!
        // The header takes adapter position 0, which shifts item positions by headerLayoutCount.
        selectAdapter.addHeaderView(header)
        binding.rvSelect.adapter = selectAdapter
    }

    override fun initListener() {
        groupAdapter.onChildItemClick = { position, childPosition ->
            openComic(groupAdapter.data[position].list[childPosition].id)
        }
        selectAdapter.onItemClick = { position ->
            openComic(selectAdapter.data[position - selectAdapter.headerLayoutCount].id)
        }
        selectAdapter.loadMoreModule.setOnLoadMoreListener {
            // If the list ends with comic id 812, the request asks for the page after 812; an
            // empty list falls back to 0, a first-page request.
            lastId = selectAdapter.data.lastOrNull()?.id ?: 0
            viewModel.getMoreSelect(channelType, lastId)
        }
        // Load-more stays off until the first total arrives, so it cannot fire before the first
        // page is in.
        selectAdapter.loadMoreModule.isEnableLoadMore = false
        // The tab bar folds while the banner is scrolled out of view; told on each change.
        binding.rvSelect.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Compares the pixels scrolled with the banner's bottom edge in its parent; with a
                // bottom of 480, an offset of 500 folds the tab bar and 300 unfolds it.
                val fold = recyclerView.computeVerticalScrollOffset() > banner.bottom
                if (fold != isFold) {
                    isFold = fold
                    EventBusHelper.post(IndexTabStatusEvent(index, fold))
                }
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.bannerResult.observe(this) { list ->
            banner.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            // A new adapter is built for each result, and its click handler indexes into that same
            // list.
            banner.setAdapter(RecommendBannerAdapter(requireContext(), list.toMutableList()).apply {
                onItemClick = { bannerClick(list[it]) }
            })
        }
        viewModel.recommendResult.observe(this) {
            groupAdapter.setList(it)
        }
        viewModel.selectResult.observe(this) {
            // A first-page result replaces whatever was shown; a later page is appended after it.
            if (lastId == 0) selectAdapter.setList(it) else selectAdapter.addData(it)
            tvSelectTitle.visibility = if (selectAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.totalResult.observe(this) { total ->
            selectAdapter.loadMoreModule.isEnableLoadMore = true
            // With total 45, 40 loaded rows allow another load, while 45 rows show the end footer
            // and stop loading.
            if (selectAdapter.data.size >= total) {
                selectAdapter.loadMoreModule.loadMoreEnd()
            } else {
                selectAdapter.loadMoreModule.loadMoreComplete()
            }
        }
        viewModel.showMsg.observe(this) {
            // A message that arrives during a load-more marks that load as failed so the footer
            // can retry; messages at other times leave the footer alone.
            if (selectAdapter.loadMoreModule.isLoading) selectAdapter.loadMoreModule.loadMoreFail()
        }
        viewModel.netErrorResult.observe(this) {
            // The retry view removes itself and reruns loadPage, which resets the paged list to
            // its first page.
            val errorView = layoutInflater.inflate(R.layout.net_error_layout, binding.rvSelect, false)
            errorView.click {
                selectAdapter.removeEmptyView()
                loadPage()
            }
            selectAdapter.setEmptyView(errorView)
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // ViewPager2 resumes only the visible page, so each tab loads when it is first shown.
        if (!isLoaded) {
            isLoaded = true
            loadPage()
        }
    }

    private fun loadPage() {
        viewModel.getBanner(channelType)
        viewModel.getRecommend(channelType)
        if (isMore) {
            // Resetting to 0 makes the select observer replace the old list instead of appending
            // to it.
            lastId = 0
            viewModel.getMoreSelect(channelType, lastId)
        }
    }

    /** 1 a comic, 3 the VIP purchase, 5 a web page in the browser. */
    private fun bannerClick(bean: BannerBean) {
        // Any other type does nothing.
        when (bean.type) {
            1 -> openComic(bean.data_id)
            3 -> RouterHelper.build(RouterPaths.VIP_PAY_PATH).navigation(requireActivity())
            5 -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)))
        }
    }

    private fun openComic(comicId: Int) {
        // The comic id travels under the extra KEY_COMIC_ID.
        RouterHelper.build(RouterPaths.COMIC_DETAIL_PATH)
            .withInt("KEY_COMIC_ID", comicId)
            .navigation(requireActivity())
    }

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_MORE = "isMore"
        private const val KEY_INDEX = "index"

        /**
         * @param id the tab's channel
         * @param isMore whether the tab has the "for you" list
         * @param index the tab's position in the tab bar
         */
        fun newInstance(id: Int, isMore: Boolean, index: Int): Fragment = HomeItemFragment().apply {
            // Arguments survive the fragment being recreated; initSuperData reads them back.
            arguments = Bundle().apply {
                putInt(KEY_ID, id)
                putBoolean(KEY_MORE, isMore)
                putInt(KEY_INDEX, index)
            }
        }
    }
}
