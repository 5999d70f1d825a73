/*
 * Reads the app's package name and its manifest versionCode from PackageManager for its own
 * package.
 */
package com.elletra.basicmodule.utils

import com.elletra.basicmodule.base.app.BaseApplication

/**
 * 应用包名与版本号（取自清单）
 */
object VersionUtils {

    fun getPackName(): String = BaseApplication.getInstance().packageName

    /**
     * The int versionCode field is deprecated, and the warning is suppressed here.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(): Int {
        val app = BaseApplication.getInstance()
        return app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    }
}
