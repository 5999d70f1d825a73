/*
 * Holds the server paths for the account, notice, feedback, payment, VIP and update requests as
 * constants. Each path is the root with a single s query parameter naming a V1 action, so
 * endpoints differ only in that value.
 */
package com.elletra.mymodule.http

/**
 * As const vals these are inlined wherever they are used and may appear in annotation arguments.
 * Payment config, privileges and prices use PaywayTwo actions, while order status and the four pay
 * paths use Payway.
 */
object MyAPI {

    //注册账号
    const val REGISTER_ACCOUNT = "/?s=V1.Login.Register"

    //登录账号
    const val LOGIN_ACCOUNT = "/?s=V1.Login.Login"

    //创建账号
    const val CREATE_ACCOUNT = "/?s=V1.Login.CreateAccount"

    //查询个人信息
    const val GET_PERSONAL_INFO = "/?s=V1.User.Profile"

    //公告列表
    const val NOTICE_LIST_PATH = "/?s=V1.Notice.NoticeList"

    //公告详情
    const val NOTICE_DETAILS_PATH = "/?s=V1.Notice.Detail"

    //删除公告
    const val NOTICE_DELETE_PATH = "/?s=V1.Notice.Delete"

    //验证是否有公告
    const val NOTICE_VERIFICATION_PATH = "/?s=V1.Notice.CheckNotice"

    //意见反馈
    const val FEEDBACK_PATH = "/?s=V1.Feedback.AddFeedback"

    //投诉退款
    const val COMPLAIN_REFUND_PATH = "/?s=V1.Feedback.RefundComplaint"

    //投诉反馈配置
    const val FEEDBACK_CONFIG = "/?s=V1.Start.Config"

    //支付配置
    const val PAY_CONFIG_PATH = "/?s=V1.PaywayTwo.PayConfig"

    //VIP特权
    const val VIP_PRIVILEGE = "/?s=V1.PaywayTwo.Privilege"

    //VIP价格
    const val VIP_PRICE_PATH = "/?s=V1.PaywayTwo.VipPrice"

    //金额列表
    const val COINS_PRICE_PATH = "/?s=V1.PaywayTwo.CoinsPrice"

    //监听支付结果
    const val ORDER_STATUS_PATH = "/?s=V1.Payway.Orderstatus"

    //自营微信支付
    const val PAY_CL_WECHAT_PATH = "/?s=V1.Payway.ClWxpay"

    //自营支付宝支付
    const val PAY_CL_ALI_PATH = "/?s=V1.Payway.ClAlipay"

    //易支付微信支付
    const val PAY_LINK_WECHAT_PATH = "/?s=V1.Payway.LinkWxpay"

    //易支付支付宝支付
    const val PAY_LINK_ALI_PATH = "/?s=V1.Payway.LinkAlipay"

    //版本更新
    const val VERSION_PATH = "/?s=V1.Update.Index"

    //绑定手机号
    const val BIND_MOBILE = "/?s=V1.User.BindMobile"


}
