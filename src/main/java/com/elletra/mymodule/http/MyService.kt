/*
 * Declares the Retrofit calls this module makes for accounts, notices, feedback, payments, VIP
 * pricing, profile, upload tokens and update checks. Each method is a suspend function, so it must
 * be called from a coroutine, and each returns the server reply wrapped in BaseResult with the
 * bean for that action. All calls but getBasePayOrder POST to the server root and pick the server
 * action through the s query parameter.
 */
package com.elletra.mymodule.http

import com.elletra.basicmodule.bean.AccountBean
import com.elletra.basicmodule.bean.PayBean
import com.elletra.basicmodule.bean.PayStatusBean
import com.elletra.basicmodule.bean.PrivilegeListBean
import com.elletra.basicmodule.bean.QiNiuTokenBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.basicmodule.update.UpdateAppBean
import com.elletra.mymodule.feedback.FeedbackConfigBean
import com.elletra.mymodule.message.MessageBean
import com.elletra.mymodule.message.MessageListBean
import com.elletra.mymodule.my.PersonalInfoWrapperBean
import com.elletra.mymodule.recharge.bean.CoinsPriceListBean
import com.elletra.mymodule.recharge.bean.PayConfigBean

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface MyService {
    /**
     * The leading slash resolves against the host root, so any path segment in the base URL is
     * dropped and only the s action selects the handler.
     */
    @POST("/?s=V1.User.BindMobile")
    suspend fun bindMobile(@Body map: HashMap<String, Any>): BaseResult<Any>

    /**
     * Create, login and register all return an AccountBean, so callers can store the session the
     * same way whichever action ran.
     */
    @POST("/?s=V1.Login.CreateAccount")
    suspend fun createAccount(@Body map: HashMap<String, Any>): BaseResult<AccountBean>

    @POST("/?s=V1.Notice.Delete")
    suspend fun deleteNotice(@Body map: HashMap<String, Any>): BaseResult<Any>

    /**
     * Multipart request with no body: each map entry becomes a form part named by its key, and a
     * null images list adds no image parts.
     */
    @Multipart
    @POST("/?s=V1.Feedback.AddFeedback")
    suspend fun feedback(
        @PartMap map: HashMap<String, RequestBody>,
        @Part images: List<MultipartBody.Part>?
    ): BaseResult<Any>

    /**
     * The only call with a caller-chosen URL. With encoded = true, slashes in path are kept, so
     * path "pay/order" with s "X" posts to pay/order?s=X, resolved against the base URL.
     */
    @POST("{path}")
    suspend fun getBasePayOrder(
        @Path("path", encoded = true) path: String,
        @Query("s") s: String,
        @Body map: HashMap<String, Any>
    ): BaseResult<PayBean>

    /**
     * These four payment-link actions differ only in action name and all decode to PayBean.
     */
    @POST("/?s=V1.Payway.ClAlipay")
    suspend fun getCLAliPath(@Body map: HashMap<String, Any>): BaseResult<PayBean>

    @POST("/?s=V1.Payway.ClWxpay")
    suspend fun getCLWechatPath(@Body map: HashMap<String, Any>): BaseResult<PayBean>

    @POST("/?s=V1.PaywayTwo.CoinsPrice")
    suspend fun getCoinsPrice(@Body map: HashMap<String, Any>): BaseResult<CoinsPriceListBean>

    /**
     * Feedback settings come from the start-config action, not from a feedback action.
     */
    @POST("/?s=V1.Start.Config")
    suspend fun getFeedbackConfig(@Body map: HashMap<String, Any>): BaseResult<FeedbackConfigBean>

    @POST("/?s=V1.Payway.LinkAlipay")
    suspend fun getLinkAliPath(@Body map: HashMap<String, Any>): BaseResult<PayBean>

    @POST("/?s=V1.Payway.LinkWxpay")
    suspend fun getLinkWechatPath(@Body map: HashMap<String, Any>): BaseResult<PayBean>

    @POST("/?s=V1.Notice.Detail")
    suspend fun getNoticeDetails(@Body map: HashMap<String, Any>): BaseResult<MessageBean>

    @POST("/?s=V1.Notice.NoticeList")
    suspend fun getNoticeList(@Body map: HashMap<String, Any>): BaseResult<MessageListBean>

    @POST("/?s=V1.Payway.Orderstatus")
    suspend fun getOrderStatus(@Body map: HashMap<String, Any>): BaseResult<PayStatusBean>

    @POST("/?s=V1.PaywayTwo.PayConfig")
    suspend fun getPayConfig(@Body map: HashMap<String, Any>): BaseResult<PayConfigBean>

    @POST("/?s=V1.User.Profile")
    suspend fun getPersonalInfo(@Body map: HashMap<String, Any>): BaseResult<PersonalInfoWrapperBean>

    @POST("/?s=V1.User.QiniuToken")
    suspend fun getQNYToken(@Body map: HashMap<String, Any>): BaseResult<QiNiuTokenBean>

    @POST("/?s=V1.Update.Index")
    suspend fun getVersionInfo(@Body map: HashMap<String, Any>): BaseResult<UpdateAppBean>

    /**
     * The price payload is typed Any, so callers must interpret its shape themselves.
     */
    @POST("/?s=V1.PaywayTwo.VipPrice")
    suspend fun getVipPrice(@Body map: HashMap<String, Any>): BaseResult<Any>

    @POST("/?s=V1.PaywayTwo.Privilege")
    suspend fun getVipPrivilege(@Body map: HashMap<String, Any>): BaseResult<PrivilegeListBean>

    @POST("/?s=V1.Login.Login")
    suspend fun loginAccount(@Body map: HashMap<String, Any>): BaseResult<AccountBean>

    @POST("/?s=V1.Login.Register")
    suspend fun registerAccount(@Body map: HashMap<String, Any>): BaseResult<AccountBean>

    /**
     * Same multipart shape as feedback, sent to the refund-complaint action.
     */
    @Multipart
    @POST("/?s=V1.Feedback.RefundComplaint")
    suspend fun complainRefund(
        @PartMap map: HashMap<String, RequestBody>,
        @Part images: List<MultipartBody.Part>?
    ): BaseResult<Any>

    @POST("/?s=V1.Notice.CheckNotice")
    suspend fun verificationNotice(@Body map: HashMap<String, Any>): BaseResult<Any>
}
