/*
 * Backs the personal-info screen. Each public method builds a parameter map, signs it with
 * ParamUtil.sign, calls a MyRepository endpoint and publishes the result to one of the LiveData
 * fields; each error branch sets showMsg. User id and token are read from SpUser when each request
 * runs, so they depend on SpUser already holding an account. createAccount is the only code here
 * that writes to SpUser: it registers by device id, saves the returned account and, when asked,
 * reloads the profile.
 */
package com.elletra.mymodule.my

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elletra.basicmodule.base.app.BaseApplication
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.PrivilegeBean
import com.elletra.basicmodule.bean.PrivilegeListBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.bean.UserInfoBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.update.UpdateAppBean
import com.elletra.basicmodule.utils.DeviceIdUtil
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.mymodule.http.MyRepository
import kotlinx.coroutines.launch

class MyViewModel : BaseViewModel() {
    /**
     * Resolved lazily, so the repository is only fetched when the first request runs.
     */
    private val repository by lazy { MyRepository.getInstance() }

    val userInfoResult = MutableLiveData<UserBean>()
    val privilegeResult = MutableLiveData<List<PrivilegeBean>>()
    val versionResult = MutableLiveData<UpdateAppBean>()
    /**
     * Set on every bind attempt, true or false, via postValue, unlike the other fields, which are
     * set with value.
     */
    val bindMobileResult = MutableLiveData<Boolean>()

    /**
     * prepareWhich picks the follow-up after a successful registration: 0 reloads the profile, and
     * any other value only stores the account.
     */
    private fun createAccount(prepareWhich: Int) {
        // The device id is read before the coroutine starts, on the calling thread.
        val uniqueId = DeviceIdUtil.getDeviceId(BaseApplication.instance)
        viewModelScope.launch {
            val paramMap = hashMapOf<String, Any>()
            paramMap["unique_id"] = uniqueId
            val result = repository.createAccount(ParamUtil.sign(paramMap))
            // On failure this method neither saves anything nor sets showMsg.
            if (result.isSuccess()) {
                //请求成功
                SpUser.saveUserInfo(
                    UserInfoBean(
                        result.data!!.user_id,
                        result.data!!.token,
                        true,
                        0,
                        result.data!!.user_type,
                        true,
                        result.data!!.vip_expires_time,
                        result.data!!.account,
                        0
                    )
                )
                // Passing 0 closes the loop from getPersonalInfo's 406 branch. The second call
                // reads the user_id and token just saved, and another 406 would register again.
                if (prepareWhich == 0) {
                    //刷新个人信息
                    getPersonalInfo()
                }
            }
        }
    }

    //个人信息
    fun getPersonalInfo() {
        // Sends the stored user_id and token. On success only the response's profile is published.
        launchOnlyResult(
            block = {
                val paramMap = hashMapOf<String, Any>()
                paramMap["user_id"] = SpUser.getUserInfo().user_id
                paramMap["token"] = SpUser.getUserInfo().token
                return@launchOnlyResult repository.getPersonalInfo(ParamUtil.sign(paramMap))
            },
            success = {
                userInfoResult.value = it.profile
            },
            error = {
                // 406: no account yet; a device account is created, then the profile is read again.
                if (it.code == 406) {
                    // createAccount launches its own coroutine, so the error message below is
                    // still shown in the 406 case.
                    createAccount(0)
                }
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }

    //vip特权列表
    fun getVipPrivilege() {
        // Only user_id is sent; this request carries no token.
        launchOnlyResult(
            block = {
                val paramMap = hashMapOf<String, Any>()
                paramMap["user_id"] = SpUser.getUserInfo().user_id
                return@launchOnlyResult repository.getVipPrivilege(ParamUtil.sign(paramMap))
            },
            success = {
                privilegeResult.value = it.privilege
            },
            error = {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }

    //获取版本接口
    fun getVersionInfo() {
        // No user fields are sent because the map is empty before signing. The whole response is
        // published unchanged.
        launchOnlyResult(
            block = {
                val paramMap = hashMapOf<String, Any>()
                return@launchOnlyResult repository.getVersionInfo(ParamUtil.sign(paramMap))
            },
            success = {
                versionResult.value = it
            },
            error = {
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }

    fun bindMobile(mobile: String) {
        // The mobile is sent as given, with no check here. Observers use the Boolean to tell
        // success from failure, while showMsg carries the error text.
        launchOnlyResult(
            block = {
                val paramMap = hashMapOf<String, Any>()
                paramMap["mobile"] = mobile
                paramMap["user_id"] = SpUser.getUserInfo().user_id
                paramMap["token"] = SpUser.getUserInfo().token
                return@launchOnlyResult repository.bindMobile(ParamUtil.sign(paramMap))
            },
            success = {
                bindMobileResult.postValue(true)
            },
            error = {
                bindMobileResult.postValue(false)
                showMsg.value = it.errMsg
            },
            isShowDialog = false,
            isShowError = true
        )
    }
}
