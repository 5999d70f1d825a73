/*
 * Checks the mine tab against StubServer account state: the header, coins, VIP info and
 * privileges, the cache size and clearing it, the version check with its update download, and the
 * screen each entry starts. Between reloads, the fields of the account object are changed on the
 * server. The page picks them up on resume or on pull-to-refresh, and waitFor holds until the view
 * shows them. nextStarted takes intents off the queue, so each call sees the next launch.
 */
package com.elletra.mymodule

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.elletra.stubserver.StubServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MinePageTest : MineTestBase() {

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Taking the next started activity removes it from the queue, so consecutive calls see
     * successive launches.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun showsTheServersAccountAndPrivileges() {
        openMineTab()
        val account = StubServer.state.accounts.values.single()
        assertTrue(text(R.id.tv_nickname).endsWith("您还未开通会员"))
        assertEquals("0", text(R.id.tv_coins_count)) // a new account holds no coins
        assertEquals(View.VISIBLE, view(R.id.tv_red_point_message).visibility) // unread notices
        val privileges = view(R.id.rv_privilege) as RecyclerView
        assertEquals(listOf("免费阅读", "去除广告", "专属标识", "抢先观看", "高清画质", "专属客服"), texts(privileges))

        account.userType = 1
        // userType 1 with an expiry one day ahead, in seconds since the epoch, makes the account a
        // timed VIP.
        account.vipExpires = System.currentTimeMillis() / 1000 + 86400
        main.pause().resume() // back on the page: the info reloads
        waitFor { view(R.id.tv_info).visibility == View.VISIBLE }
        assertTrue(text(R.id.tv_info).startsWith("会员有效期至: "))

        // userType 2 shows as 永久会员 and hides the expiry line; the coins rise to 120.
        account.userType = 2
        account.coins = 120
        (view(R.id.srl_mine) as SmartRefreshLayout).autoRefresh()
        later()
        waitFor { text(R.id.tv_coins_count) == "120" }
        assertEquals("账号：${account.account}\n会员：永久会员", text(R.id.tv_nickname))
        assertEquals("120", text(R.id.tv_coins_count))
        assertEquals("永久会员", text(R.id.tv_title))
        assertEquals(View.GONE, view(R.id.tv_info).visibility) // no expiry left from the timed VIP
    }

    @Test
    fun clearingTheCacheChangesTheSizeShown() {
        // 5 × 1024 bytes in the cache directory show as 5.00KB; after clearing, the size shows as
        // 0KB.
        File(RuntimeEnvironment.getApplication().cacheDir, "pages.bin").writeBytes(ByteArray(5 * 1024))
        openMineTab()
        assertEquals("5.00KB", text(R.id.tv_cache_size))
        tap(R.id.ll_clear_cache)
        assertTrue(dialogTexts().contains(main.get().getString(R.string.mine_clear_cache)))
        confirmDialog()
        assertEquals("0KB", text(R.id.tv_cache_size))
    }

    @Test
    fun versionCheckSaysNewestOrOffersTheUpdate() {
        openMineTab()
        assertEquals("版本号v3.3.0", text(R.id.tv_check_version))
        tap(R.id.ll_check_version)
        waitFor { dialogTexts().contains("当前已是最新版本") }
        assertTrue(dialogTexts().contains("当前已是最新版本"))
        confirmDialog()

        // Code 331 is above the installed version's, so the check shows a red point and an update
        // dialog with the server's update text.
        StubServer.state.latestVersionCode = 331
        tap(R.id.ll_check_version)
        waitFor { view(R.id.tv_red_point).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view(R.id.tv_red_point).visibility)
        assertTrue(dialogTexts().any { it.contains(StubServer.state.updateContent) })
        confirmDialog()
        val dir = File(main.get().filesDir, "update")
        // Peeking instead of taking keeps the intent queued while waitFor polls.
        val installer = { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() }
        waitFor { installer()?.action == Intent.ACTION_VIEW }
        // The download is the only file under filesDir/update and is 16 × 1024 bytes long. The
        // install intent has the APK MIME type, a read grant and the FileProvider URI for that
        // file.
        val apk = dir.listFiles()!!.single()
        assertEquals(16 * 1024L, apk.length())
        val intent = installer()!!
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri = FileProvider.getUriForFile(main.get(), "com.ralneza.comic.baseProvider", apk)
        assertEquals(uri, intent.data)
    }

    @Test
    fun eachEntryOpensItsScreen() {
        openMineTab()
        tap(R.id.ll_game_center) // the ad numbered 9 opens its page in the browser
        val game = StubServer.state.ads.first { it.number == 9 }
        val intent = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(game.ad_url, intent.dataString)
        // The click is recorded under the ad's id with suffix 2 and counted once.
        waitFor { StubServer.state.adClicks["${game.id}:2"] == 1 }
        assertEquals(1, StubServer.state.adClicks["${game.id}:2"])

        (view(R.id.rv_privilege) as RecyclerView).getChildAt(0).performClick()
        assertEquals("com.elletra.mod_vip.pay.VipPayActivity", nextStarted()?.component?.className)
        // A linked map keeps insertion order, so the entries are tapped in the order listed, and
        // each tap's intent is taken by nextStarted.
        val entries = linkedMapOf(
            R.id.tv_open_vip to "com.elletra.mod_vip.pay.VipPayActivity",
            R.id.cl_open_vip to "com.elletra.mod_vip.pay.VipPayActivity",
            R.id.ll_wallet to "com.elletra.mymodule.recharge.RechargeCenterActivity",
            R.id.ll_message_center to "com.elletra.mymodule.message.MessageCenterActivity",
            R.id.ll_feedback to "com.elletra.mymodule.feedback.FeedbackActivity"
        )
        for ((id, screen) in entries) {
            tap(id)
            assertEquals(screen, nextStarted()?.component?.className)
        }
    }
}
