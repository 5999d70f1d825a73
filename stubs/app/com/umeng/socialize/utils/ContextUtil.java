// Stand-in for Umeng share's ContextUtil (com.umeng.socialize.utils; Umeng SDK not on Maven Central): the app's package name.
package com.umeng.socialize.utils;

import android.content.Context;

/** Holds the application context that UmengHelper.init hands over. */
public final class ContextUtil {
    private static Context context;

    private ContextUtil() {
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getPackageName() {
        if (context == null) {
            throw new IllegalStateException("UmengHelper.init has not been called");
        }
        return context.getPackageName();
    }
}
