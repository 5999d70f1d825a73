// Stand-in for the AnyThink SDK native load listener (com.anythink.nativead.api; vendor SDK not on Maven Central).
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
