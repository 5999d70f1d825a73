/*
 * Holds relative request paths for the VIP module's backend calls, each selecting a server action
 * through the s query parameter. They are compile-time constants so VipService can use them inside
 * its @POST annotations.
 */
package com.elletra.mod_vip.http

/**
 * Each path starts with a slash, so Retrofit resolves it against the root of the base URL's host
 * rather than appending it to any base path.
 */
object VipAPI {
    //微信支付
    const val WECHAT_PAY = "/?s=V1.Payway.Wechat"
    //支付宝支付
    const val ALIPAY = "/?s=V1.Payway.Alipay"
    //创建用户
    const val CREATE_ACCOUNT = "/?s=V1.Login.CreateAccount"
    //首页轮播
    const val CUSTOM_BANNER = "/?s=V1.Custom.Banner"
    //首页推荐
    const val CUSTOM_RECOMMEND = "/?s=V1.Custom.Recommend"
    //更多精选列表接口
    const val HOME_MORE = "/?s=V1.Home.RecommendCartoon"
    //获取分类标签
    const val CLASS_LABEL = "/?s=V1.Classify.Category"
    //更多分类列表
    const val CLASS_CARTOON = "/?s=V1.Classify.CartoonList"
    //更多专属页面列表接口
    const val CUSTOM_RECOMMEND_MORE = "/?s=V1.Custom.RecommendCartoon"
    //获取更多精选列表
    const val CUSTOM_SELECT = "/?s=V1.Custom.ForYourChoice"
    //获取SVIP支付配置信息
    const val PAY_CONFIG_PATH = "/?s=V1.PaywayTwo.PayConfig"
    //获取vip，svip特权列表
    const val VIP_PRIVILEGE = "/?s=V1.PaywayTwo.Privilege"
    //获取vip支付价格列表
    const val VIP_PRICE_PATH = "/?s=V1.PaywayTwo.VipPrice"
    //获取普通vip价格列表
    const val VIP_NORMAL_PRICE_PATH = "/?s=V1.PaywayTwo.VipPrice"
    //获取定制vip价格列表
    const val VIP_CUSTOM_PRICE_PATH = "/?s=V1.PaywayTwo.SvipPrice"
    //获取二维码微信支付路径
    const val PAY_CL_WECHAT_PATH = "/?s=V1.Payway.ClWxpay"
    //获取二维码支付宝支付路径
    const val PAY_CL_ALI_PATH = "/?s=V1.Payway.ClAlipay"
    //获取小程序微信支付路径
    const val PAY_LINK_WECHAT_PATH = "/?s=V1.Payway.LinkWxpay"
    //获取小程序支付宝支付路径
    const val PAY_LINK_ALI_PATH = "/?s=V1.Payway.LinkAlipay"
    //查询支付訂單狀態
    const val ORDER_STATUS_PATH = "/?s=V1.Payway.Orderstatus"
    //获取个人信息
    const val GET_PERSONAL_INFO = "/?s=V1.User.Profile"
    //统计广告点击量（广告游戏）
    const val STATISTICS_CLICK = "/?s=V1.Ad.ClickStatistics"
    //绑定手机号
    const val BIND_MOBILE = "/?s=V1.User.BindMobile"
}
