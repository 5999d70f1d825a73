// Stand-in for the AnyThink SDK loaded native ad (com.anythink.nativead.api.NativeAd; vendor SDK not on Maven Central).
package com.anythink.nativead.api;

/** Never created: ATNative of the stand-in SDK never holds an ad. */
public class NativeAd {
    NativeAd() {
    }

    public void destory() {
    }

    public void renderAdContainer(ATNativeAdView view, Object content) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
    }
}
