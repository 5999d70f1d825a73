// Stand-in for the AnyThink SDK native ad loader (com.anythink.nativead.api.ATNative; vendor SDK not on Maven Central): fills no ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

import java.util.Map;

/** makeAdRequest reports "no ad" through onNativeAdLoadFail on the main looper; getNativeAd is always null. */
public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public NativeAd getNativeAd() {
        return null;
    }

    /**
     * Ignores the extras, unlike the real SDK.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        final ATNativeNetworkListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onNativeAdLoadFail(new AdError()));
        }
    }
}
