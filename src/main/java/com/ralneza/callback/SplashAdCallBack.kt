/*
 * Splash ad event hooks with empty defaults; onAdTick carries a time value.
 */
package com.ralneza.callback

interface SplashAdCallBack {
    fun onAdShown(){}
    fun onAdClicked(){}
    fun onAdLoaded(){}
    fun onAdTick(time: Long){}
    fun onAdClosed(){}
    fun onAdFailedToLoad(code: Int){}
}
