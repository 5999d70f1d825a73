/*
 * Creates an account for a device id and a chosen gender. It signs the request, and on success it
 * stores the returned user, publishes the gender through createAccountResult and posts a login
 * event. On failure it only shows the server's message.
 */
package com.elletra.loginmodule.account

import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.bean.UserInfoBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.LoginStatusEvent
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.mymodule.http.MyRepository

/**
 * Gender choice, and the device account created with it.
 */
class CreateAccountViewModel : BaseViewModel() {

    val repository: MyRepository = MyRepository.getInstance()

    val createAccountResult = MutableLiveData<Int>()

    /**
     * Works through the model it is passed rather than this. createAccountResult is set with
     * setValue, which must run on the main thread, so call this from a main-dispatcher coroutine.
     */
    suspend fun createAccountNew(model: CreateAccountViewModel, deviceId: String, gender: Int) {
        val map = HashMap<String, Any>()
        map["unique_id"] = deviceId
        map["sex"] = gender
        val signedMap = ParamUtil.sign(map)
        val body2 = model.repository.createAccount(signedMap)
        if (body2.isSuccess()) {
            // The user is stored before the LiveData and the event fire, so whatever reacts to
            // them can already read it.
            SpUser.saveUserInfo(
                UserInfoBean(body2.data.user_id, body2.data.token, true, 0, body2.data.user_type, true, body2.data.vip_expires_time, body2.data.account, 0)
            )
            model.createAccountResult.value = gender
            EventBusHelper.post(LoginStatusEvent(true))
        } else ToastUtil.showToast(body2.msg)
    }
}
