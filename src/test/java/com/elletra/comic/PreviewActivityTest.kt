/*
 * Drives PreviewActivity, the reader, from a comic's detail screen against the stub server. It
 * covers chapters appended and prepended, the drawer and next button crossing pages of the chapter
 * list, the page slider, an empty chapter, paid chapters with recharge and VIP, a custom comic,
 * and settings kept across a restart. openReader does the shared setup and returns the reader once
 * it shows pages. pages() names each page as chapter id × 100 + page number, so chapter 1002, page
 * 1 is 100201. until runs the looper clock and real time together until a condition holds.
 */
package com.elletra.comic

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.comicmodule.activity.ComicDetailActivity
import com.elletra.comicmodule.activity.PreviewActivity
import com.elletra.comicmodule.adapter.ComicPreviewAdapter
import com.elletra.comicmodule.bean.ComicPreviewWrapperBean
import com.elletra.comicmodule.dialog.CustomTipDialog
import com.elletra.mod_vip.pay.VipPayActivity
import com.elletra.mymodule.recharge.RechargeCenterActivity
import com.elletra.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PreviewActivityTest : AppTestBase() {

    /** Runs the main looper, its clock going on, until [cond] holds (the machine may be slow). */
    private fun until(what: String, cond: () -> Boolean) {
        // The limit is 30 s of real time; check throws IllegalStateException naming what was
        // awaited.
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            // Moves the looper's clock on 100 ms so delayed posts run, then idles through the base
            // helper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            idle(100)
        }
    }

    /** The app's start, a comic's detail opened as the home page opens it, the device account made by
     *  collecting it (406 path), then "read". Pages have no height under Robolectric, so the list's
     *  end is always in view: [autoLoad] false keeps the reader from appending the next chapters. */
    private fun openReader(comicId: Int, autoLoad: Boolean = false): PreviewActivity {
        SpUser.setUserGender(1)
        launch(MainActivity::class.java)
        RouterHelper.build("/comic/ComicDetailActivity").withInt("KEY_COMIC_ID", comicId).navigation()
        val d = launchNext(ComicDetailActivity::class.java).get()
        // The detail has loaded once its title is not empty.
        until("details") { d.binding.tvTitle.text.isNotEmpty() }
        // Collecting with no account makes the server create a device account. Waiting for it
        // means account() later finds exactly one.
        d.binding.ivCollect.performClick()
        until("account") { StubServer.state.accounts.values.any { comicId in it.collects } }
        d.binding.tvPreview.performClick()
        // The detail starts the reader for result with request code 10010. The reader is then
        // built by hand from that intent, so the test controls its lifecycle.
        val started = shadowOf(d).nextStartedActivityForResult
        assertEquals(PreviewActivity::class.java.name, started.intent.component!!.className)
        assertEquals(10010, started.requestCode)
        // auto-load is set before the reader is shown, so no page reply can trigger it first
        val c = Robolectric.buildActivity(PreviewActivity::class.java, started.intent).create()
        (c.get().binding.rvPreview.adapter as ComicPreviewAdapter).loadMoreModule.isAutoLoadMore = autoLoad
        // Only create() ran before this line, so the adapter already existed and could take the
        // autoLoad setting before the reader is shown.
        val r = c.start().postCreate(null).resume().visible().get()
        until("pages") { pages(r).isNotEmpty() }
        return r
    }

    /** Pages shown, as chapter id * 100 + page number. */
    private fun pages(r: PreviewActivity) =
        (r.binding.rvPreview.adapter as ComicPreviewAdapter).data.map { it.cartoonid * 100 + it.listorder }

    /**
     * single() fails when no account or more than one exists; openReader makes exactly one.
     */
    private fun account() = StubServer.state.accounts.values.single()

    @Test
    fun readsFromTheDetailNextChaptersFollowAcrossChapterPagesAndHistoryIsKept() {
        val r = openReader(1, autoLoad = true)
        // The end of each chapter appends the next; chapters 11.. come through further pages of 10.
        val all = (1..25).flatMap { n -> (1..3).map { (1000 + n) * 100 + it } }
        // Waits for all 25 chapters × 3 pages = 75 ids, then requires them in order from 100101 to
        // 102503.
        until("all chapters") { pages(r).size >= all.size }
        assertEquals(all, pages(r))
        // All 25 chapters are in the drawer after the chapter list's pages of 10, 10 and 5.
        assertEquals(25, r.chapterAdapter.data.size)

        // Going back makes the reader send read history and finish with 10010 as its result code.
        r.onBackPressed()
        until("history") { account().history.isNotEmpty() }
        // the chapter the page counter shows
        assertTrue(r.binding.tvCurrPager.text.startsWith(account().history[1]!!.chapterName + " "))
        assertEquals(10010, shadowOf(r).resultCode)
        assertTrue(r.isFinishing)
    }

    @Test
    fun nextAcrossAChapterPageLoadsIt() {
        val r = openReader(1)
        val drawer = r.binding.includeChapter.rvChapter
        // The drawer is scrolled first so that position 9 has a holder; tapping it opens chapter
        // 10, whose first page is 101001.
        drawer.scrollToPosition(9)
        idle(100)
        drawer.findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        until("chapter 10") { pages(r).first() == 101001 }
        // Only the first page of the chapter list, 10 chapters, has been loaded so far.
        assertEquals(10, r.chapterAdapter.data.size)
        // Chapter 11 is on the list's second page, so next loads that page: the drawer then holds
        // chapters 1 to 20.
        r.binding.includeBottomMenu.ivNext.performClick()
        until("chapter 11") { pages(r).firstOrNull() == 101101 }
        assertEquals((1..20).map { "第${it}话" }, r.chapterAdapter.data.map { it.name })
        // Pulling down puts chapter 10's three pages in front of chapter 11's.
        r.binding.srlPreview.autoRefresh() // pull down: the previous chapter goes in front
        until("previous") { pages(r) == listOf(101001, 101002, 101003, 101101, 101102, 101103) }
        r.onBackPressed()
        until("history") { account().history.isNotEmpty() }
        assertTrue(r.binding.tvCurrPager.text.startsWith(account().history[1]!!.chapterName + " "))
    }

    @Test
    fun theSliderGoesToThePageOfTheReadingChapterAfterAPrependedOne() {
        val r = openReader(1)
        // Next replaces chapter 1 with chapter 2, so the list starts at 100201.
        r.binding.includeBottomMenu.ivNext.performClick()
        until("chapter 2") { pages(r).firstOrNull() == 100201 }
        r.binding.srlPreview.autoRefresh() // the previous chapter goes in front
        // After the prepend, chapter 2's pages sit at positions 3 to 5.
        until("previous") { pages(r) == listOf(100101, 100102, 100103, 100201, 100202, 100203) }
        val asked = mutableListOf<Int>() // the positions the list is asked to show
        // This layout manager records every scrollToPosition call, so the slider's jump target can
        // be read from it.
        r.binding.rvPreview.layoutManager = object : LinearLayoutManager(r) {
            override fun scrollToPosition(position: Int) {
                asked += position
                super.scrollToPosition(position)
            }
        }
        // Position 5 is 100203, so chapter 2, the second loaded chapter, becomes the one being
        // read (readingIndex 1).
        r.binding.rvPreview.scrollToPosition(5) // back on chapter 2
        until("reading chapter 2") { r.readingIndex == 1 }
        asked.clear()
        val seekBar = r.binding.includeBottomMenu.seekBar
        // Progress 2 must lead to position 4, which is 100202, page 2 of chapter 2. The 3 pages
        // prepended in front of it are skipped over, rather than used as page positions in chapter
        // 1.
        seekBar.progress = 2
        // The shadow exposes the listener; calling onStopTrackingTouch runs the jump as the end of
        // a drag would.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals(listOf(100202), asked.map { pages(r)[it] })
    }

    @Test
    fun aChapterWithoutPagesShowsPageZeroOfZero() {
        val r = openReader(1)
        // the server's answer for a chapter whose page list is empty
        r.viewModel.previewListResult.value = ComicPreviewWrapperBean(mutableListOf(), "第1话", 0, 1001, 1, 1, 0, 0, "", "", "", 0)
        idle()
        assertEquals(emptyList<Int>(), pages(r))
        // With no pages, the counter still shows the chapter name and 0/0.
        assertEquals("第1话 0/0", r.binding.tvCurrPager.text.toString())
    }

    @Test
    fun paywallSendsToRechargeWithoutCoinsAndUnlocksAfterIt() {
        // Chapters 4 and later of comic 2 are locked, and the new account starts with 0 coins.
        val r = openReader(2) // chapters 4.. cost 30 coins; a new account has none
        val pay = r.binding.includePaymentChapter
        // Three taps on next go from chapter 1 to chapter 4; idle() lets each one settle before
        // the next tap.
        repeat(3) {
            r.binding.includeBottomMenu.ivNext.performClick()
            idle()
        }
        until("chapter 4") { pages(r).first() == 200401 }
        assertEquals(View.VISIBLE, pay.flPaymentChapter.visibility)
        until("balance") { pay.tvCurrentBalance.text == "0 J币" }
        // With 0 coins, unlock opens RechargeCenterActivity for result 10008 and buys nothing.
        pay.btnUnlock.performClick()
        idle()
        val recharge = shadowOf(r).nextStartedActivityForResult
        assertEquals(RechargeCenterActivity::class.java.name, recharge.intent.component!!.className)
        assertEquals(10008, recharge.requestCode)
        assertTrue(2004 !in account().bought)

        // The coins are added on the server before the result arrives. The reader then unlocks
        // chapter 4: 50 − 30 leaves 20.
        account().coins += 50 // the recharge was paid
        shadowOf(r).receiveResult(recharge.intent, 10008, null)
        until("unlocked after recharge") { 2004 in account().bought && pages(r).take(3) == listOf(200401, 200402, 200403) }
        assertEquals(20, account().coins)
        assertEquals(View.GONE, pay.flPaymentChapter.visibility)

        // Chapter 5 is locked too; the VIP button starts VipPayActivity for result 10009.
        r.binding.includeBottomMenu.ivNext.performClick()
        until("chapter 5") { pay.flPaymentChapter.visibility == View.VISIBLE && pages(r).first() == 200501 }
        pay.btnOpenVip.performClick()
        idle()
        val vip = shadowOf(r).nextStartedActivityForResult
        assertEquals(VipPayActivity::class.java.name, vip.intent.component!!.className)
        assertEquals(10009, vip.requestCode)
    }

    @Test
    fun customComicAsksForTheCustomVip() {
        val r = openReader(4)
        until("dialog") { r.supportFragmentManager.fragments.any { it is CustomTipDialog } }
        // For the custom comic, only its first page, 400101, is shown along with the dialog, and
        // the payment panel stays hidden.
        assertEquals(listOf(400101), pages(r))
        assertEquals(View.GONE, r.binding.includePaymentChapter.flPaymentChapter.visibility)
    }

    @Test
    fun settingsAndNightModeStickAcrossARestart() {
        val first = openReader(6)
        val intent = first.intent
        // Turns on night mode, switches the chapter setting off, picks low quality and horizontal
        // reading. Horizontal reading hides the page counter at once.
        first.binding.includeBottomMenu.tvNightModel.performClick()
        first.binding.includeSetting.switchChapter.performClick()
        first.binding.includeSetting.rbPictureQualityLow.performClick()
        first.binding.includeSetting.rbPreviewHorizontal.performClick()
        assertEquals(View.GONE, first.binding.tvCurrPager.visibility)
        // The relaunch uses the same intent in a new instance, so every setting checked after it
        // must come from storage.
        first.finish()

        val r = launch(PreviewActivity::class.java, intent).get()
        val setting = r.binding.includeSetting
        assertEquals("Night", r.binding.includeBottomMenu.tvNightModel.text.toString())
        // Night mode sets the window brightness to 40/255, about 0.157.
        assertEquals(40 / 255f, r.window.attributes.screenBrightness, 0.001f)
        assertEquals(View.GONE, r.binding.tvCurrPager.visibility)
        assertFalse(setting.switchChapter.isChecked)
        assertTrue(setting.rbPictureQualityLow.isChecked)
        assertTrue(setting.rbPreviewHorizontal.isChecked)
        // Horizontal reading sets the list's LinearLayoutManager to horizontal orientation.
        assertEquals(RecyclerView.HORIZONTAL, (r.binding.rvPreview.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).orientation)
    }
}
