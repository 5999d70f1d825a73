/*
 * Supplies ViewPager2 with two tabs, each built fresh from a factory lambda in the map; both
 * positions create a GirlVideoFragment.
 */
package com.ralneza.mod_select.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SelectTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val tabFragmentsCreators: Map<Int, () -> Fragment> = mapOf(
        0 to { GirlVideoFragment() },
        1 to { GirlVideoFragment() }
    )

    override fun createFragment(position: Int): Fragment {
        // Positions outside the map's keys throw IndexOutOfBoundsException rather than returning
        // null.
        return tabFragmentsCreators[position]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    override fun getItemCount(): Int {
        // Equals the number of map entries, currently 2, so adding a tab only needs a new map
        // entry.
        return tabFragmentsCreators.size
    }
}
