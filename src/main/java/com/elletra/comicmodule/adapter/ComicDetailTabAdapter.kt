package com.elletra.comicmodule.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elletra.comicmodule.fragment.ComicSubDetailFragment

class ComicDetailTabAdapter(
    private val activity: FragmentActivity,
    comicId: Int,
    comicTitle: String,
    description: String,
    readIndex: Int,
    comicThumb: String
) : FragmentStateAdapter(activity) {
    /**
     * The single fragment is created up front so setIntroduction can reach it before the pager
     * asks for it. After a recreation the pager shows the fragment it restored instead, and
     * setIntroduction goes to that one.
     */
    private var comicSubDetailFragment: ComicSubDetailFragment =
        ComicSubDetailFragment.newInstance(comicId, description, comicTitle, readIndex, comicThumb)

     fun setIntroduction(introduction : String) {
        (activity.supportFragmentManager.fragments.filterIsInstance<ComicSubDetailFragment>().firstOrNull() ?: comicSubDetailFragment)
            .setIntroduction(introduction)
    }


    private val tabFragmentsCreators: Map<Int, () -> Fragment> = mapOf(
        0 to { comicSubDetailFragment }
    )

    override fun getItemCount(): Int = tabFragmentsCreators.size

    override fun createFragment(position: Int): Fragment {
        // Returns that same instance every time; any position other than 0 throws
        // IndexOutOfBoundsException.
        return tabFragmentsCreators[position]?.invoke() ?: throw IndexOutOfBoundsException()
    }
}
