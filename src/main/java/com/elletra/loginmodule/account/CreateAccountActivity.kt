/*
 * Lets the user set a gender before leaving this screen. Each of three image taps writes a fixed
 * value to SpUser and then closes the screen with the RouterPaths.BACK_SET_GENDER result code. A
 * value emitted by the view model's createAccountResult is stored and closes the screen the same
 * way.
 */
package com.elletra.loginmodule.account

import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.loginmodule.R
import com.elletra.loginmodule.databinding.ActivityCreateAccountBinding

class CreateAccountActivity : BaseMvvmActivity<ActivityCreateAccountBinding, CreateAccountViewModel>() {

    override fun getLayout(): Int = R.layout.activity_create_account

    override fun initSuperData() {

    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListener() {
        // The three taps store 1, 2 or 0 in order before calling finishSetting, so the value is
        // written before the caller receives the result.
        binding.ivBoy.setOnClickListener {
            SpUser.setUserGender(1)
            finishSetting()
        }

        binding.ivGirl.setOnClickListener {
            SpUser.setUserGender(2)
            finishSetting()
        }
        binding.ivSkip.setOnClickListener {
            SpUser.setUserGender(0)
            finishSetting()
        }
    }

    override fun initResponseListener() {
        viewModel.createAccountResult.observe(this){
            SpUser.setUserGender(it)
            setResult(RouterPaths.BACK_SET_GENDER)
            finish()
        }
    }

    private fun finishSetting(){
        setResult(RouterPaths.BACK_SET_GENDER)
        finish()
    }

    // Back navigation is blocked until a gender is chosen or skipped
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
