/*
 * Drives the feedback screen under Robolectric: each test opens FeedbackActivity through the
 * router, fills the feedback or refund page, attaches photos by answering the picker's activity
 * result itself, submits, and then checks what StubServer recorded. The helpers build on each
 * other. openFeedback returns the activity once it has a fragment, page picks the one fragment of
 * a type, pick goes from the add tile through the bottom dialog to the picker result, and submit
 * waits out the tap guard before tapping save. Pending images are read back from SpUser, to check
 * that they are queued before a submit and cleared after it.
 */
package com.elletra.comic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.feedback.BottomSelectDialog
import com.elletra.mymodule.feedback.FeedbackActivity
import com.elletra.mymodule.feedback.FeedbackFragment
import com.elletra.mymodule.feedback.RefundFragment
import com.elletra.mymodule.message.MessageCenterActivity
import com.elletra.stubserver.StubServer
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.PhotoPickActivity
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest : AppTestBase() {

    /**
     * Read on each use, so it always gives the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * These lookups fail at the call with a NullPointerException when a view id is absent, rather
     * than later in an assertion.
     */
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> Fragment.v(id: Int): T = requireView().v(id)
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Runs before every test, so the camera and storage permission checks on the pick path pass
     * without a prompt.
     */
    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** From the app's start to the feedback screen, through the route the mine page uses. */
    private fun openFeedback(fromStart: Boolean = true): FeedbackActivity {
        // A gender is stored before launch; that is the state MainActivityTest's second launch
        // starts from, in which no gender screen is started.
        SpUser.setUserGender(1)
        // With fromStart false no MainActivity is launched, and the route is navigated without
        // one.
        if (fromStart) launch(MainActivity::class.java)
        RouterHelper.build("/my/FeedbackActivity").navigation()
        val activity = launchNext(FeedbackActivity::class.java).get()
        // Idles up to 20 × 500 ms while the activity has no fragment and stops idling once one
        // exists. If none ever arrives the activity is still returned, and the later page lookups
        // fail.
        repeat(20) { if (activity.supportFragmentManager.fragments.isEmpty()) idle(500) } // a cold first request is slow
        return activity
    }

    /**
     * single() fails the test when the activity holds no fragment of that type, or more than one.
     */
    private inline fun <reified F : Fragment> FeedbackActivity.page(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().single()

    /** Taps the add tile, picks camera (0) or gallery (1); the picker returns [names] as files in the cache. */
    private fun pick(fragment: Fragment, option: Int, vararg names: String): Intent {
        val rv = fragment.v<RecyclerView>(R.id.rv_add)
        // The add tile is always the adapter's last item, so it moves back as images are added;
        // the tap goes to its iv_image child.
        rv.findViewHolderForAdapterPosition(rv.adapter!!.itemCount - 1)!!.itemView.v<View>(R.id.iv_image).performClick()
        idle(100)
        // The bottom dialog is a child fragment of the page, not of the activity.
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<BottomSelectDialog>().single()
        dialog.v<View>(if (option == 0) R.id.tv_select_camera else R.id.tv_select_album).performClick()
        idle(100)
        // Both choices must start PhotoPickActivity; nextStartedActivity takes that intent off
        // Robolectric's queue.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PhotoPickActivity::class.java.name, started.component!!.className)
        // Each name becomes a 100-byte file in the cache dir, wrapped as a 10 × 10 Photo that
        // carries the file's real length.
        val photos = ArrayList(names.map { name ->
            val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(100) { it.toByte() }) }
            Photo(name, file.path, 10, 10, file.length())
        })
        // Hands the page's activity a RESULT_OK from the picker, as if the user had chosen these
        // photos. The returned intent lets a test read the extras the page sent, such as count.
        shadowOf(fragment.requireActivity()).receiveResult(started, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos))
        idle(100)
        return started
    }

    private fun submit(fragment: Fragment) {
        // Without this wait, a save tap soon after an earlier one falls inside the guard window,
        // so the second submit in the first test would not reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)) // past the 600 ms double-tap guard
        fragment.v<View>(R.id.tv_save).performClick()
        idle()
    }

    /**
     * setText triggers the form's text listeners just as typing does; for example, the 7
     * characters typed later show as 7/500 in tv_count.
     */
    private fun Fragment.type(id: Int, text: String) = v<EditText>(id).setText(text)

    @Test
    fun feedbackWithGalleryAndCameraPhotosReachesServer() {
        val activity = openFeedback()
        val page = activity.page<FeedbackFragment>()
        // The first submit has empty content: only the prompt toast appears and nothing reaches
        // the server.
        submit(page)
        assertEquals("请写下您的宝贵意见和建议...", ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.state.submissions.isEmpty())

        // rb_2 is sent as the type field "2".
        page.v<View>(R.id.rb_2).performClick()
        page.type(R.id.et_content, "阅读页偶尔卡顿")
        assertEquals("7/500", page.v<TextView>(R.id.tv_count).text.toString())
        page.type(R.id.et_phone, "13800138000")
        // Gallery first, then camera: the server receives the three images in this order.
        pick(page, 1, "a.jpg", "b.jpg")
        pick(page, 0, "c.jpg")
        // Picked images are queued in SpUser as not yet uploaded; a successful submit empties that
        // queue and finishes the activity.
        assertEquals(3, SpUser.readUnUploadImages().size)
        submit(page)

        val sub = StubServer.state.submissions.single()
        assertEquals("feedback", sub.kind)
        assertEquals("2", sub.fields["type"])
        assertEquals("阅读页偶尔卡顿", sub.fields["content"])
        assertEquals(listOf("a.jpg", "b.jpg", "c.jpg"), sub.images.map { it.filename })
        assertTrue(activity.isFinishing)
        assertTrue(SpUser.readUnUploadImages().isEmpty())
    }

    @Test
    fun refundComplaintWithScreenshotReachesServer() {
        val activity = openFeedback()
        // Tapping the complaint tab brings up RefundFragment; idle(300) lets the page switch
        // finish.
        activity.v<View>(R.id.rb_complain).performClick()
        idle(300)
        val page = activity.page<RefundFragment>()
        // The refund tip text is whatever the server returns as refundTips.
        assertEquals(StubServer.state.refundTips, page.v<TextView>(R.id.tv_bot_tip).text.toString())
        page.v<View>(R.id.rb_4).performClick()
        page.type(R.id.et_content, "重复扣款")
        page.type(R.id.et_phone, "13800138000")
        page.type(R.id.et_qq, "123456")
        pick(page, 1, "pay.jpg")
        submit(page)

        val sub = StubServer.state.submissions.single()
        assertEquals("refund", sub.kind)
        // rb_4 becomes type "4", and et_qq is sent as qqnum.
        assertEquals(listOf("4", "123456"), listOf(sub.fields["type"], sub.fields["qqnum"]))
        assertEquals(listOf("pay.jpg"), sub.images.map { it.filename })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterASwipeTheFormerTabLeadsBack() {
        val activity = openFeedback(false)
        val pager = activity.v<ViewPager2>(R.id.view_pager)
        // Setting currentItem directly moves the pager without a tap on a tab, which is how a
        // swipe changes the page.
        pager.currentItem = 1 // as a swipe to the refund page leaves it
        idle(300)
        // The feedback tab must still lead back to page 0, even though the tabs saw no tap when
        // the page changed.
        activity.v<View>(R.id.rb_feedback).performClick()
        idle(300)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun refundGalleryOffersOnlyTheSlotsLeft() {
        val activity = openFeedback(false)
        activity.v<View>(R.id.rb_complain).performClick()
        idle(300)
        val page = activity.page<RefundFragment>()
        // Two photos take two slots, one from the gallery and one from the camera.
        pick(page, 1, "p1.jpg")
        pick(page, 0, "p2.jpg")
        // The gallery opened for the third photo is asked for only 1, the slots left. The
        // complaint queue then holds 3 images, kept apart from the feedback queue.
        assertEquals(1, pick(page, 1, "p3.jpg").getIntExtra("count", 0))
        assertEquals(3, SpUser.readUnUploadComplainImages().size)
    }

    @Test
    fun refundTabHiddenWhenSwitchOffAndTipLinksToMessages() {
        // Set before the screen opens, so the first server reply already carries the switch off.
        StubServer.state.refundSwitch = 0
        val activity = openFeedback(false)
        assertEquals(View.GONE, activity.v<View>(R.id.rb_complain).visibility)
        // With the switch off, only the feedback page is created, and the complaint tab is hidden.
        assertEquals(listOf(FeedbackFragment::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })
        val tip = activity.page<FeedbackFragment>().v<TextView>(R.id.tv_bot_tip)
        // The tip must hold exactly one ClickableSpan. Calling its onClick directly does the work
        // of a tap on the linked text.
        val link = (tip.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }
        link.onClick(tip)
        assertEquals(MessageCenterActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
