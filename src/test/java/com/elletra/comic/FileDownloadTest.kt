package com.elletra.comic

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.elletra.basicmodule.utils.download.FileDownloaderHelper
import com.elletra.stubserver.StubServer
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.services.FileDownloadService
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/**
 * FileDownloaderHelper on the real FileDownloader. Robolectric binds no service by itself (the bind
 * gets a null binder and FileDownloader throws), so the test plays the system: it creates the
 * library's own download service and hands its binder to the bind; it also gives the disk free space.
 */
@RunWith(RobolectricTestRunner::class)
class FileDownloadTest : AppTestBase() {

    @Test
    fun downloadsTheFileIntoAppStorage() {
        val app = RuntimeEnvironment.getApplication()
        val cls = FileDownloadService.SeparateProcessService::class.java
        val service = Robolectric.buildService(cls).create().get()
        // The bind for the library's service gets this service's binder instead of null.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls), service.onBind(Intent(app, cls)))
        val url = StubServer.base + "download/app.apk"
        val helper = FileDownloaderHelper()
        val target = File(helper.getDownloadPath(url, "comic"))
        // The file name is the given name plus the URL path's extension; the query string is
        // dropped.
        assertEquals("comic.apk", File(helper.getDownloadPath("$url?v=2", "comic")).name)
        // Registers 4096 total, free and available blocks for the target directory, so the
        // free-space check passes.
        ShadowStatFs.registerStats(target.parentFile, 4096, 4096, 4096)

        helper.startDownload(url, "comic")
        // The downloader hands its events to the main thread with a short delay: let that clock run.
        for (i in 0 until 40) { if (ShadowToast.getTextOfLatestToast() == "下载完成") break; idle(250); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

        assertEquals("下载完成", ShadowToast.getTextOfLatestToast())
        assertEquals(FileDownloadStatus.completed, FileDownloader.getImpl().getStatus(url, target.path))
        // Either cache directory is accepted, as external storage may be missing.
        assertTrue(target.parentFile in listOf(app.externalCacheDir, app.cacheDir))
        // The file must equal, byte for byte, what the server serves at the same URL.
        assertArrayEquals(URL(url).readBytes(), target.readBytes())
    }
}
