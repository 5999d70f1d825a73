package com.elletra.mymodule

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.comic.AppTestBase
import com.elletra.comic.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The app from its launcher, on the mine tab; taps on its views and dialogs. */
abstract class MineTestBase : AppTestBase() {

    /**
     * Set by openMineTab; view(), tap() and the other helpers fail before it runs.
     */
    lateinit var main: ActivityController<MainActivity>

    /**
     * Launches MainActivity, opens the mine tab and waits until the account line and the privilege
     * list are filled.
     */
    fun openMineTab(): ActivityController<MainActivity> {
        // Stored before launch, so the app starts with this gender already set.
        SpUser.setUserGender(1)
        main = launch(MainActivity::class.java)
        main.get().findViewById<View>(com.elletra.comic.R.id.rb_main_my)!!.performClick()
        waitFor { (view(R.id.tv_nickname) as TextView).text.startsWith("账号：") && (view(R.id.rv_privilege) as ViewGroup).childCount > 0 }
        return main
    }

    /** Lets the app run until [done] holds (the server's answers have arrived), at most 10 s. */
    fun waitFor(done: () -> Boolean) = idleUntil(10_000, done)

    /** A view of the mine page (other tabs use some of its ids too). */
    fun view(id: Int): View = main.get().findViewById<View>(R.id.srl_mine)!!.findViewById<View>(id)!!

    /** Moves the clock past the 600 ms in which a view ignores repeated taps. */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    /** Taps [id] on the main screen, after the 600 ms the page ignores repeated taps for. */
    fun tap(id: Int) {
        later()
        view(id).performClick()
        idle()
    }

    /** Taps the confirm button of the dialog on screen. */
    fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(com.elletra.basicmodule.R.id.widget_dialog_confirm)!!.performClick()
        idle()
    }

    /**
     * Texts of the latest dialog; fails if no dialog has been shown.
     */
    fun dialogTexts(): List<String> = texts(ShadowDialog.getLatestDialog().window!!.decorView)
}
