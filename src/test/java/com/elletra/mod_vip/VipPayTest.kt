/*
 * Walks the VIP purchase page from app start under Robolectric against StubServer. It checks the
 * prices on each page and swiping between them, binding a mobile after refused inputs, choosing a
 * pay way, paying on the in-app page or in the browser, and the order checks that follow.
 * openPayPage returns the controller so that tests can pause and resume to stand for a return from
 * the browser. bind must run before the pay-way dialog is looked up, because for this account the
 * pay button first opens BindMobileDialog.
 */
package com.elletra.mod_vip

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.web.WebPayActivity
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.comic.AppTestBase
import com.elletra.comic.MainActivity
import com.elletra.loginmodule.account.CreateAccountActivity
import com.elletra.mod_vip.pay.BindMobileDialog
import com.elletra.mod_vip.pay.VipPayActivity
import com.elletra.mod_vip.pay.VipPayWayDialog
import com.elletra.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VipPayTest : AppTestBase() {

    /** From the app's start to the VIP purchase page, opened by its route as the mine page does. */
    private fun openPayPage(): ActivityController<VipPayActivity> {
        launch(MainActivity::class.java)
        // Tapping iv_girl on the account screen that MainActivity started completes account
        // creation, so StubServer holds an account for the pay page to bind.
        launchNext(CreateAccountActivity::class.java).get().findViewById<View>(com.elletra.loginmodule.R.id.iv_girl)!!.performClick()
        // The route is started without a request code; launchNext then builds VipPayActivity from
        // that queued intent.
        RouterHelper.build(RouterPaths.VIP_PAY_PATH).navigation()
        return launchNext(VipPayActivity::class.java)
    }

    /**
     * single() fails if there is no dialog of type T or more than one.
     */
    private inline fun <reified T : DialogFragment> VipPayActivity.dialog(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Idles after each tap, so dialog changes and toasts are in place for the next assertion.
     */
    private fun DialogFragment.tap(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Binds a good mobile, after the dialog refused [bad] with [refusal]; the pay-way dialog follows. */
    private fun bind(pay: VipPayActivity, bad: String, refusal: String) {
        // A fresh account has no mobile, so the pay button opens BindMobileDialog before any pay
        // way.
        pay.binding.tvPay.performClick()
        idle()
        val bind = pay.dialog<BindMobileDialog>()
        val mobile = bind.requireView().findViewById<EditText>(R.id.et_mobile)!!
        mobile.setText(bad)
        bind.tap(R.id.tv_bind)
        assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        // The same 700 ms wait that the recharge test uses for its button's debounce, so the
        // second tap on tv_bind is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        mobile.setText("13800138000")
        bind.tap(R.id.tv_bind)
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bothPagesShowPricesBindMobileStayUnpaidThenPaidOrderMakesVip() {
        val controller = openPayPage()
        val pay = controller.get()
        val b = pay.binding
        assertEquals("您还未开通会员", b.tvValidityPeriod.text.toString())
        assertTrue(texts(b.viewPager).containsAll(listOf("月卡VIP", "永久VIP", "定制会员", "免费阅读")))
        // The first page is the ¥30 card; ivRight moves to the ¥398 永久VIP page with its upgrade
        // tip, and ivLeft returns, so the order below is for price id 101.
        assertEquals("¥  30 立即开通", b.tvPay.text.toString())
        b.ivRight.performClick()
        idle()
        assertEquals("¥  398 立即开通", b.tvPay.text.toString())
        assertEquals(" 永久VIP补差价即可升级", b.tvPayTip.text.toString())
        b.ivLeft.performClick()
        idle()

        // A ten-digit number is refused with the format message before the good mobile is bound.
        bind(pay, "1380013800", "手机号格式不正确呢~")
        assertEquals("13800138000", StubServer.state.accounts[SpUser.getUserInfo().user_id]!!.mobile)
        // No radio is tapped, so the default pay way confirms and opens the in-app page for result
        // with BACK_PAY_ORDER.
        pay.dialog<VipPayWayDialog>().tap(R.id.tv_confirm)
        val order = StubServer.state.orders.values.single()
        assertEquals(101, order.priceId)
        val page = shadowOf(pay).nextStartedActivityForResult
        assertEquals(RouterPaths.BACK_PAY_ORDER, page.requestCode)
        val web = launchNext(WebPayActivity::class.java).get()
        assertTrue(shadowOf(web.binding.webView).lastLoadedUrl.endsWith(order.goodsId))

        // Paid on the in-app pay page; back from it, the order is checked.
        StubServer.markOrderPaid(order.goodsId)
        web.onBackPressed()
        // Robolectric does not deliver activity results by itself, so the page's result code is
        // forwarded to the pay page by hand.
        shadowOf(pay).receiveResult(page.intent, shadowOf(web).resultCode, null)
        idle()
        assertTrue(b.tvValidityPeriod.text.toString(), b.tvValidityPeriod.text.startsWith("会员有效期至:"))
    }

    @Test
    fun browserPaymentAsksWhetherPaidOnEveryUnpaidCheck() {
        val controller = openPayPage()
        val pay = controller.get()
        // An empty mobile is refused with the empty-input message this time.
        bind(pay, "", "手机号不能为空哦~")
        val ways = pay.dialog<VipPayWayDialog>()
        val group = ways.requireView().findViewById<RadioGroup>(R.id.rg_pay_way)!!
        group.getChildAt(2).performClick() // 微信扫码: pays in the browser
        ways.tap(R.id.tv_confirm)
        assertEquals(Intent.ACTION_VIEW, shadowOf(pay).nextStartedActivity.action)

        // Every "我已支付" checks the order again, and asks again while it is unpaid.
        controller.pause().resume()
        idle()
        pay.dialog<CustomerDialogFragment>().tap(com.elletra.basicmodule.R.id.widget_dialog_confirm)
        val checks = StubServer.state.actionLog.count { it == "Payway.Orderstatus" }
        // One check on resume plus one on confirming makes two; the order is still unpaid, so the
        // question is shown again.
        assertEquals(2, checks)
        assertTrue(texts(pay.dialog<CustomerDialogFragment>().requireView()).contains("是否已完成支付？"))
    }

    @Test
    fun customPriceArrivingAfterSwipeToNormalPageKeepsNormalPrice() {
        launch(MainActivity::class.java)
        launchNext(CreateAccountActivity::class.java).get().findViewById<View>(com.elletra.loginmodule.R.id.iv_girl)!!.performClick()
        // page = 1 opens the activity on its second page; building it from the captured intent
        // keeps that extra.
        RouterHelper.build(RouterPaths.VIP_PAY_PATH).withInt("page", 1).navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val b = Robolectric.buildActivity(VipPayActivity::class.java, intent).setup().get().binding
        // Swiping happens before idle() lets the prices arrive, so the late custom price must not
        // replace the ¥30 of the page now shown.
        b.ivLeft.performClick() // before the prices have come
        idle()
        assertEquals("¥  30 立即开通", b.tvPay.text.toString())
    }
}
