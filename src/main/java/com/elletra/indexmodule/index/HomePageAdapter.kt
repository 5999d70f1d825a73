/*
 * Supplies ViewPager2 pages by calling a per-position fragment factory from a map. The page count
 * is the map's size.
 */
package com.elletra.indexmodule.index

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomePageAdapter(
    activity: FragmentActivity,
    private val tabFragmentsCreators: Map<Int, () -> Fragment>
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // Keys must cover 0 until size, because a missing position throws.
        return tabFragmentsCreators[position]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    override fun getItemCount(): Int {
        return tabFragmentsCreators.size
    }

}
