package com.elletra.basicmodule.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object LinkUtils {

    /**
     * Opens the link in the system browser; a device without one gets a toast.
     */
    fun openBrowser(activity: Activity, url: String) {
        try {
            // Any URL that no app can handle also lands in the catch, not only a missing browser.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showToast("未找到可打开链接的浏览器")
        }
    }
}
