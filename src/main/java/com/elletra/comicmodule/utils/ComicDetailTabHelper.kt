/*
 * Sets up the comic detail tabs: init attaches a ComicDetailTabAdapter to a ViewPager2, links the
 * pager to a TabLayout with custom tab views, and restyles tab text on selection. init must run
 * before setIntroduction, which reaches the adapter through the pager.
 */
package com.elletra.comicmodule.utils

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elletra.basicmodule.log.KLog
import com.elletra.comicmodule.R
import com.elletra.comicmodule.activity.ComicDetailActivity
import com.elletra.comicmodule.adapter.ComicDetailTabAdapter

class ComicDetailTabHelper(private val activity: ComicDetailActivity) {

    private var tabTitleList: ArrayList<String> = ArrayList()

    init {
        tabTitleList.add("详情")
    }

    fun init(tab_layout: TabLayout, view_pager: ViewPager2,
             comicId: Int,
             comicTitle: String,
             description: String,
             readIndex: Int,
             comicThumb: String,) {
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabTextView(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabTextView(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Equals the title count, 1 here, so one page on each side of the current one stays
        // created.
        view_pager.offscreenPageLimit = tabTitleList.size
        view_pager.isUserInputEnabled = true
        val adapter = ComicDetailTabAdapter(activity, comicId, comicTitle, description, readIndex, comicThumb)
        view_pager.adapter = adapter
        TabLayoutMediator(tab_layout, view_pager) { tab, position ->
            tab.customView = getTabItemLayout(position)
        }.attach()
        tab_layout.selectTab(tab_layout.getTabAt(0))
    }

    fun setIntroduction(view_pager: ViewPager2, introduction: String) {
        // An empty introduction is only logged and the adapter is left unchanged; otherwise the
        // cast throws unless init has already set a ComicDetailTabAdapter.
        if(!TextUtils.isEmpty(introduction)){
            val adapter = view_pager.adapter
            (adapter as ComicDetailTabAdapter).setIntroduction(introduction)
        }else{
            KLog.e("Comic No IntroductionException")
        }
    }

    private fun getTabItemLayout(position: Int): View {
        // Inflated with no parent; the mediator installs it as the tab's custom view, where
        // updateTabTextView later looks up tv_tab.
        val tabItemLayout = LayoutInflater.from(activity).inflate(R.layout.item_tab, null)
        val tabTextView = tabItemLayout.findViewById<TextView>(R.id.tv_tab)!!
        tabTextView.text = getTabTitle(position)
        tabTextView.setTextColor(ContextCompat.getColor(activity,R.color.black_3d3d3d))
        return tabItemLayout
    }

    /**
     * The first branch compares position with itself, so it matches every value and the title is
     * read straight from tabTitleList, which throws for a position past its size.
     */
    private fun getTabTitle(position: Int): String = when (position) {
        position -> {
            tabTitleList[position]
        }
        else -> {
            throw IndexOutOfBoundsException()
        }
    }


    /**
     * Selected tabs get bold 18sp text and unselected ones normal 15sp; a tab without a custom
     * view or tv_tab is left as is.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {

        if (isSelect) {
            val view = tab.customView
            val textView = view?.findViewById(R.id.tv_tab) as TextView?
            textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView?.textSize = 18f
        } else {
            val view = tab.customView
            val textView = view?.findViewById(R.id.tv_tab) as TextView?
            textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textView?.textSize = 15f
        }
    }
}
