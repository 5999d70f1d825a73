package com.elletra.comic

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.stubserver.Screens
import com.elletra.stubserver.StubServer
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the app from its manifest against the replacement server, started once on a loopback port.
 */
abstract class AppTestBase {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The stub server's base URL is published as comic.server before any test in the class
            // starts the app.
            System.setProperty("comic.server", StubServer.start())
        }
    }

    /** Each test has a new Application; ARouter is a process singleton and is bound to it again. */
    @Before
    fun bindRouter() {
        // Server state returns to its defaults, so data changed by one test never reaches the
        // next.
        StubServer.reset()
        ARouter.getInstance().destroy()
        ARouter.init(RuntimeEnvironment.getApplication())
        RouterHelper.registerRoutes()
    }

    /**
     * By default each idle runs the main looper for 1500 ms.
     */
    fun idle(millis: Long = 1500) = Screens.idle(millis)

    /** Runs the main looper until [done] holds (a few server round trips), at most [millis]. */
    fun idleUntil(millis: Long = 6000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // done is checked before each wait, so a condition that already holds returns at once.
        // Waits are in steps of 100 ms.
        while (!done() && System.currentTimeMillis() < end) idle(100)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        // setup takes the activity through create, start and resume to visible. The idle then lets
        // its first requests be answered.
        controller.setup()
        idle()
        return controller
    }

    /** The next activity the app started, launched as the system would. */
    fun <T : Activity> launchNext(cls: Class<T>): ActivityController<T> {
        // nextStartedActivity takes the intent off the queue, so each started activity can be
        // launched only once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity was started")
        // Fails with both class names when a different screen was started.
        check(intent.component?.className == cls.name) { "started ${intent.component?.className}, not ${cls.name}" }
        return launch(cls, intent)
    }

    fun texts(view: View): List<String> = Screens.texts(view)
}
