/*
 * Builds directory paths for saved images, app data and temporary files. Each directory is created
 * on first request so callers can write into it straight away.
 */
package com.elletra.basicmodule.utils

import android.os.Environment
import com.elletra.basicmodule.base.app.BaseApplication
import java.io.File

/**
 * 保存文件的路径
 */
object FileUtil {

    /**
     * 图片存储到SD卡的路径
     *
     * @return
     */
    fun getSDSaveImagePath(): String {
        // The returned path ends with a slash so callers can append a file name directly. The
        // result of mkdirs is not checked, so the path is returned even if creation fails.
        val dietNoteImagePath =
            Environment.getExternalStorageDirectory().absolutePath + "/diet_note_images/"
        if (!File(dietNoteImagePath).exists()) {
            File(dietNoteImagePath).mkdirs()
        }
       return dietNoteImagePath
    }

    /**
     * app data文件夹
     * @return
     */
    private fun getAppDataPath(): String {
        val appPath = Environment.getExternalStorageDirectory().absolutePath+
            "/Android/data/"+
            VersionUtils.getPackName();
        if (!File(appPath).exists()) {
            File(appPath).mkdirs()
        }
        return appPath;
    }

    fun getTempPath(): String {
        // This path lies under the app's internal cache directory, so it needs no storage
        // permission and the system may clear it.
        val tempPath: String =
            BaseApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "jymh"
        val file = File(tempPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return tempPath
    }

}
