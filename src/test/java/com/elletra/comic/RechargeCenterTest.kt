/*
 * Drives the recharge centre under Robolectric against StubServer. Each test opens the centre
 * through its route from MainActivity, then works the pay button, the pay-way dialog and the page
 * or browser that payment opens. Results are read back from the binding, from toasts and from the
 * orders StubServer records. The helpers run in a fixed order: openCentre first, then pay, and for
 * in-app payment backFromPayPage, which takes the started-for-result intent that pay left queued.
 * The three tests cover an unpaid-then-paid cycle, a bound mobile leading on to the pay ways, and
 * a centre opened with no saved account.
 */
package com.elletra.comic

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.elletra.basicmodule.bean.UserInfoBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.web.WebPayActivity
import com.elletra.mymodule.R
import com.elletra.mymodule.my.MyViewModel
import com.elletra.mymodule.recharge.RechargeCenterActivity
import com.elletra.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RechargeCenterTest : AppTestBase() {

    /** Opens the centre as the mine page and the reader do: its route, for request 10008. */
    private fun openCentre(): ActivityController<RechargeCenterActivity> {
        // Stored before MainActivity launches, as HomePageTest's setup also does for its launches.
        SpUser.setUserGender(1)
        val main = launch(MainActivity::class.java)
        RouterHelper.build(RouterPaths.RECHARGE_CENTER_PATH).navigation(main.get(), 10008)
        // Peeking, unlike taking the next started activity, leaves the intent queued, so
        // launchNext below can still start the centre from it.
        assertEquals(10008, shadowOf(main.get()).peekNextStartedActivityForResult().requestCode)
        return launchNext(RechargeCenterActivity::class.java)
    }

    /**
     * If no fragment has this tag, the cast of null to DialogFragment throws, so a missing dialog
     * fails the test right here.
     */
    private fun dialog(act: RechargeCenterActivity, tag: String) =
        act.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    /** Taps pay, picks pay way [way] in the dialog and confirms: the order is created on the server. */
    private fun pay(act: RechargeCenterActivity, way: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)) // the pay button's debounce
        act.binding.tvPay.performClick()
        // The dialog is looked up only after idle(), so its fragment transaction has had a chance
        // to commit.
        idle()
        val view = dialog(act, "CoinsPayWayDialog").requireView()
        // [way] is a child index of rg_pay_way; the test below uses 0 for the in-app pay page and
        // 2 for the browser.
        view.findViewById<RadioGroup>(R.id.rg_pay_way)!!.getChildAt(way).performClick()
        view.findViewById<View>(R.id.tv_confirm)!!.performClick()
        idle()
    }

    @Test
    fun rechargeShowsBalanceAndPricesUnpaidOrderSaysSoPaidOrderRefreshes() {
        // A fresh StubServer account, saved through SpUser with its id, token and account name so
        // the centre treats it as the logged-in user.
        val account = StubServer.state.newAccount("", null, "dev-recharge", 1)
        SpUser.saveUserInfo(UserInfoBean(account.userId, account.token, true, 0, 0, false, 0L, account.account, 0))
        val centre = openCentre()
        val act = centre.get()
        val b = act.binding
        assertEquals("0", b.tvWalletBalance.text.toString()) // a new account holds no coins
        // Six price items load; the first is selected by default, which gives ¥6, and tapping
        // position 1 moves the button to ¥18.
        assertEquals(6, b.rvJy.adapter!!.itemCount)
        assertEquals("¥6 立即支付", b.tvPay.text.toString())
        assertTrue(b.tvTipContent.text.toString().startsWith("1元=10金币"))
        b.rvJy.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("¥18 立即支付", b.tvPay.text.toString())

        // In-app pay page, left unpaid: back from it, the order is checked and the user asked.
        pay(act, 0)
        // single() also asserts that this first payment created exactly one order.
        val order = StubServer.state.orders.values.single()
        // The order carries price id 2 for the item at adapter position 1.
        assertEquals(2, order.priceId)
        backFromPayPage(act, order.goodsId)
        val ask = dialog(act, "CustomerDialogFragment").requireView()
        assertTrue(texts(ask).contains("是否已完成支付？"))
        // Confirming "paid" makes the centre check the order; it is still unpaid, so a toast says
        // so and the balance stays at 0.
        ask.findViewById<View>(com.elletra.basicmodule.R.id.widget_dialog_confirm)!!.performClick()
        idle()
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast())
        assertEquals("0", b.tvWalletBalance.text.toString())

        // In-app pay page, paid there: back from it, the new balance, and 10008 for the reader.
        pay(act, 0)
        // last() picks the order this second payment created; paid = true marks it paid before the
        // page is left.
        backFromPayPage(act, StubServer.state.orders.values.last().goodsId, paid = true)
        assertEquals("200", b.tvWalletBalance.text.toString())
        // The centre sets 10008 as its result, the same number the main activity used as its
        // request code.
        assertEquals(10008, shadowOf(act).resultCode)

        // Browser pay page: unpaid on the first return, paid by a later one.
        pay(act, 2)
        val paid = StubServer.state.orders.values.last()
        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("${StubServer.base}page/pay/${paid.goodsId}", browser.dataString)
        // A pause and resume stands for coming back from the browser; on resume the centre checks
        // the pending order, which is still unpaid here.
        centre.pause().resume()
        idle()
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast())
        // markOrderPaid returns true only when it found the order.
        assertTrue(StubServer.markOrderPaid(paid.goodsId))
        centre.pause().resume()
        idle()
        // The second paid order adds the same 200 again: 200 becomes 400.
        assertEquals("400", b.tvWalletBalance.text.toString())
    }

    /** Opens the in-app pay page the centre asked for, [paid] there or not, and leaves it by back. */
    private fun backFromPayPage(act: RechargeCenterActivity, goodsId: String, paid: Boolean = false) {
        // The in-app pay page is started for result with 10002, which is separate from the 10008
        // the centre itself returns.
        val started = shadowOf(act).nextStartedActivityForResult
        assertEquals(10002, started.requestCode)
        val page = launchNext(WebPayActivity::class.java).get()
        assertEquals("${StubServer.base}page/pay/$goodsId", shadowOf(page.binding.webView).lastLoadedUrl)
        // Pay way 0 gives the page the "微信支付" title.
        assertEquals("微信支付", page.titleBarTitleView!!.text.toString())
        if (paid) assertTrue(StubServer.markOrderPaid(goodsId))
        // Leaving by back is what finishes the page with its result code. receiveResult then hands
        // that code to the centre, and idle() lets the centre's order check run.
        page.onBackPressed()
        assertTrue(page.isFinishing)
        shadowOf(act).receiveResult(started.intent, shadowOf(page).resultCode, null)
        idle()
    }

    @Test
    fun aBoundMobileGoesOnToThePayWays() {
        val account = StubServer.state.newAccount("", null, "dev-bind", 1)
        SpUser.saveUserInfo(UserInfoBean(account.userId, account.token, true, 0, 0, false, 0L, account.account, 0))
        val act = openCentre().get()
        // Binding goes straight through MyViewModel rather than through a dialog. Afterwards the
        // StubServer account holds the mobile and the pay-way dialog is shown.
        ViewModelProvider(act).get(MyViewModel::class.java).bindMobile("13800138000")
        idle()
        assertEquals("13800138000", account.mobile)
        assertTrue(dialog(act, "CoinsPayWayDialog").isAdded)
    }

    @Test
    fun withoutAccountTheOrderIsRefusedAndNoPayPageOpens() {
        // With no account saved, the centre already toasts the account-missing message on opening,
        // yet its six prices still load.
        val act = openCentre().get()
        assertEquals("账号不存在，请先创建账号", ShadowToast.getTextOfLatestToast())
        assertEquals(6, act.binding.rvJy.adapter!!.itemCount)
        pay(act, 0)
        // The server refuses the order: no order is stored, the same toast repeats, and no page or
        // browser is started.
        assertTrue(StubServer.state.orders.isEmpty())
        assertEquals("账号不存在，请先创建账号", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(act).nextStartedActivity)
        // The dialog stays for another try.
        assertTrue(dialog(act, "CoinsPayWayDialog").requireView().findViewById<View>(R.id.tv_confirm)!!.isEnabled)
    }
}
