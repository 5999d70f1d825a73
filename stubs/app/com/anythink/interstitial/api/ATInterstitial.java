// Stand-in for the AnyThink SDK interstitial ad (com.anythink.interstitial.api.ATInterstitial; vendor SDK not on Maven Central): fills no ad.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

/** Never ready; load reports "no ad" to the listener on the main looper. */
public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    /**
     * Shows nothing here, unlike the real SDK.
     */
    public void show(Activity activity) {
    }

    public void load() {
        final ATInterstitialListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onInterstitialAdLoadFail(new AdError()));
        }
    }
}
