/*
 * Single screen that serves both login and registration, switched by the isRegister flag. Input is
 * checked locally before the view model is asked to log in or register, and a loading indicator
 * covers the request until the view model reports success or a message. On success the returned
 * account is saved through SpUser and the screen closes with the BACK_LOGIN result code. Leaving
 * register mode, by toolbar arrow or Back, returns to login mode rather than closing the screen.
 */
package com.elletra.mymodule.login

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.bean.UserInfoBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.click
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.ActivityLoginBinding

class LoginActivity : BaseMvvmActivity<ActivityLoginBinding,LoginViewModel>() {
    /**
     * False means login mode; only switchLoginRegister changes it.
     */
    private var isRegister = false
    override fun getLayout(): Int = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       //取消FLAG_SECURE，允许截屏
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Starts in login mode; the navigation icon is removed so login mode shows no back arrow, and
     * register mode restores it.
     */
    override fun initView() {
        initToolBar(binding.toolbar,"登录")
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.black_3d3d3d))
        binding.tvSwitch.text= HtmlCompat.fromHtml("<font color=black>没有账号？</font><u>立即注册</u>",0)
        binding.toolbar.navigationIcon = null
    }

    override fun initListener() {
        // Only moves from login to register; in register mode this text becomes a warning and taps
        // are ignored.
        binding.tvSwitch.click {
            if (!isRegister) {
                switchLoginRegister()
            }
        }
        // The hint is blanked while the field has focus and restored when focus leaves.
        binding.etAccount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                binding.etAccount.hint = ""
            }else{
                binding.etAccount.hint = "请输入账号"
            }
        }
        binding.etPassword.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                binding.etPassword.hint = ""
            }else{
                binding.etPassword.hint = "请输入密码"
            }
        }
        // Checks stop at the first failure: account "abc12" (5 characters) gives the short-account
        // toast and the password is never checked. Lengths count raw text, spaces included.
        binding.tvSubmit.click {
            if (binding.etAccount.text.toString().isEmpty()) {
                ToastUtil.showToast("请输入账号")
            }else if (binding.etAccount.text.toString().length < 6) {
                ToastUtil.showToast("账号不能小于6位数")
            }else if (binding.etPassword.text.toString().isEmpty()) {
                ToastUtil.showToast("请输入密码")
            }else if (binding.etPassword.text.toString().length < 6) {
                ToastUtil.showToast("密码不能小于6位数")
            }else{
                // Hidden again by either observer below, on success or on a message.
                showLoading()
                if (isRegister){
                    viewModel.registerAccount(binding.etAccount.text.toString(),binding.etPassword.text.toString())
                }else{
                    viewModel.userLogin(binding.etAccount.text.toString(),binding.etPassword.text.toString())
                }
            }
        }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.loginSuccessResult.observe(this) {
            hideLoading()
            // Response fields fill the account slots; the literal true, 0, false and 0 fill the
            // remaining constructor positions in order.
            SpUser.saveUserInfo(
                UserInfoBean(
                    it.user_id,
                    it.token,
                    true,
                    0,
                    it.user_type,
                    false,
                    it.vip_expires_time,
                    it.account,
                    0
                )
            )
            // The result code lets the calling screen know a login completed.
            setResult(RouterPaths.BACK_LOGIN)
            finish()
        }
        viewModel.showMsg.observe(this) {
            hideLoading()
        }
    }

    /**
     * Flips the mode and rewrites tips, switch text, title, button label and navigation icon to
     * match.
     */
    private fun switchLoginRegister(){
        isRegister = !isRegister
        if (isRegister){
            binding.tvAccountTip.visibility = View.VISIBLE
            binding.tvPasswordTip.visibility = View.VISIBLE
            binding.tvSwitch.text = HtmlCompat.fromHtml("<font color=#FA544C>建议截图保存账号密码</font>",0)
            initToolBar(binding.toolbar,"注册")
            binding.tvSubmit.text = "立即注册并登录"
            binding.toolbar.navigationIcon = ContextCompat.getDrawable(this,R.mipmap.ic_back_black_purple)
        }else{
            binding.tvAccountTip.visibility = View.GONE
            binding.tvPasswordTip.visibility = View.GONE
            binding.tvSwitch.text= HtmlCompat.fromHtml("<font color=black>没有账号？</font><u>立即注册</u>",0)
            initToolBar(binding.toolbar,"登录")
            binding.tvSubmit.text = "立即登录"
            binding.toolbar.navigationIcon = null
        }
        // Set again on every switch; in register mode the arrow goes back to login, and in login
        // mode there is no icon to tap.
        binding.toolbar.setNavigationOnClickListener {
            if (isRegister){
                switchLoginRegister()
            }else{
                finish()
            }
        }
    }

    /**
     * super is not called, so Back in login mode does nothing and the screen stays until a login
     * succeeds.
     */
    override fun onBackPressed() {
        if (isRegister){
            switchLoginRegister()
        }
    }

    override fun initData() {
    }

    override fun initSuperData() {
    }
}
