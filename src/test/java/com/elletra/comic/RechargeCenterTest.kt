package com.elletra.comic

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.elletra.basicmodule.bean.UserInfoBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.web.AdWebActivity
import com.elletra.mymodule.R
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
        SpUser.setUserGender(1)
        val main = launch(MainActivity::class.java)
        RouterHelper.build(RouterPaths.RECHARGE_CENTER_PATH).navigation(main.get(), 10008)
        assertEquals(10008, shadowOf(main.get()).peekNextStartedActivityForResult().requestCode)
        return launchNext(RechargeCenterActivity::class.java)
    }

    private fun dialog(act: RechargeCenterActivity, tag: String) =
        act.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    /** Taps pay, picks pay way [way] in the dialog and confirms: the order is created on the server. */
    private fun pay(act: RechargeCenterActivity, way: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)) // the pay button's debounce
        act.binding.tvPay.performClick()
        idle()
        val view = dialog(act, "CoinsPayWayDialog").requireView()
        view.findViewById<RadioGroup>(R.id.rg_pay_way)!!.getChildAt(way).performClick()
        view.findViewById<View>(R.id.tv_confirm)!!.performClick()
        idle()
    }

    @Test
    fun rechargeShowsBalanceAndPricesUnpaidOrderSaysSoPaidOrderRefreshes() {
        val account = StubServer.state.newAccount("", null, "dev-recharge", 1)
        SpUser.saveUserInfo(UserInfoBean(account.userId, account.token, true, 0, 0, false, 0L, account.account, 0))
        val centre = openCentre()
        val act = centre.get()
        val b = act.binding
        assertEquals("50", b.tvWalletBalance.text.toString())
        assertEquals(6, b.rvJy.adapter!!.itemCount)
        assertEquals("¥6 立即支付", b.tvPay.text.toString())
        assertTrue(b.tvTipContent.text.toString().startsWith("1元=10金币"))
        b.rvJy.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("¥18 立即支付", b.tvPay.text.toString())

        // In-app pay page: the order stays unpaid; asked once more, then the server's word.
        pay(act, 0)
        val order = StubServer.state.orders.values.single()
        assertEquals(2, order.priceId)
        val web = shadowOf(act).nextStartedActivityForResult
        assertEquals(AdWebActivity::class.java.name, web.intent.component!!.className)
        assertEquals(10002, web.requestCode)
        assertEquals("${StubServer.base}page/pay/${order.goodsId}", web.intent.getStringExtra("url"))
        shadowOf(act).receiveResult(web.intent, 10002, null)
        idle()
        val ask = dialog(act, "CustomerDialogFragment").requireView()
        assertTrue(texts(ask).contains("是否已完成支付？"))
        ask.findViewById<View>(com.elletra.basicmodule.R.id.widget_dialog_confirm)!!.performClick()
        idle()
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast())
        assertEquals("50", b.tvWalletBalance.text.toString())

        // Browser pay page: paid by the billing service, seen on coming back.
        pay(act, 2)
        val paid = StubServer.state.orders.values.last()
        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("${StubServer.base}page/pay/${paid.goodsId}", browser.dataString)
        assertTrue(StubServer.markOrderPaid(paid.goodsId))
        centre.pause().resume()
        idle()
        assertEquals("250", b.tvWalletBalance.text.toString())
        assertEquals(10008, shadowOf(act).resultCode)

        // The order is checked once: a later return does not ask again.
        val checks = StubServer.state.actionLog.count { it == "Payway.Orderstatus" }
        centre.pause().resume()
        idle()
        assertEquals(checks, StubServer.state.actionLog.count { it == "Payway.Orderstatus" })
    }

    @Test
    fun withoutAccountTheOrderIsRefusedAndNoPayPageOpens() {
        val act = openCentre().get()
        assertEquals("账号不存在，请先创建账号", ShadowToast.getTextOfLatestToast())
        assertEquals(6, act.binding.rvJy.adapter!!.itemCount)
        pay(act, 0)
        assertTrue(StubServer.state.orders.isEmpty())
        assertEquals("账号不存在，请先创建账号", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(act).nextStartedActivity)
        // The dialog stays for another try.
        assertTrue(dialog(act, "CoinsPayWayDialog").requireView().findViewById<View>(R.id.tv_confirm)!!.isEnabled)
    }
}
