package com.elletra.mod_vip.pay

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.elletra.mod_vip.adapter.VipPayTabAdapter

/**
 * The two VIP pages (0 normal, 1 custom) in the pager; the arrows switch between them. Both pages
 * are kept, so both prices are known whichever page is shown.
 */
class VipPayTabHelper(private val activity: FragmentActivity) {

    fun init(ivLeft: ImageView, ivRight: ImageView, viewPager: ViewPager2, position: Int, callBack: PageCallBack) {
        viewPager.adapter = VipPayTabAdapter(activity)
        // With two pages, a limit of 1 keeps the page not shown created as well.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                callBack.onPageChange(position)
            }
        })
        // The arrows go to fixed pages, not one step left or right.
        ivLeft.setOnClickListener { viewPager.currentItem = 0 }
        ivRight.setOnClickListener { viewPager.currentItem = 1 }
        // Set after the callback is registered so the starting page change is reported; false
        // skips the scroll animation.
        viewPager.setCurrentItem(position, false)
    }
}
