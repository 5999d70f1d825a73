package com.elletra.indexmodule.index

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of fragments added in order. ViewPager2 resumes only the current page, so a page that
 * loads its data on its first resume loads it only once it is shown.
 */
class LazyLoadFragmentStateAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * createFragment hands back these same instances. addFragment sends no change notice, so all
     * pages are added before the adapter is set on the pager.
     */
    private val fragments = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    /**
     * position runs from 0 to size - 1, in the order the pages were added.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size
}
