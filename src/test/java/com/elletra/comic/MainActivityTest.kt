/*
 * Checks the first launch: with no gender stored, MainActivity starts CreateAccountActivity. The
 * test picks a gender there, hands its result back to MainActivity by hand, and checks the three
 * bottom tabs. A second launch must start no other activity.
 */
package com.elletra.comic

import android.view.View
import android.widget.RadioGroup
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.loginmodule.account.CreateAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTestBase() {

    @Test
    fun firstLaunchAsksGenderThenShowsMainScreen() {
        val main = launch(MainActivity::class.java)
        val gender = launchNext(CreateAccountActivity::class.java)
        // The girl choice stores gender 2 and finishes with result code BACK_SET_GENDER.
        gender.get().findViewById<View>(com.elletra.loginmodule.R.id.iv_girl)!!.performClick()
        assertTrue(gender.get().isFinishing)
        assertEquals(RouterPaths.BACK_SET_GENDER, shadowOf(gender.get()).resultCode)
        assertEquals(2, SpUser.userGender)

        // Robolectric does not pass results between activities, so the gender screen's intent and
        // result code go to MainActivity by hand.
        shadowOf(main.get()).receiveResult(gender.intent, shadowOf(gender.get()).resultCode, null)
        idle()
        val tabs = main.get().findViewById<RadioGroup>(R.id.rg_main_tab)!!
        assertEquals(listOf("首页", "VIP专属", "我的"), texts(tabs))

        // A second launch goes straight to the main screen.
        launch(MainActivity::class.java)
        // Null here means the second launch started no other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
