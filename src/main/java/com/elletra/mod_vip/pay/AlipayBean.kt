package com.elletra.mod_vip.pay

/**
 * Reply of the Alipay order call (VipService.alipay, which nothing calls).
 */
class AlipayBean
