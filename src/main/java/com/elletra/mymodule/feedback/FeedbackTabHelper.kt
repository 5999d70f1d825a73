/*
 * Keeps a RadioGroup of tab buttons and a ViewPager2 in step. Checking a button scrolls the pager
 * to the matching page. A page change checks the matching button, restyles every tab, and posts
 * the page index as an event. Both paths end in updateTab, and the currentItem guard stops the
 * check made on a page change from scrolling the pager a second time.
 */
package com.elletra.mymodule.feedback

import android.graphics.Typeface
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.PagerIndexEvent
import com.elletra.mymodule.R

class FeedbackTabHelper(private val activity: FeedbackActivity) {
    private var tabTitleList = activity.resources.getStringArray(R.array.feedback_array)

    fun init(rgTab: RadioGroup, viewPager: ViewPager2, isSingle: Boolean) {

        // The limit equals the title count, so once built, every tab page stays alive off screen
        // instead of being recreated.
        viewPager.offscreenPageLimit = tabTitleList.size
        viewPager.isUserInputEnabled = true
        viewPager.adapter = FeedbackTabAdapter(activity, isSingle)

        rgTab.setOnCheckedChangeListener { _, checkedId ->

            val checkedPosition = (0 until rgTab.childCount).firstOrNull {
                rgTab.getChildAt(it).id == checkedId
            } ?: 0

            if (checkedPosition >= tabTitleList.size || tabTitleList.isEmpty()) {
                return@setOnCheckedChangeListener
            }

            // This guard ends the loop: onPageSelected calls rgTab.check, which fires this
            // listener again for the page already shown.
            if (viewPager.currentItem == checkedPosition) {
                return@setOnCheckedChangeListener
            }

            viewPager.setCurrentItem(checkedPosition, true)
            updateTab(rgTab, checkedPosition)
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Needs a RadioGroup child at every page index.
                rgTab.check(rgTab.getChildAt(position).id)
                updateTab(rgTab, position)
                // The posted index is 1-based, so page 0 posts 1.
                EventBusHelper.post(PagerIndexEvent(position + 1))
            }
        })

        // Marks tab 0 as selected at setup, matching the pager's starting page.
        updateTab(rgTab, 0)
    }

    /**
     * 更新Tab
     */
    private fun updateTab(rgTab: RadioGroup, selectedPosition: Int) {
        for (i in 0 until rgTab.childCount) {
            // The cast requires every child of the group to be a RadioButton.
            val itemView = rgTab.getChildAt(i) as RadioButton
            if (i == selectedPosition) {
                itemView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                itemView.textSize = 16f
                itemView.setTextColor(ContextCompat.getColor(activity, R.color.black_06050a))
                ContextCompat.getDrawable(activity, R.mipmap.ic_tab_bottom)!!.also { drawable ->
                    drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                    itemView.setCompoundDrawables(null,null,null,drawable)
                }
            } else {
                itemView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                itemView.textSize = 15f
                itemView.setTextColor(ContextCompat.getColor(activity, R.color.gray_ababab))
                itemView.setCompoundDrawables(null,null,null,null)
            }
        }
    }
}
