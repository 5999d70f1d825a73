/*
 * Launches MainActivity with gender 1 against StubServer and checks the home tab. It covers the
 * tab titles, the page shown in the ViewPager2, that page's banner, groups and select list,
 * loading more, folding of the tab bar on scroll, the notice dialog that server tips produce, and
 * the offline retry text. shownPage and folded walk the fragment tree and the views on every call,
 * so they reflect the state after the latest idle(). StubServer state is set before launch where a
 * test needs the first responses to differ.
 */
package com.elletra.indexmodule

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.comic.AppTestBase
import com.elletra.comic.MainActivity
import com.elletra.indexmodule.adapter.SelectAdapter
import com.elletra.indexmodule.index.HomeTabAdapter
import com.elletra.indexmodule.index.IndexFragment
import com.elletra.indexmodule.recommend.GroupAdapter
import com.elletra.indexmodule.recommend.HomeItemFragment
import com.elletra.indexmodule.recommend.RecommendBannerAdapter
import com.elletra.stubserver.StubServer
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.elletra.comicmodule.activity.ComicDetailActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePageTest : AppTestBase() {

    /**
     * Runs before each test, so every MainActivity launch in this class sees gender 1.
     */
    @Before
    fun skipGenderScreen() {
        SpUser.setUserGender(1)
    }

    private fun shownPage(main: MainActivity): View {
        // single() fails unless exactly one IndexFragment is attached.
        val index = main.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().single()
        // ViewPager2 keeps neighbouring pages as fragments too; only the resumed one is on screen,
        // and single fails if none or several are resumed.
        return index.childFragmentManager.fragments.filterIsInstance<HomeItemFragment>().single { it.isResumed }.requireView()
    }

    /** Whether the shown tab is folded, and whether the search icon is the folded one. */
    private fun folded(main: MainActivity): List<Boolean> {
        val tabs = (main.findViewById<RecyclerView>(R.id.rv_tab)!!.adapter as HomeTabAdapter).data
        // Every tab's status must equal tab 1's isFold, so the whole bar folds together.
        assertTrue(tabs.all { it.status == tabs[1].isFold })
        // createdFromResId tells which resource the search icon's drawable was built from.
        val icon = shadowOf(main.findViewById<ImageView>(R.id.iv_search)!!.drawable).createdFromResId
        // For example, [true, true] means folded with the black search icon, and [false, false]
        // means unfolded with another icon.
        return listOf(tabs[1].isFold, icon == R.mipmap.ic_search_black)
    }

    @Test
    fun homeTabShowsTabsAndPageLoadsMoreAndOpensComic() {
        val main = launch(MainActivity::class.java).get()
        assertEquals(listOf("推荐", "男生", "女生", "完结"), texts(main.findViewById(R.id.rv_tab)!!))
        // First launch with gender 1 opens tab 1, "男生" (channel 2: five comics).
        assertEquals(1, main.findViewById<ViewPager2>(R.id.view_pager2)!!.currentItem)

        idle()
        val page = shownPage(main)
        val banner = page.findViewById<Banner<BannerBean, RecommendBannerAdapter>>(R.id.banner)!!
        assertEquals(View.VISIBLE, banner.visibility)
        // realCount counts the banner's own four items, not the extra pages a looping banner adds.
        assertEquals(4, banner.adapter.realCount)
        val groups = page.findViewById<RecyclerView>(R.id.rv_group)!!.adapter as GroupAdapter
        assertEquals(listOf("热门推荐", "猜你喜欢", "排行榜", "安利墙"), groups.data.map { it.title })
        val list = page.findViewById<RecyclerView>(R.id.rv_select)!!
        val select = list.adapter as SelectAdapter
        assertEquals(View.VISIBLE, page.findViewById<TextView>(R.id.tv_select_title)!!.visibility)
        assertEquals(4, select.data.size)

        // Scrolling to the last row makes the list load more, so data grows from four items to
        // five. The log then holds two Home.MoreSelect requests in all.
        list.scrollToPosition(select.itemCount - 1)
        idle()
        assertEquals(5, select.data.size)
        assertEquals(2, StubServer.state.actionLog.count { it == "Home.MoreSelect" })
        // Scrolled past the banner the tab bar folds; back at the top it unfolds.
        assertEquals(listOf(true, true), folded(main))
        list.scrollToPosition(0)
        // A timed idle is used after scrolling back before the fold state is read; the test relies
        // on 300 ms being enough.
        idle(300)
        assertEquals(listOf(false, false), folded(main))

        list.scrollToPosition(1)
        idle(300)
        // Adapter position 1 opens select.data[0], so the list has one row ahead of its data
        // items.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(select.data[0].id, intent.getIntExtra("KEY_COMIC_ID", 0))
        assertEquals(ComicDetailActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun tabTapShowsThatTabsPage() {
        val main = launch(MainActivity::class.java).get()
        // The tap moves the pager to tab 2; the second idle() lets the newly shown page load its
        // list.
        main.findViewById<RecyclerView>(R.id.rv_tab)!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(2, main.findViewById<ViewPager2>(R.id.view_pager2)!!.currentItem)
        idle()
        val select = shownPage(main).findViewById<RecyclerView>(R.id.rv_select)!!.adapter as SelectAdapter
        assertEquals(listOf(2, 4, 6, 8), select.data.map { it.id }) // "女生": channel 3
    }

    @Test
    fun serverTipsShowNoticeAndKeepChapterAdCount() {
        // Set before launch, so the responses that MainActivity gets on start already carry them.
        StubServer.state.tipsShow = 1
        StubServer.state.adChapterNum = 5
        val main = launch(MainActivity::class.java).get()
        val index = main.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().single()
        // The notice is a child fragment of IndexFragment, not of the activity.
        val notice = index.childFragmentManager.fragments.filterIsInstance<CustomerDialogFragment>().single()
        assertEquals(listOf("温馨提示", "欢迎使用，每日签到可领取金币。", "知道了"), texts(notice.requireView()))
        // The server's adChapterNum of 5 ends up in SpUser.adCount.
        assertEquals(5, SpUser.adCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cl_sponsor)!!.visibility)
    }

    @Test
    fun lostConnectionShowsRetryTextAndTapReloads() {
        // While offline is set, the home requests fail and the retry text shows instead of the
        // tabs.
        StubServer.state.offline = true
        val main = launch(MainActivity::class.java).get()
        val tips = main.findViewById<TextView>(R.id.tv_tips)!!
        assertEquals(View.VISIBLE, tips.visibility)
        assertEquals("网络异常，点击重试", tips.text.toString())

        StubServer.state.offline = false
        // After the server is back, the tap reloads: the tips text hides, the four tabs appear,
        // and the shown page gets its four groups.
        tips.performClick()
        idle()
        assertEquals(View.GONE, tips.visibility)
        assertEquals(listOf("推荐", "男生", "女生", "完结"), texts(main.findViewById(R.id.rv_tab)!!))
        idle()
        val groups = shownPage(main).findViewById<RecyclerView>(R.id.rv_group)!!.adapter as GroupAdapter
        assertEquals(4, groups.data.size)
    }
}
