/*
 * Uses MineTestBase's mine tab to check account flows against StubServer: the device account made
 * on the first visit, registering, logging out and logging in, with refusals shown as toasts.
 * logOut goes through the bind button's confirm dialog to LoginActivity. submit fills both fields
 * and waits until the screen finishes or a new toast appears, so it returns only once an outcome
 * is shown. The tests reuse one LoginActivity across several submits.
 */
package com.elletra.mymodule

import android.widget.EditText
import android.widget.TextView
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.mymodule.login.LoginActivity
import com.elletra.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : MineTestBase() {

    /** The mine page's bind button asks to log out, then opens the login screen. */
    private fun logOut(): ActivityController<LoginActivity> {
        tap(R.id.tv_bind)
        assertTrue(dialogTexts().contains("是否退出当前登录？"))
        confirmDialog()
        return launchNext(LoginActivity::class.java)
    }

    private fun submit(login: LoginActivity, account: String, password: String) {
        login.findViewById<EditText>(R.id.et_account)!!.setText(account)
        login.findViewById<EditText>(R.id.et_password)!!.setText(password)
        later()
        // A snapshot of the toast count: the wait ends when a new toast goes past it or when the
        // screen finishes, so every outcome must do one of the two.
        val toasts = ShadowToast.shownToastCount()
        login.findViewById<TextView>(R.id.tv_submit)!!.performClick()
        waitFor { login.isFinishing || ShadowToast.shownToastCount() > toasts }
    }

    private fun nickname() = (view(R.id.tv_nickname) as TextView).text.toString()

    @Test
    fun firstVisitOfTheMineTabGetsADeviceAccount() {
        openMineTab()
        val account = StubServer.state.accounts.values.single()
        // The first visit creates exactly one account, and its name is saved in SpUser and shown
        // on the page.
        assertEquals(account.account, SpUser.userInfo.account)
        assertTrue(nickname().startsWith("账号：${account.account}"))
    }

    @Test
    fun registerLogOutAndLogInAgain() {
        openMineTab()
        val register = logOut()
        val screen = register.get()
        screen.findViewById<TextView>(R.id.tv_switch)!!.performClick()
        assertEquals("注册", screen.findViewById<TextView>(R.id.toolbar_title)!!.text)
        submit(screen, "reader01", "secret01")
        assertTrue(screen.isFinishing)
        // Registering finishes the screen with result 10007 and stores the account with sex 1.
        assertEquals(10007, shadowOf(screen).resultCode)
        assertEquals(1, StubServer.state.findAccount("reader01")!!.sex)
        // A pause and resume brings the mine page back, and it then shows the new account.
        main.pause().resume()
        waitFor { nickname().startsWith("账号：reader01") }
        assertTrue(nickname().startsWith("账号：reader01"))

        val login = logOut().get()
        login.findViewById<TextView>(R.id.tv_switch)!!.performClick()
        // register mode again with an existing name: refused, screen stays.
        submit(login, "reader01", "secret09")
        assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast())
        login.onBackPressed() // back leaves register mode first
        assertFalse(login.isFinishing)
        assertEquals("登录", login.findViewById<TextView>(R.id.toolbar_title)!!.text)
        // A four-character account is refused with the six-character minimum message.
        submit(login, "read", "secret01")
        assertEquals("账号不能小于6位数", ShadowToast.getTextOfLatestToast())
        submit(login, "reader01", "secret02")
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        submit(login, "reader01", "secret01")
        assertTrue(login.isFinishing)
        // A successful login stores the server's token for the account in SpUser.
        assertEquals(StubServer.state.findAccount("reader01")!!.token, SpUser.userInfo.token)
    }
}
