/*
 * Gives callers one shared entry point to the user module's server calls. Most suspend methods
 * pass their parameter map straight to the lazily built Retrofit service and return its BaseResult
 * unchanged. Only feedback and complainRefund do work of their own: on the IO dispatcher they turn
 * the map into text parts and each image path into an imgs[] file part, then make one multipart
 * call.
 */
package com.elletra.mymodule.http

import com.elletra.basicmodule.bean.AccountBean
import com.elletra.basicmodule.bean.PayBean
import com.elletra.basicmodule.bean.PayStatusBean
import com.elletra.basicmodule.bean.PrivilegeListBean
import com.elletra.basicmodule.bean.QiNiuTokenBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.basicmodule.http.RetrofitUtils
import com.elletra.basicmodule.update.UpdateAppBean
import com.elletra.mymodule.feedback.FeedbackConfigBean
import com.elletra.mymodule.message.MessageBean
import com.elletra.mymodule.message.MessageListBean
import com.elletra.mymodule.my.PersonalInfoWrapperBean
import com.elletra.mymodule.recharge.bean.CoinsPriceListBean
import com.elletra.mymodule.recharge.bean.PayConfigBean
import com.tencent.mm.opensdk.utils.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *  用户 仓库
 *  */


class MyRepository  {

    /**
     * The service is created on first access and reused afterwards; Kotlin's default lazy is
     * synchronized, so concurrent first calls still create it only once.
     */
    private val mService: MyService by lazy {
        RetrofitUtils.getServiceCoroutine(MyService::class.java)
    }

    companion object {
        /**
         * Volatile so that a thread reading the field outside the lock sees a fully built
         * instance.
         */
        @Volatile
        private var myRepository: MyRepository? = null

        /**
         * This is double-checked locking. The fast path skips the lock once the instance exists,
         * and the second null check inside synchronized stops two threads that both saw null from
         * each creating one.
         */
        fun getInstance() = myRepository ?: synchronized(this) {
            myRepository ?: MyRepository().also { myRepository = it }
        }
    }

    //注册帐号
    suspend fun registerAccount(map: HashMap<String, Any>) : BaseResult<AccountBean> {
        // Nothing is checked here; the map's keys and the result are left to the caller and the
        // service.
        return mService.registerAccount(map)
    }

    //登录账号
    suspend fun loginAccount(map: HashMap<String, Any>) : BaseResult<AccountBean> {
        return mService.loginAccount(map)
    }

    //创建账号
    suspend fun createAccount(map: HashMap<String, Any>) : BaseResult<AccountBean> {
        return mService.createAccount(map)
    }

    //查询个人信息
    suspend fun getPersonalInfo(map: HashMap<String, Any>) : BaseResult<PersonalInfoWrapperBean> {
        return mService.getPersonalInfo(map)
    }

    //公告列表
    suspend fun getNoticeList(map: HashMap<String, Any>) : BaseResult<MessageListBean> {
        return mService.getNoticeList(map)
    }

    //公告详情
    suspend fun getNoticeDetails(map: HashMap<String, Any>) : BaseResult<MessageBean> {
        return mService.getNoticeDetails(map)
    }

    //删除公告
    suspend fun deleteNotice(map: HashMap<String, Any>) : BaseResult<Any> {
        return mService.deleteNotice(map)
    }

    //验证是否有公告
    suspend fun verificationNotice(map: HashMap<String, Any>) : BaseResult<Any> {
        return mService.verificationNotice(map)
    }

    //反馈配置
    suspend fun getFeedBackConfig(map: HashMap<String, Any>) : BaseResult<FeedbackConfigBean> {
        return mService.getFeedbackConfig(map)
    }

    //意见反馈
    suspend fun feedback(map: HashMap<String, Any>, imageArray: List<String>) : BaseResult<Any> {
        // Part preparation and the call both run on Dispatchers.IO, and the caller resumes with
        // the service result.
        return withContext(Dispatchers.IO) {
            val requestBody = HashMap<String, RequestBody>()
            // Every value becomes a text/plain body from toString() under its original key, so
            // type mapped to 2 is sent as the text "2".
            map.entries.forEach { entry ->
                val key: String = entry.key
                val body: RequestBody =
                    RequestBody.create(MediaType.parse("text/plain"), entry.value.toString())
                requestBody[key] = body
            }
            val multipartBodies: MutableList<MultipartBody.Part> = mutableListOf()
            // Parts keep list order and all share the form name imgs[] with the file's own name,
            // so three paths give three parts; an empty list sends only text fields.
            for (index in imageArray.indices) {
                try {
                    val file: File = File(imageArray[index])
                    val fileRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                    multipartBodies.add(
                        MultipartBody.Part.createFormData("imgs[]", file.name, fileRequestBody)
                    )
                } catch (e: Exception) {
                    // A path whose part cannot be built is logged and skipped rather than failing
                    // the request, so one bad path out of three still sends two images.
                    Log.e("log", "文件添加上传失败：${e.message}")
                }
            }
            mService.feedback(requestBody, multipartBodies)
        }
    }

    //投诉退款
    suspend fun complainRefund(map: HashMap<String, Any>, imageArray: List<String>) : BaseResult<Any> {
        // This builds the request exactly as feedback does, so any change to part names or media
        // types must be made in both.
        return withContext(Dispatchers.IO) {
            val requestBody = HashMap<String, RequestBody>()
            map.entries.forEach { entry ->
                val key: String = entry.key
                val body: RequestBody =
                    RequestBody.create(MediaType.parse("text/plain"), entry.value.toString())
                requestBody[key] = body
            }
            val multipartBodies: MutableList<MultipartBody.Part> = mutableListOf()
            for (index in imageArray.indices) {
                try {
                    val file: File = File(imageArray[index])
                    val fileRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                    multipartBodies.add(
                        MultipartBody.Part.createFormData("imgs[]", file.name, fileRequestBody)
                    )
                } catch (e: Exception) {
                    Log.e("log", "文件添加上传失败：${e.message}")
                }
            }
            mService.complainRefund(requestBody, multipartBodies)
        }
    }

    //支付配置
    suspend fun getPayConfig(map: HashMap<String, Any>) : BaseResult<PayConfigBean> {
        return mService.getPayConfig(map)
    }

    //VIP专享特权
    suspend fun getVipPrivilege(map: HashMap<String, Any>) : BaseResult<PrivilegeListBean> {
        return mService.getVipPrivilege(map)
    }

    //VIP专享价格
    suspend fun getVipPrice(map: HashMap<String, Any>) : BaseResult<Any> {
        // Unlike the other price and config calls, this returns untyped Any data, so callers must
        // read its shape themselves.
        return mService.getVipPrice(map)
    }


    //金额列表
    suspend fun getCoinsPrice(map: HashMap<String, Any>) : BaseResult<CoinsPriceListBean> {
        return mService.getCoinsPrice(map)
    }

    //自营微信支付
    suspend fun getCLWechatPath(map: HashMap<String, Any>) : BaseResult<PayBean> {
        return mService.getCLWechatPath(map)
    }

    //自营支付宝支付
    suspend fun getCLAliPath(map: HashMap<String, Any>) : BaseResult<PayBean> {
        return mService.getCLAliPath(map)
    }

    //易支付微信支付
    suspend fun getLinkWechatPath(map: HashMap<String, Any>) : BaseResult<PayBean> {
        return mService.getLinkWechatPath(map)
    }

    //易支付支付宝支付
    suspend fun getLinkAliPath(map: HashMap<String, Any>) : BaseResult<PayBean> {
        return mService.getLinkAliPath(map)
    }

    //监听支付结果
    suspend fun getOrderStatus(map: HashMap<String, Any>) : BaseResult<PayStatusBean> {
        return mService.getOrderStatus(map)
    }

    //版本更新
    suspend fun getVersionInfo(map: HashMap<String, Any>) : BaseResult<UpdateAppBean> {
        return mService.getVersionInfo(map)
    }

    //绑定手机号
    suspend fun bindMobile(map: HashMap<String, Any>) : BaseResult<Any> {
        return mService.bindMobile(map)
    }

    //基础支付接口
    suspend fun getBasePayOrder(path:String,query: String,map: HashMap<String, Any>) : BaseResult<PayBean> {
        // The path and query are handed to the service unchanged along with the map.
        return mService.getBasePayOrder(path,query,map)
    }

    //获取七牛云token
    suspend fun getQNYToken(map: HashMap<String, Any>) : BaseResult<QiNiuTokenBean> {
        return mService.getQNYToken(map)
    }

}
