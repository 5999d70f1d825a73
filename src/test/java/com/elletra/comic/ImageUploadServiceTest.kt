/*
 * Runs DiaryImageUploadService against the stub server and checks what it reports on EventBus.
 * Each test writes images into SpUser's pending list and starts the service from the intent its
 * start method hands to the system. It then waits for the expected number of events and compares
 * them with the uploads and action log in StubServer.state.
 */
package com.elletra.comic

import com.elletra.basicmodule.bean.ImageBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.UploadImageEvent
import com.elletra.basicmodule.event.UploadStatusEvent
import com.elletra.mymodule.feedback.DiaryImageUploadService
import com.elletra.stubserver.StubServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The background upload: pending images held in SpUser go to the server's QiNiu upload. */
@RunWith(RobolectricTestRunner::class)
class ImageUploadServiceTest : AppTestBase() {

    /**
     * Records every upload event in arrival order, for the test to read afterwards.
     */
    class Events {
        /**
         * A CopyOnWriteArrayList lets the test read the list while subscribers add to it, on
         * whatever thread EventBus delivers.
         */
        val got = CopyOnWriteArrayList<Any>()
        @Subscribe fun on(e: UploadImageEvent) { got += e }
        @Subscribe fun on(e: UploadStatusEvent) { got += e }
    }

    /**
     * Registered when the test instance is built and unregistered after each test, so one test's
     * subscriber never hears the next test's events.
     */
    private val events = Events().also { EventBusHelper.register(it) }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun unregister() = EventBusHelper.unregister(events)

    /**
     * With write false, no file is created, so length() gives 0; the failure test relies on this.
     */
    private fun image(name: String, write: Boolean): ImageBean {
        val file = File(app.filesDir, name)
        // An 8 × 8 PNG, matching the "8" width and height given to ImageBean.
        if (write) file.writeBytes(StubServer.png(8, 8, 0x336699))
        return ImageBean(name, file.path, "8", "8", file.length().toInt(), type = 1)
    }

    /** Starts the service as the system would on DiaryImageUploadService.start, then waits for [count] events. */
    private fun startAndWait(count: Int) {
        DiaryImageUploadService.start(app)
        // Robolectric does not run started services on its own. The intent is taken from the start
        // queue, and the service is built and given a start command by hand.
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(DiaryImageUploadService::class.java, intent).create().startCommand(0, 1)
        // Polls at most 40 × 250 ms. Nothing fails here on timeout; the assertions that follow
        // fail instead.
        for (i in 0 until 40) { if (events.got.size >= count) break; idle(250) }
    }

    @Test
    fun twoPendingImagesReachTheServer() {
        val a = image("a.png", true)
        val b = image("b.png", true)
        SpUser.saveUnUploadImages(mutableListOf(a, b))
        startAndWait(2)

        // Each completion event must match one pending image by file path, and its key must match
        // a key the server stored.
        val done = events.got.filterIsInstance<UploadImageEvent>()
        assertEquals(listOf(0, 0), done.map { it.type })
        assertEquals(setOf(a.path, b.path), done.map { it.filePath }.toSet())
        val uploads = StubServer.state.uploads
        assertEquals(done.map { it.key }.toSet(), uploads.map { it.key }.toSet())
        // Sorted lists and sets leave the order of the two uploads unchecked; only the byte counts
        // and keys must agree.
        assertEquals(listOf(File(a.path).length().toInt(), File(b.path).length().toInt()).sorted(), uploads.map { it.file.bytes.size }.sorted())
        // One token request per image: two images give two User.QiniuToken actions.
        assertEquals(listOf("User.QiniuToken", "User.QiniuToken"), StubServer.state.actionLog)
    }

    @Test
    fun failedUploadIsReportedAndStaysPending() {
        // The file is not written, so its upload fails.
        val lost = image("lost.png", false)
        SpUser.saveUnUploadImages(mutableListOf(lost))
        startAndWait(1)

        // The only event is a status event with type -1 whose key is the file name; the server
        // stores nothing.
        val status = events.got.single() as UploadStatusEvent
        assertEquals(-1, status.type)
        assertEquals("lost.png", status.key)
        assertEquals(0, StubServer.state.uploads.size)
        // The failed image stays in the pending list unchanged, so it is there for a later upload.
        assertEquals(listOf(lost), SpUser.readUnUploadImages())
    }
}
