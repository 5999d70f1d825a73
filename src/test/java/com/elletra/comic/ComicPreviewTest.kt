package com.elletra.comic

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.comicmodule.activity.ComicPreviewActivity
import com.elletra.comicmodule.adapter.ComicChapterAdapter
import com.elletra.comicmodule.adapter.ComicPreviewAdapter
import com.elletra.comicmodule.widget.BigImageView
import com.elletra.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComicPreviewTest : AppTestBase() {

    /**
     * Starts the reader through its own start helper, then takes the activity that call asked for.
     */
    private fun read(from: Activity, comicId: Int, index: Int, chapterId: Int, title: String): ComicPreviewActivity {
        ComicPreviewActivity.start(from, comicId, index, chapterId, title, false)
        return launchNext(ComicPreviewActivity::class.java).get()
    }

    /**
     * Ad rows are dropped and each page becomes its chapter id, so three pages of chapter 1010
     * read as [1010, 1010, 1010].
     */
    private fun ComicPreviewActivity.pages() =
        (binding.rvPreview.adapter as ComicPreviewAdapter).data.filter { !it.isAd }.map { it.cartoonid }

    /** A drag to the end of the list, after a short one back up (the pages have their images, so the list scrolls). */
    private fun ComicPreviewActivity.dragToTheEnd() {
        binding.rvPreview.scrollBy(0, -40)
        binding.rvPreview.scrollBy(0, 100_000)
    }

    @Test
    fun startShowsTheChapterThenTheNextOneFollows() {
        // Index 9 with chapter 1010 is the tenth chapter, the last one on the chapter list's first
        // page.
        val r = read(openComic(1), 1, 9, 1010, "星辰剑主")
        assertEquals(listOf(1010, 1010, 1010), r.pages())
        // slot 5 of the ad configuration adds an ad row after the chapter
        assertTrue((r.binding.rvPreview.adapter as ComicPreviewAdapter).data.last().isAd)

        // chapter 11 is on the second page of the chapter list
        r.binding.includeBottomMenu.ivNext.performClick()
        idle()
        // Only three pages show after next: the reader switches to the new chapter rather than
        // appending it.
        assertEquals(listOf(1011, 1011, 1011), r.pages())
        assertEquals("第11话", r.titleBarTitleView?.text.toString())
    }

    @Test
    fun draggingAtTheEndAppendsTheNextChapterOnce() {
        val r = read(openComic(1), 1, 0, 1001, "星辰剑主")
        // Waits until the list can scroll down, which needs loaded images to give the rows height;
        // before that a drag moves nothing.
        idleUntil { r.binding.rvPreview.canScrollVertically(1) }
        // All three drags land before the next chapter arrives, yet it must be appended only once:
        // six pages, not nine.
        repeat(3) { r.dragToTheEnd() } // the drags go on while the next chapter is on its way
        idle()
        assertEquals(listOf(1001, 1001, 1001, 1002, 1002, 1002), r.pages())
    }

    @Test
    fun theEndOfTheLastLoadedChapterAppendsTheNextOne() {
        // chapter 10 is the last one of the chapter list's first page: that list's next page comes first
        val r = read(openComic(1), 1, 9, 1010, "星辰剑主")
        idleUntil { r.binding.rvPreview.canScrollVertically(1) }
        r.dragToTheEnd()
        // Waits for the rows rather than a single idle, since the chapter list's next page and
        // then chapter 11 are fetched one after the other.
        idleUntil { r.pages().size > 3 }
        assertEquals(listOf(1010, 1010, 1010, 1011, 1011, 1011), r.pages())
    }

    @Test
    fun aPageScrolledAwayGetsNoImageAfterwards() {
        val r = read(openComic(1), 1, 0, 1001, "星辰剑主")
        val list = r.binding.rvPreview
        val shown = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<BigImageView>(com.elletra.comicmodule.R.id.iv_comic)!!
        idleUntil { shown.hasImage() }
        assertTrue(shown.hasImage())

        val adapter = list.adapter as ComicPreviewAdapter
        // A holder made outside the list, bound to position 1 and recycled at once, so its image
        // request is still pending when it is recycled.
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 1)
        adapter.onViewRecycled(holder) // recycled before its image came
        // Lets that pending image request finish; its result must not reach the recycled view.
        idle()
        assertFalse(holder.getView<BigImageView>(com.elletra.comicmodule.R.id.iv_comic).hasImage())
    }

    @Test
    fun paywallUnlocksWithCoinsAndTheDetailScreenFollows() {
        val detail = openComic(2)
        detail.binding.ivCollect.performClick() // no account yet: a device account
        idleUntil { StubServer.state.accounts.values.any { 2 in it.collects } }
        val account = StubServer.state.accounts.values.single()
        account.coins = 50 // bought in the recharge centre

        val r = read(detail, 2, 3, 2004, "月下花语")
        val pay = r.binding.includePaymentChapter
        assertEquals(View.VISIBLE, pay.flPaymentChapter.visibility)
        assertEquals("30 J币", pay.tvPrice.text.toString())
        assertEquals("50 J币", pay.tvCurrentBalance.text.toString())
        assertEquals(listOf(2004), r.pages()) // only the first page of a locked chapter

        pay.btnUnlock.performClick()
        // History is written by its own request, so the wait covers both the pages and the
        // history.
        idleUntil { r.pages().size == 3 && account.history[2] != null }
        // 50 coins less the 30-coin price leaves 20.
        assertEquals(20, account.coins)
        assertTrue(2004 in account.bought)
        assertEquals(View.GONE, pay.flPaymentChapter.visibility)
        assertEquals(listOf(2004, 2004, 2004), r.pages())
        assertEquals(2004, account.history[2]!!.cartoonid) // read history on the server

        // UpdateDetailsEvent: the detail screen marks the chapter bought and continues from it
        assertEquals(1, (detail.binding.rvChapter.adapter as ComicChapterAdapter).data[3].is_buy)
        assertEquals("继续阅读：第4话", detail.binding.tvPreview.text.toString())
    }

    @Test
    fun aMissingChapterShowsTheNoResourceDialog() {
        val r = read(openComic(1), 1, 0, 1999, "星辰剑主")
        // single() fails on zero or on two dialogs, so a doubled error dialog also breaks the
        // test.
        val dialog = r.supportFragmentManager.fragments.filterIsInstance<CustomerDialogFragment>().single()
        assertEquals("漫画找不见啦！", dialog.requireView().findViewById<TextView>(com.elletra.basicmodule.R.id.widget_dialog_content)!!.text.toString())
        dialog.requireView().findViewById<View>(com.elletra.basicmodule.R.id.widget_dialog_confirm)!!.performClick()
        assertTrue(r.isFinishing)
    }
}
