/*
 * Robolectric tests of the comic detail screen, opened through the router against the test
 * server's comics. openComic starts MainActivity first, then launches the activity that the router
 * asked for. The tests cover the header, the paged and reversible chapter grid, and which row
 * hides its tag. They also cover collecting without details, the introduction reaching a recreated
 * pager, collect and like, the verify dialog and opening the reader.
 */
package com.elletra.comic

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.db.utils.BrowsingComicHistoryUtil
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.UpdateDetailsEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.comicmodule.activity.ComicDetailActivity
import com.elletra.comicmodule.adapter.ComicChapterAdapter
import com.elletra.comicmodule.adapter.TagAdapter
import com.elletra.comicmodule.fragment.ComicSubDetailFragment
import com.elletra.comicmodule.fragment.VerifyDialogFragment
import com.elletra.comicmodule.utils.ComicDetailTabHelper
import com.google.android.material.tabs.TabLayout
import com.elletra.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's start, then a comic opened the way the home page opens it. */
fun AppTestBase.openComic(id: Int): ComicDetailActivity {
    SpUser.setUserGender(1)
    launch(MainActivity::class.java)
    // Robolectric does not start the navigated activity on its own; launchNext builds it from the
    // recorded intent and checks its class.
    RouterHelper.build("/comic/ComicDetailActivity").withInt("KEY_COMIC_ID", id).navigation()
    return launchNext(ComicDetailActivity::class.java).get()
}

@RunWith(RobolectricTestRunner::class)
class ComicDetailTest : AppTestBase() {

    @Test
    fun detailShowsTheComicPagesAndReversesItsChapters() {
        val d = openComic(1)
        assertEquals("星辰剑主", d.binding.tvTitle.text.toString())
        assertEquals("墨白  |  已完结", d.binding.tvAuthor.text.toString())
        assertEquals(listOf("玄幻", "热血"), (d.binding.rvTag.adapter as TagAdapter).data)
        assertTrue(d.binding.tvChapterSize.text.contains("共25章"))
        // The grid asks for the next page as its end comes into view, until the total is loaded.
        val chapters = d.binding.rvChapter.adapter as ComicChapterAdapter
        idle()
        // All 25 names in server order show that the pages were appended in sequence, with none
        // repeated or missing.
        assertEquals((1..25).map { "第${it}话" }, chapters.data.map { it.name })
        // At least three list requests mean the 25 chapters came in several pages, not in one
        // reply.
        assertTrue(StubServer.state.actionLog.count { it == "Cartoon.ChapterList" } >= 3)

        d.binding.tvSort.performClick()
        idle()
        assertEquals("倒序▼", d.binding.tvSort.text.toString())
        // The first row is now the last chapter, so the reversal happened in the adapter's data
        // and not only in the label.
        assertEquals("第25话", chapters.data[0].name)
        // Opening the detail also writes a browsing-history entry holding the comic's id and
        // title.
        assertTrue(BrowsingComicHistoryUtil.searchAll().any { it.comidId == 1 && it.title == "星辰剑主" })
    }

    @Test
    fun onlyTheReadChapterHidesItsTag() {
        val d = openComic(1)
        idle()
        val grid = d.binding.rvChapter
        fun tag(holder: RecyclerView.ViewHolder) = holder.itemView.findViewById<View>(com.elletra.comicmodule.R.id.view_tag)?.visibility
        // the laid-out chapter rows whose tag is hidden
        fun hidden() = (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
            .filter { tag(it) == View.GONE }.map { it.layoutPosition }
        assertEquals(listOf(0), hidden()) // no reading record: the first chapter
        EventBusHelper.post(UpdateDetailsEvent(false, 1003)) // the reader reports chapter 3
        idle()
        // Only position 2 hides its tag now, so the first row's tag was shown again.
        assertEquals(listOf(2), hidden())
        // the read row's holder recycled and bound to another chapter, as scrolling does
        val holder = grid.findViewHolderForAdapterPosition(2) as BaseViewHolder
        grid.recycledViewPool.putRecycledView(holder)
        (grid.adapter as ComicChapterAdapter).bindViewHolder(holder, 5)
        assertEquals(View.VISIBLE, tag(holder))
    }

    @Test
    fun collectWithoutTheDetailsAsksToWait() {
        SpUser.setUserGender(1)
        launch(MainActivity::class.java)
        // The server goes offline only after MainActivity has loaded, so the app starts normally
        // and only the detail request fails.
        StubServer.state.offline = true // the details request fails
        RouterHelper.build("/comic/ComicDetailActivity").withInt("KEY_COMIC_ID", 2).navigation()
        val d = launchNext(ComicDetailActivity::class.java).get()
        d.binding.ivCollect.performClick()
        idle()
        assertEquals("数据加载中，请稍后再试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theIntroductionReachesTheTabPageTheRecreatedPagerShows() {
        val pagerId = 0x0c0ffee
        // a tab pager in the detail screen, in place before the screen's saved state comes back
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(a: Activity) {
                // The id check stops a second pager from being added when the same activity
                // instance starts again.
                if (a !is ComicDetailActivity || a.findViewById<View>(pagerId) != null) return
                val tabs = TabLayout(a)
                val pager = ViewPager2(a).apply { id = pagerId }
                a.findViewById<ViewGroup>(android.R.id.content)!!.apply { addView(tabs); addView(pager) }
                // The old introduction is set here, so the final check can tell this initial text
                // from the update.
                ComicDetailTabHelper(a).init(tabs, pager, 1, "星辰剑主", "旧的简介", 0, "")
            }
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        SpUser.setUserGender(1)
        launch(MainActivity::class.java)
        RouterHelper.build("/comic/ComicDetailActivity").withInt("KEY_COMIC_ID", 1).navigation()
        val controller = launchNext(ComicDetailActivity::class.java)
        controller.recreate() // e.g. a rotation
        idle()
        // After recreate, controller.get returns the new activity instance, so d is the recreated
        // screen.
        val d = controller.get()
        ComicDetailTabHelper(d).setIntroduction(d.findViewById<ViewPager2>(pagerId)!!, "新的简介")
        // single also checks that exactly one introduction page is left in the fragment manager
        // after recreation.
        val shown = d.supportFragmentManager.fragments.filterIsInstance<ComicSubDetailFragment>().single()
        assertEquals("新的简介", (shown.requireView() as TextView).text.toString())
    }

    @Test
    fun collectAndLikeGetADeviceAccountOn406AndChangeTheServersCounts() {
        val d = openComic(2)
        // The counts are read before the taps, so each check compares against the screen's
        // starting numbers.
        val collects = d.binding.tvCollect.text.toString().toInt()
        val likes = d.binding.tvFavorNum.text.toString().toInt()
        d.binding.ivCollect.performClick()
        idleUntil { d.binding.tvCollect.text.toString() == "${collects + 1}" }
        // single checks that the server holds exactly one account, and that account's id is the
        // user id now saved locally.
        val account = StubServer.state.accounts.values.single()
        assertEquals(account.userId, SpUser.getUserInfo().user_id)
        assertEquals(setOf(2), account.collects)
        assertEquals("${collects + 1}", d.binding.tvCollect.text.toString())

        d.binding.ivFavor.performClick()
        idle()
        // The like is recorded on the same server account that the collect created.
        assertEquals(setOf(2), account.likes)
        assertEquals("${likes + 1}", d.binding.tvFavorNum.text.toString())
    }

    @Test
    fun sensitiveComicAsksFirstAndCancelCloses() {
        val d = openComic(3)
        val dialog = d.supportFragmentManager.fragments.filterIsInstance<VerifyDialogFragment>().single()
        dialog.requireView().findViewById<View>(com.elletra.comicmodule.R.id.tv_cancel)!!.performClick()
        idle(300)
        // Cancel is expected to finish the detail activity itself, not only to close the dialog.
        assertTrue(d.isFinishing)
    }

    @Test
    fun readingOpensTheReaderAtTheChapter() {
        val d = openComic(1)
        d.binding.rvChapter.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The intent may be recorded on the application or on the activity, depending on which
        // context started it, so both are checked.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(d).nextStartedActivity
        assertEquals("com.elletra.comicmodule.activity.PreviewActivity", intent.component!!.className)
        assertEquals(1, intent.getIntExtra("KEY_COMIC_ID", 0))
        assertEquals(1003, intent.getIntExtra("KEY_CHAPTER_ID", 0))
        assertEquals("星辰剑主", intent.getStringExtra("KEY_COMIC_TITLE"))
        // The default is true, so reading false means the extra was actually sent as false.
        assertEquals(false, intent.getBooleanExtra("KEY_CUSTOM", true))
    }
}
