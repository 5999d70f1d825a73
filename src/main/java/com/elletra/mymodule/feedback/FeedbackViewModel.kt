/*
 * Backs the feedback and refund-complaint screens. Each public method signs a parameter map with
 * ParamUtil.sign and passes a repository call to launchOnlyResult. Its success block posts to one
 * of the LiveData fields, and its error block copies errMsg into showMsg. The two submit methods
 * validate input first. On a failed check they post false without sending a request, so observers
 * get a result either way.
 */
package com.elletra.mymodule.feedback

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.mymodule.http.MyRepository

class FeedbackViewModel : BaseViewModel() {

    /**
     * Created on first access, so a view model that never sends a request never fetches the
     * repository instance.
     */
    private val repository by lazy { MyRepository.getInstance() }
    val feedbackResult = MutableLiveData<Boolean>()
    val complainRefundResult = MutableLiveData<Boolean>()
    val feedbackConfigResult = MutableLiveData<FeedbackConfigBean>()

    fun getConfig() {
        launchOnlyResult(
            {
                // Only an empty map goes through ParamUtil.sign, so the request carries just
                // whatever signing adds.
                repository.getFeedBackConfig(
                    ParamUtil.sign(hashMapOf())
                )
            },
            {
                feedbackConfigResult.postValue(it)
            },
            {
                showMsg.value = it.errMsg
            },
            needShowLoading = false,
            cache = true
        )
    }

    fun feedback(type: Int, content: String, phone:String, images: List<String>) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请写下您的宝贵意见和建议...")
            // Posting false tells observers the submission ended without a request, the same
            // channel a successful send reports true on.
            feedbackResult.postValue(false)
            return
        }
        launchOnlyResult(
            {
                repository.feedback(
                    ParamUtil.sign(hashMapOf<String, Any>().apply {
                        put("type", type)
                        put("content", content)
                        put("phone", phone)
                        // user_id is added only for a logged-in user, so anonymous feedback still
                        // goes out without it.
                        if (SpUser.checkLogin()) {
                            put("user_id", SpUser.getUserInfo().user_id)
                        }
                    }),
                    images
                )
            },
            {
                feedbackResult.postValue(true)
            },
            {
                showMsg.value = it.errMsg
            },
            needShowLoading = false,
            cache = true
        )
    }

    fun complainRefund(
        type: Int, content: String, phone: String,
        qqNum:String, images: List<String>
    ) {
        // The four checks run in this order and stop at the first failure, so with empty content
        // and empty phone only the content toast shows.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请填写您的投诉内容")
            complainRefundResult.postValue(false)
            return
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请填写手机号")
            complainRefundResult.postValue(false)
            return
        }

        if (TextUtils.isEmpty(qqNum)) {
            ToastUtil.showToast("请填写QQ号码")
            complainRefundResult.postValue(false)
            return
        }

        // Unlike feedback, a complaint needs at least one image; the toast asks for a payment
        // order screenshot.
        if (images.isEmpty()) {
            ToastUtil.showToast("请添加支付订单截图！")
            complainRefundResult.postValue(false)
            return
        }

        launchOnlyResult(
            {
                repository.complainRefund(
                    ParamUtil.sign(hashMapOf<String, Any>().apply {
                        put("type", type)
                        put("content", content)
                        put("phone", phone)
                        put("qqnum", qqNum)
                        if (SpUser.checkLogin()) {
                            put("user_id", SpUser.getUserInfo().user_id)
                        }
                    }),
                    images
                )
            },
            {
                complainRefundResult.postValue(true)
            },
            {
                showMsg.value = it.errMsg
            },
            needShowLoading = false,
            cache = true
        )
    }


}
