/*
 * Builds the home screen's horizontal tab strip and its ViewPager2 from one list of ConfigBean
 * entries, with one tab and one HomeItemFragment per entry, and keeps the two in step. Tab clicks
 * move the pager and notify the listener. Each page selection then updates the tabs' flags and the
 * search icon in the owning IndexFragment. The selected tab's fold flag is copied into every tab's
 * status, so all tabs share one colour scheme.
 */
package com.elletra.indexmodule.index

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.indexmodule.R
import com.elletra.indexmodule.bean.ConfigBean
import com.elletra.indexmodule.recommend.HomeItemFragment

class HomeConfigHelper(private val fragment: IndexFragment) {

    private lateinit var tabAdapter: HomeTabAdapter

    fun init(
        tabView: RecyclerView,
        viewPager: ViewPager2,
        config: List<ConfigBean>,
        listener: PageChangeListener
    ) {
        // Keeps every page alive offscreen, so pages are not recreated when the user moves between
        // tabs.
        viewPager.offscreenPageLimit = config.size
        viewPager.isUserInputEnabled = true
        tabAdapter = HomeTabAdapter().apply {
            tabView.layoutManager =
                LinearLayoutManager(tabView.context, RecyclerView.HORIZONTAL, false)
            tabView.adapter = this
            setList(config)
        }
        val tabFragmentsCreator = mutableMapOf<Int, () -> Fragment>()
        val pageAdapter = LazyLoadFragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle)
        for (i in config.indices) {
            // Each page gets the entry id, whether more equals 1, and its own index.
            val elementFragment: Fragment = HomeItemFragment.newInstance(config[i].id, config[i].more == 1, i)
            tabFragmentsCreator[i] = { elementFragment }
            pageAdapter.addFragment(elementFragment)
        }
        viewPager.adapter = pageAdapter
        tabAdapter.onItemClick = { position ->
            viewPager.currentItem = position
            listener.onPageChange(position)
        }
        // Swiping is off from here on, so pages change only through tab clicks or code that sets
        // currentItem.
        viewPager.isUserInputEnabled = false
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Clears whichever tab was selected before and redraws only that row.
                for (index in 0 until tabAdapter.data.size) {
                    if (tabAdapter.data[index].isSelect) {
                        tabAdapter.data[index].isSelect = false
                        tabAdapter.notifyItemChanged(index)
                    }
                }
                tabAdapter.data[position].isSelect = true
                // The selected page's fold flag becomes every tab's status. For example, selecting
                // a folded tab 2 makes all the other tabs draw in dark grey.
                tabAdapter.data.forEach {
                    it.status = tabAdapter.data[position].isFold
                }
                tabAdapter.notifyItemRangeChanged(0, tabAdapter.data.size)
                if (tabAdapter.data[position].isFold) {
                    fragment.binding.ivSearch.setImageResource(R.mipmap.ic_search_black)
                } else {
                    fragment.binding.ivSearch.setImageResource(R.mipmap.ic_search_purple)
                }
            }
        })
        // On a first run with a positive saved gender, that value is used directly as the page
        // index and the first-run flag is cleared. Otherwise the last entry with show equal to 1
        // wins: flags 1,0,1 select page 2, and no match selects page 0.
        if (SpUser.isFirst && SpUser.userGender > 0) {
            viewPager.currentItem = SpUser.userGender
            SpUser.setFirst()
        } else {
            var selectIndex = 0
            for (index in config.indices) {
                if (config[index].show == 1) {
                    selectIndex = index
                }
            }
            viewPager.currentItem = selectIndex
        }
    }

    /**
     * Must run after init because tabAdapter is lateinit. Sets one tab's fold flag and spreads it
     * to every tab's status, but leaves the search icon unchanged.
     */
    fun changeFold(index: Int, isFold: Boolean) {
        tabAdapter.data[index].isFold = isFold
        tabAdapter.data.forEach {
            it.status = isFold
        }
        tabAdapter.notifyItemRangeChanged(0, tabAdapter.data.size)
    }
}
