/*
 * Returns a device identifier that is stored in SharedPreferences under DEVICE_ID and read back on
 * every later call. The first call takes ANDROID_ID, or a 32-character UUID without dashes when
 * ANDROID_ID is blank or the shared value, and saves it.
 */
package com.elletra.basicmodule.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * 设备唯一标识：第一次取 ANDROID_ID（没有或为已知的无效值时生成 UUID），保存后一直使用同一个
 */
object DeviceIdUtil {

    private const val DEVICE_ID = "DEVICE_ID"
    // Returned by many devices of one old Android release: not unique.
    private const val BROKEN_ANDROID_ID = "9774d56d682e549c"

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val saved = SharedPreferencesUtil.getInstance().getString(DEVICE_ID, "")
        // A non-empty stored id always wins, so a later ANDROID_ID change does not alter the
        // result.
        if (saved.isNotEmpty()) return saved
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val id = if (androidId.isNullOrBlank() || androidId == BROKEN_ANDROID_ID) {
            UUID.randomUUID().toString().replace("-", "")
        } else {
            androidId
        }
        SharedPreferencesUtil.getInstance().setString(DEVICE_ID, id)
        return id
    }
}
