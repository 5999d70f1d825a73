/*
 * Opens the VIP tab of MainActivity and checks VipExclusiveFragment against StubServer data. It
 * checks the section titles the server sends, a select list that grows from four to eight distinct
 * comics when scrolled to its end, and a banner tap that starts a screen for the first StubData
 * comic with custom set to 1.
 */
package com.elletra.mod_vip

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.comic.AppTestBase
import com.elletra.comic.MainActivity
import com.elletra.mod_vip.adapter.VipSelectAdapter
import com.elletra.mod_vip.exclusive.VipExclusiveFragment
import com.elletra.stubserver.StubData
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipExclusiveTest : AppTestBase() {

    @Test
    fun vipTabShowsTheServersPartsLoadsMoreAndOpensABannersComic() {
        SpUser.setUserGender(1)
        val main = launch(MainActivity::class.java).get()
        main.findViewById<android.view.View>(com.elletra.comic.R.id.rb_main_vip)!!.performClick()
        idle()
        val page = main.supportFragmentManager.fragments.filterIsInstance<VipExclusiveFragment>().single()
        val list = page.binding.recyclerView
        val shown = texts(list)
        // The shown texts are the assertion message, so a failure prints what the list actually
        // holds.
        assertTrue(shown.toString(), shown.containsAll(listOf("定制专享", "会员热读", "为你精选")))

        val select = list.adapter as VipSelectAdapter
        assertEquals(4, select.data.size)
        list.scrollToPosition(select.itemCount - 1)
        idle()
        assertEquals(8, select.data.size)
        // Eight distinct ids show that the loaded page adds new comics instead of repeating the
        // first four.
        assertEquals(8, select.data.map { it.id }.distinct().size)

        list.scrollToPosition(0)
        idle()
        // The list is scrolled back to the top first, so the row holding the banner is attached;
        // requireViewById throws if it is not found.
        val banner = ViewCompat.requireViewById<Banner<*, *>>(list, R.id.banner)
        // ViewPager2's first child is its inner RecyclerView, which is how the holder of the
        // current banner page is reached and clicked.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The started intent must carry, under KEY_COMIC_ID, the id of the first StubData comic
        // whose custom is 1.
        assertEquals(StubData.comics.first { it.custom == 1 }.id, started.getIntExtra("KEY_COMIC_ID", 0))
    }
}
