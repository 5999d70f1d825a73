/*
 * Builds one RecyclerView whose header holds the banner and the recommendation groups and whose
 * items are the paged "for your choice" comics. initView must run before the observers fire,
 * because they write into the header and banner it sets up. initData asks the view model for all
 * three parts at once, and each LiveData result then fills its own part. The paging result also
 * moves lastId, which the load-more listener passes back for the next page. A tap on a comic in
 * either list opens the comic detail route with that comic's id.
 */
package com.elletra.mod_vip.exclusive

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.mod_vip.R
import com.elletra.mod_vip.adapter.VipAmwayAdapter
import com.elletra.mod_vip.adapter.VipBannerAdapter
import com.elletra.mod_vip.adapter.VipSelectAdapter
import com.elletra.mod_vip.databinding.FragmentVipExclusiveBinding
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * VIP专属 tab: the banner, the recommendation groups and the "for your choice" list, which loads
 * more as it is scrolled to its end. The banner and the recommendations head the list.
 */
class VipExclusiveFragment : BaseMvvmFragment<FragmentVipExclusiveBinding, VipExclusiveViewModel>() {

    private val selectAdapter = VipSelectAdapter()
    private lateinit var header: View
    /**
     * Set in initView from the header; the banner observer gives it a new adapter on each result.
     */
    private lateinit var banner: Banner<BannerBean, VipBannerAdapter>

    /** Id of the last comic of the list: the next page starts after it. */
    private var lastId = 0

    override fun getLayout(): Int = R.layout.fragment_vip_exclusive

    override fun initSuperData() {
    }

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Inflated with the list as parent but not attached, so it gets the list's layout params;
        // the adapter adds it as a header two lines below.
        header = layoutInflater.inflate(R.layout.layout_vip_exclusive_header, binding.recyclerView, false)
        banner = ViewCompat.requireViewById(header, R.id.banner)
        banner.setIndicator(CircleIndicator(requireContext()))
        binding.recyclerView.adapter = selectAdapter
        selectAdapter.addHeaderView(header)
    }

    override fun initListener() {
        selectAdapter.loadMoreModule.setOnLoadMoreListener { viewModel.getMoreSelect(lastId) }
        // The click position counts the header rows, so the header count is subtracted to index
        // the data: with one header, position 1 is data item 0.
        selectAdapter.onItemClick = { openComic(selectAdapter.getItem(it - selectAdapter.headerLayoutCount).id) }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.bannerResult.observe(this) { items ->
            val adapter = VipBannerAdapter(requireContext(), items.toMutableList())
            adapter.onItemClick = BannerItemClick(items, this)
            // addBannerLifecycleObserver ties the banner to this fragment's lifecycle.
            banner.setAdapter(adapter).addBannerLifecycleObserver(this)
        }
        viewModel.recommendResult.observe(this) { groups ->
            val container = ViewCompat.requireViewById<LinearLayout>(header, R.id.ll_recommend)
            // Cleared first so that a later result replaces the groups instead of adding a second
            // copy below them.
            container.removeAllViews()
            groups.forEach { group ->
                val groupView = layoutInflater.inflate(R.layout.layout_hot_recommend_content, container, false)
                ViewCompat.requireViewById<TextView>(groupView, R.id.tv_title).text = group.title
                ViewCompat.requireViewById<View>(groupView, R.id.tv_watch_more).visibility = View.GONE
                val adapter = VipAmwayAdapter()
                adapter.onItemClick = { openComic(group.list[it].id) }
                ViewCompat.requireViewById<RecyclerView>(groupView, R.id.recycler_view).also {
                    // Two columns for each group's comics.
                    it.layoutManager = GridLayoutManager(requireContext(), 2)
                    it.adapter = adapter
                }
                adapter.setList(group.list)
                container.addView(groupView)
            }
        }
        viewModel.selectResult.observe(this) {
            // A lastId of 0 means the first page, which replaces the list; later pages are
            // appended. If a first page comes back empty, lastId stays 0, so the next result again
            // replaces the list.
            if (lastId == 0) selectAdapter.setList(it.items) else selectAdapter.addData(it.items)
            // An empty page keeps the previous lastId.
            lastId = it.items.lastOrNull()?.id ?: lastId
            // Example: with a total of 25 and pages of 10, the list holds 25 after the third page,
            // so load-more ends. An empty page ends it whatever the total says.
            if (it.items.isEmpty() || selectAdapter.data.size >= it.total) {
                selectAdapter.loadMoreModule.loadMoreEnd()
            } else {
                selectAdapter.loadMoreModule.loadMoreComplete()
            }
        }
        // Marks the load-more failed. lastId is unchanged, so the next attempt asks for the same
        // page again.
        viewModel.selectFailResult.observe(this) { selectAdapter.loadMoreModule.loadMoreFail() }
    }

    override fun initData() {
        viewModel.getBanner()
        viewModel.getRecommend()
        // lastId is still 0 here, so this asks for the first page.
        viewModel.getMoreSelect(lastId)
    }

    private fun openComic(id: Int) {
        // The comic id is passed under "KEY_COMIC_ID".
        RouterHelper.build(RouterPaths.COMIC_DETAIL_PATH).withInt("KEY_COMIC_ID", id).navigation()
    }
}
