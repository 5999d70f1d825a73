/*
 * Builds signed request parameters for account registration and login, sends them through the
 * repository, and publishes the returned account. Both operations feed the same
 * loginSuccessResult, so an observer handles a fresh registration and a login alike. Failures go
 * to showMsg as text, with the dialog and error flags passed as false.
 */
package com.elletra.mymodule.login

import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.AccountBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.mymodule.http.MyRepository

class LoginViewModel : BaseViewModel() {

    /**
     * Created on first use, so the repository instance is not fetched until a request is made.
     */
    private val repository: MyRepository by lazy {
        MyRepository.getInstance()
    }

    /**
     * Shared by register and login; postValue lets the success callback update it from any thread.
     */
    val loginSuccessResult = MutableLiveData<AccountBean>()

    /**
     * 用户注册
     */
    fun registerAccount(account: String, password: String) {
        // Registration also sends the gender stored in SpUser, and the map goes through
        // ParamUtil.sign, so the repository receives the signed map rather than the raw fields.
        launchOnlyResult(
            block = {
                val params = HashMap<String, Any>()
                params["account"] = account
                params["password"] = password
                params["sex"] = SpUser.getUserGender()
                val map = ParamUtil.sign(params)
                repository.registerAccount(map)
            }, success = {
                loginSuccessResult.postValue(it)
            }, error = {
                showMsg.value = it.errMsg
            }, isShowDialog = false, isShowError = false)

    }

    /**
     * 用户登录
     */
    fun userLogin(account: String, password: String) {
        // Same flow as registration but without gender: account and password are signed and sent
        // to the login call.
        launchOnlyResult(
            block = {
                val params = HashMap<String, Any>()
                params["account"] = account
                params["password"] = password
                val map = ParamUtil.sign(params)

                repository.loginAccount(map)
            },
            success = {
                loginSuccessResult.postValue(it)
            },
            error = {//错误异常
                showMsg.value = it.errMsg
                null
            },
            isShowDialog = false,
            isShowError = false)

    }
}
