/*
 * Measures and empties the app's internal and external cache directories. Both public methods use
 * the external directory only while external storage is mounted. getFolderSize sums file lengths
 * recursively and getFormatSize turns the total into text. Clearing deletes each entry inside a
 * directory but keeps the directory itself.
 */
package com.elletra.basicmodule.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 缓存大小与清除：应用的 cacheDir 和 externalCacheDir
 */
object DataCleanManagerUtils {

    /**
     * 缓存总大小，如 "0KB"、"12.50KB"、"3.20MB"
     */
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(size.toDouble())
    }

    /**
     * 清除缓存（目录本身保留）
     */
    fun clearAllCache(context: Context) {
        deleteDirContent(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDirContent(context.externalCacheDir)
        }
    }

    private fun deleteDirContent(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // A directory that cannot be listed (listFiles returns null) counts as 0 bytes.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    private fun getFormatSize(size: Double): String {
        val kb = size / 1024
        // Anything under 1024 bytes shows "0KB"; 1536 bytes is 1.5 KB and shows "1.50KB".
        if (kb < 1) return "0KB"
        val mb = kb / 1024
        if (mb < 1) return format(kb) + "KB"
        val gb = mb / 1024
        if (gb < 1) return format(mb) + "MB"
        return format(gb) + "GB"
    }

    private fun format(value: Double): String =
        BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
