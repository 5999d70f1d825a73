/*
 * Hosts three tab fragments that are built lazily from router paths and switched by hiding and
 * showing. Startup waits for the ad configuration request. Either its result, copied into
 * AdManager, or a network error calls start. On a first launch with a negative gender, start opens
 * CreateAccountActivity; otherwise it shows tab 0. tabFragments keeps each created fragment so
 * each tab is built once.
 */
package com.elletra.comic

import android.content.Intent
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elletra.basicmodule.ad.AdManager
import com.elletra.basicmodule.ad.AdViewModel
import com.elletra.basicmodule.base.BaseActivity
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.loginmodule.account.CreateAccountActivity

/**
 * The launcher: the home, VIP-exclusive and mine tabs. On the first launch it asks for the gender first.
 */
class MainActivity : BaseActivity() {

    /**
     * Index i here must match the i-th child of rg_main_tab, since the check listener maps the
     * checked button to its child index.
     */
    private val tabPaths = arrayOf(RouterPaths.INDEX_PATH, RouterPaths.VIP_EXCLUSIVE_PATH, RouterPaths.MY_PATH)
    /**
     * A slot stays null until its tab is first shown, or while its route yields no Fragment.
     */
    private val tabFragments = arrayOfNulls<Fragment>(tabPaths.size)

    override fun getLayout(): Int = R.layout.activity_main

    override fun initView() {
        val adViewModel = ViewModelProvider(this).get(AdViewModel::class.java)
        // The tabs start once the ad configuration has answered, so the home ad reads it.
        adViewModel.adConfigResult.observe(this) { AdManager.mAdList = ArrayList(it); start() }
        // An error also starts the tabs, so a failed ad request does not leave the screen empty.
        adViewModel.netErrorResult.observe(this) { start() }
        adViewModel.getAdConfig()
        findViewById<RadioGroup>(R.id.rg_main_tab)!!.setOnCheckedChangeListener { group, checkedId ->
            showTab(group.indexOfChild(group.findViewById(checkedId)))
        }
    }

    private fun start() {
        // Both checks must hold to open CreateAccountActivity; if either fails, tab 0 is shown at
        // once.
        if (SpUser.isFirst && SpUser.userGender < 0) {
            startActivityForResult(Intent(this, CreateAccountActivity::class.java), RouterPaths.BACK_SET_GENDER)
        } else {
            showTab(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RouterPaths.BACK_SET_GENDER) {
            // Any result code, including a cancel, leads to the home tab.
            showTab(0)
        }
    }

    /** Shows tab [index], creating its fragment from its route the first time. */
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding every created fragment first leaves only the chosen one visible after the show
        // below.
        tabFragments.forEach { if (it != null) transaction.hide(it) }
        var fragment = tabFragments[index]
        if (fragment == null) {
            // If the route gives no Fragment, nothing is added and the slot stays null, so the
            // next call tries again.
            fragment = RouterHelper.build(tabPaths[index]).navigation() as? Fragment
            tabFragments[index] = fragment
            if (fragment != null) transaction.add(R.id.fl_main, fragment)
        }
        if (fragment != null) transaction.show(fragment)
        // commitNow applies the hide and show before returning, so a following showTab sees the
        // fragments already added.
        transaction.commitNow()
    }

    override fun onBackPressed() {
        // Back moves the task to the background instead of finishing, so the tabs are still there
        // on return.
        moveTaskToBack(true)
    }
}
