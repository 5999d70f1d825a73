package com.elletra.comic

import android.view.View
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.db.utils.BrowsingComicHistoryUtil
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.comicmodule.activity.ComicDetailActivity
import com.elletra.comicmodule.adapter.ComicChapterAdapter
import com.elletra.comicmodule.adapter.TagAdapter
import com.elletra.comicmodule.fragment.VerifyDialogFragment
import com.elletra.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start, then a comic opened the way the home page opens it. */
fun AppTestBase.openComic(id: Int): ComicDetailActivity {
    SpUser.setUserGender(1)
    launch(MainActivity::class.java)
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
        assertEquals((1..25).map { "第${it}话" }, chapters.data.map { it.name })
        assertTrue(StubServer.state.actionLog.count { it == "Cartoon.ChapterList" } >= 3)

        d.binding.tvSort.performClick()
        idle()
        assertEquals("倒序▼", d.binding.tvSort.text.toString())
        assertEquals("第25话", chapters.data[0].name)
        assertTrue(BrowsingComicHistoryUtil.searchAll().any { it.comidId == 1 && it.title == "星辰剑主" })
    }

    @Test
    fun collectAndLikeGetADeviceAccountOn406AndChangeTheServersCounts() {
        val d = openComic(2)
        val collects = d.binding.tvCollect.text.toString().toInt()
        val likes = d.binding.tvFavorNum.text.toString().toInt()
        d.binding.ivCollect.performClick()
        idleUntil { d.binding.tvCollect.text.toString() == "${collects + 1}" }
        val account = StubServer.state.accounts.values.single()
        assertEquals(account.userId, SpUser.getUserInfo().user_id)
        assertEquals(setOf(2), account.collects)
        assertEquals("${collects + 1}", d.binding.tvCollect.text.toString())

        d.binding.ivFavor.performClick()
        idle()
        assertEquals(setOf(2), account.likes)
        assertEquals("${likes + 1}", d.binding.tvFavorNum.text.toString())
    }

    @Test
    fun sensitiveComicAsksFirstAndCancelCloses() {
        val d = openComic(3)
        val dialog = d.supportFragmentManager.fragments.filterIsInstance<VerifyDialogFragment>().single()
        dialog.requireView().findViewById<View>(com.elletra.comicmodule.R.id.tv_cancel)!!.performClick()
        idle(300)
        assertTrue(d.isFinishing)
    }

    @Test
    fun readingOpensTheReaderAtTheChapter() {
        val d = openComic(1)
        d.binding.rvChapter.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(d).nextStartedActivity
        assertEquals("com.elletra.comicmodule.activity.PreviewActivity", intent.component!!.className)
        assertEquals(1, intent.getIntExtra("KEY_COMIC_ID", 0))
        assertEquals(1003, intent.getIntExtra("KEY_CHAPTER_ID", 0))
        assertEquals("星辰剑主", intent.getStringExtra("KEY_COMIC_TITLE"))
        assertEquals(false, intent.getBooleanExtra("KEY_CUSTOM", true))
    }
}
