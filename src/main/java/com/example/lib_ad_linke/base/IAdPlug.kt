/*
 * Declares the ad plugin contract: one SDK init step plus three show methods for splash,
 * interstitial and info-flow ads, each reporting results through its own callback interface.
 */
package com.example.lib_ad_linke.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.example.lib_ad_linke.callback.InfoFlowCallback
import com.example.lib_ad_linke.callback.InsertAdCallback
import com.example.lib_ad_linke.callback.SplashAdCallback

interface IAdPlug {

    // SDK 初始化
    fun init(context: Context)

    /**
     * In LinKeAdPlug, width and height are accepted here but the splash request does not use them.
     */
    fun showSplashAd(context: Context, activity: Activity, adContainer: ViewGroup, width: Int, height: Int, callBack: SplashAdCallback)

    fun showInsertAd(context: Context, activity: Activity, callBack: InsertAdCallback)

    fun showInfoFlowAd(context: Context, activity: Activity, width: Int, height: Int, adLayout: FrameLayout, closeView:View, callback: InfoFlowCallback)
}
