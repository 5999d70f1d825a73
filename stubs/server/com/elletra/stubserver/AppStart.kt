// The start command (README): runs the app in Robolectric from its manifest, with the replacement
// server serving, prints what its screens show and saves them as PNG files under target/.
package com.elletra.stubserver

import android.app.Activity
import android.view.View
import com.elletra.comic.MainActivity
import com.elletra.loginmodule.R
import com.elletra.loginmodule.account.CreateAccountActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    companion object {
        /** Before the Application is created, so that it reads the setting at start-up. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("comic.server", StubServer.start())
        }
    }

    @Test
    fun start() {
        println("replacement server: ${System.getProperty("comic.server")}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Screens.idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next?.component?.className == CreateAccountActivity::class.java.name) {
            val gender = Robolectric.buildActivity(CreateAccountActivity::class.java, next).setup()
            Screens.idle()
            show("first launch: gender", gender.get(), "target/screen-gender.png")
            gender.get().findViewById<View>(R.id.iv_boy)!!.performClick()
            shadowOf(main.get()).receiveResult(next, shadowOf(gender.get()).resultCode, null)
            Screens.idle()
        }
        Screens.idle(4000)
        show("main screen", main.get(), "target/screen-main.png")
    }

    private fun show(title: String, activity: Activity, file: String) {
        val root = activity.window.decorView
        println("== $title (${activity.javaClass.simpleName}) ==")
        Screens.texts(root).forEach { println("  $it") }
        Screens.picture(root, file)
        println("  picture: $file")
    }
}
