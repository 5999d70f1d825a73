/*
 * Splash outcomes reported to the caller: loaded, dismissed, or failed.
 */
package com.example.lib_ad_linke.callback

interface SplashAdCallback {

    // 广告加载完成
    fun onAdLoad()

    // 广告跳过或关闭
    fun onAdSkip()

    fun onAdError()
}
