/*
 * Holds the SDK app credentials and one placement id per ad type as fixed strings, identical in
 * every instance.
 */
package com.example.lib_ad_linke.config

class AdConfig {

    /**
     * 乐客 appId
     */
    val appId = "YOUR_APP_ID"

    /**
     * 乐客 appKey
     */
    val appKey = "YOUR_APP_KEY"

    /**
     * 开屏广告
     */
    val splash = "b64f03ebabdb63"

    /**
     * 插屏广告
     */
    val insert = "b64f03f248bf64"

    /**
     * 信息流广告
     */
    val infoFlow = "b64f03edd18881"

    /**
     * 激励视频广告
     */
    val rewardVideo = "b64f03ecc61c3a"
}
