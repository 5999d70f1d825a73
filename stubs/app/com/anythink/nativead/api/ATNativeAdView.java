// Stand-in for the AnyThink SDK native ad container (com.anythink.nativead.api.ATNativeAdView; vendor SDK not on Maven Central).
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain FrameLayout; the stand-in SDK never renders into it. */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
