// Stand-in for the AnyThink SDK splash ad (com.anythink.splashad.api.ATSplashAd; vendor SDK not on Maven Central): fills no ad.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

/** Never ready; loadAd reports "no ad" through onNoAdError on the main looper. */
public class ATSplashAd {
    private final ATSplashAdListener listener;

    /**
     * fetchAdTimeout is ignored, so onAdLoadTimeout never fires.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity, ViewGroup container) {
    }

    public void loadAd() {
        final ATSplashAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onNoAdError(new AdError()));
        }
    }
}
