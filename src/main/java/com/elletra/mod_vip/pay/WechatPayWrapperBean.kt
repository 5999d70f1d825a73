package com.elletra.mod_vip.pay

/**
 * Reply of the WeChat order call (VipService.wechatPay, which nothing calls).
 */
class WechatPayWrapperBean
