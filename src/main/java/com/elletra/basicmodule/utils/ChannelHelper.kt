/*
 * Reads the UMENG_CHANNEL meta-data value from this app's manifest application entry.
 */
package com.elletra.basicmodule.utils

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.elletra.basicmodule.base.app.BaseApplication

object ChannelHelper {

    fun getChannel(): String {
        val applicationInfo: ApplicationInfo = BaseApplication.getInstance().getPackageManager().getApplicationInfo(
            VersionUtils.getPackName(), PackageManager.GET_META_DATA
        )
        // Throws a NullPointerException if the application has no meta-data, or if the key is
        // absent or not a string.
        return applicationInfo.metaData.getString("UMENG_CHANNEL")!!
    }
}
