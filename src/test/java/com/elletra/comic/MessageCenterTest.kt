/*
 * Exercises MessageCenterActivity's notice list against the stub server. It covers paging up to
 * the server's total, opening a notice to clear its unread dot, deleting one, and recovering after
 * being offline through the retry view and the load-more row. Checks read the adapter's data and
 * the views of bound rows, and results from the detail screen are handed back with receiveResult.
 */
package com.elletra.comic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.message.MessageAdapter
import com.elletra.mymodule.message.MessageCenterActivity
import com.elletra.mymodule.message.MessageDetailsActivity
import com.elletra.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageCenterTest : AppTestBase() {

    /**
     * Only positions that are laid out have a holder; any other position fails with a
     * NullPointerException, which is why the list is scrolled back before rows are tapped.
     */
    private fun RecyclerView.row(position: Int, id: Int): View =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)!!

    @Test
    fun centrePagesOpensAndDeletesNotices() {
        SpUser.setUserGender(1)
        launch(MainActivity::class.java)
        RouterHelper.build("/my/MessageCenterActivity").navigation()
        val centre = launchNext(MessageCenterActivity::class.java).get()
        val list = centre.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as MessageAdapter
        // The first page holds 10 notices. Scrolling to the last item loads the next page, which
        // brings the list to the server's 12.
        assertEquals(10, adapter.data.size)
        list.scrollToPosition(adapter.itemCount - 1)
        idle()
        assertEquals(12, adapter.data.size) // up to the server's total
        // Scrolling back lays out row 0 again, so row() can find it.
        list.scrollToPosition(0)
        idle(300)

        // Opening a notice: the detail shows it and returns 10003, the dot goes.
        val first = adapter.data[0]
        assertEquals(View.VISIBLE, list.row(0, R.id.tv_red_point_message).visibility)
        list.row(0, R.id.cl_content).performClick()
        idle(300)
        val details = launchNext(MessageDetailsActivity::class.java)
        assertTrue(texts(details.get().window.decorView).containsAll(listOf(first.title, first.content)))
        // The detail sets result 10003 by itself. Passing it to the centre makes the centre hide
        // the dot, and the server records the notice as seen.
        assertEquals(10003, shadowOf(details.get()).resultCode)
        shadowOf(centre).receiveResult(details.intent, 10003, null)
        idle(300)
        assertEquals(View.GONE, list.row(0, R.id.tv_red_point_message).visibility)
        assertTrue(first.id in StubServer.state.guest.seenNotices)

        // Deleting one: gone on the server and, after the reload, from the list.
        val second = adapter.data[1]
        // Deleting reloads the list: the former second notice is gone, and row 0 keeps its dot
        // hidden because the first notice stays seen.
        list.row(1, R.id.iv_delete).performClick()
        idle()
        assertTrue(second.id in StubServer.state.guest.deletedNotices)
        assertFalse(adapter.data.any { it.id == second.id })
        assertEquals(View.GONE, list.row(0, R.id.tv_red_point_message).visibility)
    }

    @Test
    fun noConnectionShowsRetryView() {
        // Offline from the start, the first load fails, and the adapter's empty layout shows the
        // retry text.
        StubServer.state.offline = true
        RouterHelper.build("/my/MessageCenterActivity").navigation()
        val list = launchNext(MessageCenterActivity::class.java).get().findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as MessageAdapter
        assertTrue(texts(list).contains("网络异常，点击重试"))
        StubServer.state.offline = false
        // The retry view is the first child of the empty layout; tapping it once back online loads
        // the first 10.
        adapter.emptyLayout!!.getChildAt(0).performClick()
        idle()
        assertEquals(10, adapter.data.size)

        // The second page lost on the way: tapping the load-more row asks for it again.
        StubServer.state.offline = true
        // The next page is requested while offline, so it fails and the last row is left as the
        // load-more row in its failed state.
        list.scrollToPosition(adapter.itemCount - 1)
        idle()
        StubServer.state.offline = false
        // A tap on that row asks for the page again, which brings the list to 12.
        list.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!.itemView.performClick()
        idle()
        assertEquals(12, adapter.data.size)
    }
}
