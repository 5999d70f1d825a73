/*
 * Robolectric tests of the home ad slot and the welfare page against the test server. Each test
 * edits StubServer.state before launching, and bindRouter resets that state first. home and tapTab
 * bring the screen to the point where the home ad is chosen.
 */
package com.elletra.comic

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.web.AdWebActivity
import com.elletra.basicmodule.widgets.dialog.LoadingDialog
import com.elletra.indexmodule.R
import com.elletra.indexmodule.index.IndexFragment
import com.elletra.stubserver.StubServer
import com.example.lib_ad_linke.callback.InsertAdCallback
import com.example.lib_ad_linke.linke.LinKeAdPlug
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTestBase() {

    private fun home(): MainActivity {
        SpUser.setUserGender(1)
        val main = launch(MainActivity::class.java).get()
        // The tabs wait for the ad configuration, then for the home configuration.
        repeat(20) { if (main.findViewById<RecyclerView>(R.id.rv_tab)!!.childCount == 0) idle(200) }
        return main
    }

    /** The home ad comes with the user's first tab tap. */
    private fun tapTab(main: MainActivity): MainActivity {
        // This needs home to have produced at least one tab row; with none, getChildAt returns
        // null and the click throws.
        main.findViewById<RecyclerView>(R.id.rv_tab)!!.getChildAt(0).performClick()
        idle()
        return main
    }

    /**
     * Only the activity's own fragment manager is searched, not child fragment managers.
     */
    private fun dialogs(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()

    @Test
    fun homeImageAdShowsAndItsClickIsCountedAndOpened() {
        val ad = tapTab(home()).supportFragmentManager.findFragmentByTag("baseAd") as DialogFragment
        ad.requireView().findViewById<View>(R.id.iv_ad)!!.performClick()
        idle()
        // The stub server counts exactly one click under this slot key, and the click opens the ad
        // page through an ACTION_VIEW intent.
        assertEquals(1, StubServer.state.adClicks["2:2"])
        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("${StubServer.base}page/ad2", browser.dataString)
    }

    @Test
    fun sdkHomeAdFallsBackThroughBothPlugsAndEndsQuietly() {
        // No image ad today: the SDK order runs, LinKe then BeiZi, and both stand-ins fill nothing.
        val i = StubServer.state.ads.indexOfFirst { it.number == 2 }
        // copy replaces only these two fields of the slot numbered 2; if no slot has that number,
        // indexOfFirst gives -1 and the list access throws.
        StubServer.state.ads[i] = StubServer.state.ads[i].copy(show_num = 0, sdk_sort = "2,1")
        val main = tapTab(home())
        assertTrue(dialogs(main).isEmpty())
        // No dialog remains and the tab list is still shown, so the failed loads left nothing over
        // the page.
        assertTrue(main.findViewById<View>(R.id.rv_tab)!!.isShown)
    }

    @Test
    fun linKeInterstitialThatFailsToLoadTellsItsCaller() {
        val activity = launch(MainActivity::class.java).get()
        var failed = false
        LinKeAdPlug.getInstance().showInsertAd(activity, activity, object : InsertAdCallback {
            override fun onAdClose() {}
            override fun onAdError() { failed = true }
        })
        idle(100)
        assertTrue(failed)
    }

    @Test
    fun slotSwitchedOffShowsNoHomeAd() {
        // replaceAll edits the shared ad list in place; only the slot numbered 2 is switched off.
        StubServer.state.ads.replaceAll { if (it.number == 2) it.copy(show = 0) else it }
        assertTrue(dialogs(tapTab(home())).isEmpty())
    }

    @Test
    fun welfarePageFromHomeTabLoadsItsUrlAndItsClickEndsLoading() {
        val index = home().supportFragmentManager.fragments.first { it is IndexFragment }.requireView()
        assertEquals(View.VISIBLE, index.findViewById<View>(R.id.cl_sponsor)!!.visibility)
        index.findViewById<View>(R.id.iv_sponsor)!!.performClick()

        val web = launchNext(AdWebActivity::class.java).get()
        val webView = web.findViewById<WebView>(com.elletra.basicmodule.R.id.web_view)!!
        // The welfare URL carries the signed-in user's id as its user_id query parameter.
        assertEquals("${StubServer.base}page/welfare?user_id=${SpUser.userInfo.user_id}", shadowOf(webView).lastLoadedUrl)
        assertTrue(texts(web.window.decorView).contains("送币福利"))

        // The page's script calls bridge.click(url) when its element is clicked.
        val before = ShadowDialog.getLatestDialog()
        (shadowOf(webView).getJavascriptInterface("bridge") as AdWebActivity.MyBridge).click("")
        idle()
        val loading = ShadowDialog.getLatestDialog()
        assertNotSame(before, loading)
        // The click created a new LoadingDialog, and it is no longer showing once the looper has
        // run.
        assertTrue(loading is LoadingDialog && !loading.isShowing)

        web.onBackPressed()
        // Pressing back finishes the page with result code 10004.
        assertEquals(10004, shadowOf(web).resultCode)
    }
}
