package com.elletra.mod_vip.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.elletra.mod_vip.pay.VipCustomFragment
import com.elletra.mod_vip.pay.VipNormalFragment

/**
 * Two tabs: position 0 is the normal VIP page and position 1 the custom VIP page.
 */
class VipPayTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Each creator makes a new fragment, as the pager asks.
     */
    private val tabFragmentsCreators: Map<Int, () -> Fragment> = mapOf(
        Pair(0) { VipNormalFragment.newInstance() },
        Pair(1) { VipCustomFragment.newInstance() })


    override fun createFragment(position: Int): Fragment {
        // Any position other than 0 or 1 throws, so the tab count must stay in step with this map.
        return tabFragmentsCreators[position]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    /**
     * Always 2, taken from the map so adding a creator also adds a tab.
     */
    override fun getItemCount(): Int {
        return tabFragmentsCreators.size
    }

}
