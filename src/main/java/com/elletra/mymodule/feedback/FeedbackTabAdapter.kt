/*
 * Supplies the pager's pages: only the feedback page when isSingle is true, otherwise feedback at
 * position 0 and refund at 1, each built fresh by its lambda on request.
 */
package com.elletra.mymodule.feedback

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FeedbackTabAdapter(activity: FragmentActivity, isSingle: Boolean) :
    FragmentStateAdapter(activity) {

    private val tabFragmentsCreators: Map<Int, () -> Fragment> = if (isSingle) {
        mapOf(
            0 to { FeedbackFragment.newInstance() }
        )
    } else {
        mapOf(
            0 to { FeedbackFragment.newInstance() },
            1 to { RefundFragment.newInstance() }
        )
    }

    override fun createFragment(position: Int): Fragment {
        // A position with no creator throws instead of returning a null fragment.
        return tabFragmentsCreators[position]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    override fun getItemCount(): Int {
        return tabFragmentsCreators.size
    }
}
