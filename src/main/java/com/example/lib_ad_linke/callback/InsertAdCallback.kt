/*
 * Interstitial outcomes: closed after display, or failed loading or playing.
 */
package com.example.lib_ad_linke.callback

// 插屏广告
interface InsertAdCallback {

    fun onAdClose()
    fun onAdError()

}
