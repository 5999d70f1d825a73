/*
 * Implements IAdPlug on the AnyThink SDK (ATSDK). init registers the app credentials from
 * AdConfig. Each show method builds a new SDK ad object for its AdConfig placement id and attaches
 * a listener that turns SDK events into calls on the caller's callback. It then shows at once if
 * the SDK already holds a ready ad, or requests one whose loaded event shows it. The only shared
 * state is splashAD, which the latest splash request overwrites, and the lazily created companion
 * instance.
 */
package com.example.lib_ad_linke.linke

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.example.lib_ad_linke.base.IAdPlug
import com.example.lib_ad_linke.callback.InfoFlowCallback
import com.example.lib_ad_linke.callback.InsertAdCallback
import com.example.lib_ad_linke.callback.SplashAdCallback
import com.example.lib_ad_linke.config.AdConfig

/**
 * Can be created directly or shared through getInstance; only splashAD lives in the instance, and
 * the other ad objects are locals of each call.
 */
class LinKeAdPlug : IAdPlug {

    /**
     * Holds the last splash ad; each showSplashAd call replaces it.
     */
    private lateinit var splashAD: ATSplashAd

    /**
     * SDK初始化
     *
     * @param context
     */
    override fun init(context: Context) {
        // 初始化SDK
        ATSDK.init(context, AdConfig().appId, AdConfig().appKey)
        // 开启网络日志调试
        ATSDK.setNetworkLogDebug(true)
    }

    /**
     * 开屏广告
     *
     * @param context
     * @param activity
     * @param adContainer 广告容器
     * @param width
     * @param height
     * @param callBack
     */
    override fun showSplashAd(context: Context, activity: Activity, adContainer: ViewGroup, width: Int, height: Int, callBack: SplashAdCallback) {
        // Declared lateinit before assignment so the listener body can refer to the splash object
        // it is being passed into; the listener only runs after the assignment completes.
        lateinit var splash: ATSplashAd
        splash = ATSplashAd(context, AdConfig().splash, object : ATSplashAdListener {
            // Showing here covers the case where the ad was not ready at request time; each call's
            // listener shows its own ad in its own container.
            override fun onAdLoaded(p0: Boolean) {
                // 广告缓存完成
                splash.show(activity, adContainer)
            }

            // A timeout and a no-fill error both map to onAdError, so the caller cannot tell them
            // apart.
            override fun onAdLoadTimeout() {
                // 广告加载超时
                callBack.onAdError()
            }

            override fun onNoAdError(error: AdError?) {
                // 广告加载失败
                callBack.onAdError()
            }

            // Only logs; no SplashAdCallback method is called when the ad appears.
            override fun onAdShow(p0: ATAdInfo?) {
                // 广告展示
                Log.e("log", "onAdShow")
            }

            override fun onAdClick(p0: ATAdInfo?) {
                // 广告被点击
            }

            // Dismissal, whether skipped or finished, is reported as onAdSkip.
            override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
                // 广告消失
                callBack.onAdSkip()
            }

        }, 5000, null)
        // Keeping the object in the field holds a reference after this method returns; a later
        // call replaces it.
        splashAD = splash
        // Ready means the SDK already has a cached ad for this placement; otherwise loadAd runs
        // and the onAdLoaded listener shows it in the same container.
        if (splashAD.isAdReady) {
            splashAD.show(activity, adContainer)
        } else {
            splashAD.loadAd()
        }
    }

    /**
     * 插页广告
     *
     * @param context
     * @param activity
     * @param callBack
     */
    override fun showInsertAd(context: Context, activity: Activity, callBack: InsertAdCallback) {
        // A new interstitial and listener are created per call, so each request shows in, and
        // reports to, the activity and callback of that call.
        val interstitial = ATInterstitial(context, AdConfig().insert)
        interstitial.setAdListener(object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() {
                // 广告加载完成
                interstitial.show(activity)
            }

            // Load failure and the video error below both map to onAdError, so a caller may get
            // onAdError even after the ad has started showing.
            override fun onInterstitialAdLoadFail(p0: AdError?) {
                // 广告加载失败
                callBack.onAdError()
            }

            override fun onInterstitialAdClicked(p0: ATAdInfo?) {
                // 广告点击事件
            }

            override fun onInterstitialAdShow(p0: ATAdInfo?) {
                // 广告展示回调
            }

            override fun onInterstitialAdClose(p0: ATAdInfo?) {
                // 广告关闭事件
                callBack.onAdClose()
            }

            override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {
                // 视频播放开始事件
            }

            override fun onInterstitialAdVideoEnd(p0: ATAdInfo?) {
                // 视频播放结束事件
            }

            override fun onInterstitialAdVideoError(p0: AdError?) {
                // 视频加载失败事件
                callBack.onAdError()
            }

        })
        // Same ready-or-load pattern as the splash ad: show now, or load and let
        // onInterstitialAdLoaded show it.
        if (interstitial.isAdReady) {
            interstitial.show(activity)
        } else {
            interstitial.load()
        }
    }

    /**
     * 信息流广告
     *
     * @param context
     * @param activity
     * @param width
     * @param height
     * @param adLayout
     * @param closeView
     * @param callback
     */
    override fun showInfoFlowAd(context: Context, activity: Activity, width: Int, height: Int, adLayout: FrameLayout, closeView:View, callback: InfoFlowCallback) {
        // Local to this call, so the destroy branch below only runs if onNativeAdLoaded fires more
        // than once for this same request.
        var mNativeAd: NativeAd? = null
        // A fresh wrapper view per call; it is attached to adLayout on the first successful load.
        val mATNativeAdView = ATNativeAdView(context)
        // Nullable var so the listener can read atNative; it is assigned before makeAdRequest, so
        // the !! inside the listener holds once loading finishes.
        var atNative:ATNative? = null
        atNative = ATNative(context, AdConfig().infoFlow, object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                // 广告加载成功
                val nativeAd = atNative!!.nativeAd
                if (null != nativeAd) {
                    // Clears any earlier rendering before the new ad is drawn into the same view.
                    mATNativeAdView.removeAllViews()
                    // Attaches the view only once, replacing whatever adLayout already held and
                    // sizing it to width by height pixels.
                    if (mATNativeAdView.parent == null) {
                        adLayout.removeAllViews()
                        adLayout.addView(mATNativeAdView, FrameLayout.LayoutParams(width, height))
                    }
                    if (null != mNativeAd) {
                        mNativeAd!!.destory()
                    }
                    mNativeAd = nativeAd
                    val nativePrepareInfo = ATNativePrepareInfo()
                    try {
                        // onAdLoad fires only if rendering does not throw; on an exception the
                        // caller gets onAdError instead, and prepare below still runs.
                        mNativeAd!!.renderAdContainer(mATNativeAdView, null)
                        callback.onAdLoad()
                    } catch (ce: Exception) {
                        // 广告渲染失败
                        callback.onAdError()
                    }
                    mNativeAd!!.prepare(mATNativeAdView, nativePrepareInfo)
                    // A click on closeView only notifies the caller; nothing here detaches the
                    // view or destroys the NativeAd.
                    closeView.setOnClickListener { callback.onAdClose() }
                    // Every event handler is empty, so impressions, clicks and video progress are
                    // not passed to the caller.
                    mNativeAd!!.setNativeEventListener(object : ATNativeEventListener {
                        override fun onAdImpressed(p0: ATNativeAdView?, p1: ATAdInfo?) {
                            // 广告展示
                        }

                        override fun onAdClicked(p0: ATNativeAdView?, p1: ATAdInfo?) {
                            // 广告点击
                        }

                        override fun onAdVideoStart(p0: ATNativeAdView?) {
                            // 广告视频开始播放
                        }

                        override fun onAdVideoEnd(p0: ATNativeAdView?) {
                            // 广告视频结束
                        }

                        override fun onAdVideoProgress(p0: ATNativeAdView?, p1: Int) {
                            // 广告视频播放进度
                        }

                    })
                } else {
                    // The load event fired but the SDK returned no ad object, which is treated as
                    // a failure.
                    callback.onAdError()
                }
            }

            override fun onNativeAdLoadFail(p0: AdError?) {
                // 广告加载失败
                callback.onAdError()
            }

        })
        // 设置广告自定义渲染尺寸
        val localExtra: MutableMap<String, Any> = HashMap()
        // Width and height go into the request extras, for example 600 and 300, alongside the
        // layout params used when attaching the view.
        localExtra["key_width"] = width
        localExtra["key_height"] = height
        localExtra["tt_image_height"] = 0
        // WRAP_CONTENT is the Android constant -2.
        localExtra["gdtad_height"] = ViewGroup.LayoutParams.WRAP_CONTENT
        // Extras must be set before makeAdRequest so they apply to this request.
        atNative!!.setLocalExtra(localExtra)
        atNative.makeAdRequest()
    }

    /**
     * Lazily holds one shared LinKeAdPlug for callers that use getInstance.
     */
    companion object {
        private var instance: LinKeAdPlug? = null

        @JvmStatic
        fun getInstance(): LinKeAdPlug{
            // The outer check skips locking once an instance exists; the inner check stops two
            // threads that both saw null from each creating one.
            if (instance == null){
                synchronized(LinKeAdPlug::class.java){
                    if (instance == null){
                        instance = LinKeAdPlug()
                    }
                }
            }
            // Non-null here because either branch above has assigned it.
            return instance!!
        }
    }

}
