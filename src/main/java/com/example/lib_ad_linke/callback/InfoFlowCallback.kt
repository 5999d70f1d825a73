/*
 * Events an info-flow ad reports: loaded, closed, or failed.
 */
package com.example.lib_ad_linke.callback

// 信息流广告
interface InfoFlowCallback {

    fun onAdLoad()
    fun onAdClose()
    fun onAdError()

}
