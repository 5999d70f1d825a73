// Stand-in for the Umeng helper (com.silas.umeng; wraps the Umeng SDK, not on Maven Central): no statistics, no network.
package com.silas.umeng

import android.app.Application
import com.umeng.socialize.utils.ContextUtil

object UmengHelper {
    /** Keeps only the application for ContextUtil; key, channel and debug flag are ignored. */
    fun init(app: Application, appKey: String, channel: String, isDebug: Boolean) {
        ContextUtil.setContext(app)
    }
}
