// Stand-in for the AnyThink SDK entry point (com.anythink.core.api.ATSDK; vendor SDK not on Maven Central): does nothing.
package com.anythink.core.api;

import android.content.Context;

/** Init and logging switches of the ad SDK; no ad network is contacted. */
public final class ATSDK {
    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }
}
