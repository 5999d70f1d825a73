/*
 * Starts downloads through FileDownloader into the library's default save root and reports
 * progress through the shared GlobalListener instance. The saved file name is the caller's name
 * plus the extension from the URL's last path segment.
 */
package com.elletra.basicmodule.utils.download

import android.net.Uri
import com.elletra.basicmodule.utils.ToastUtil
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils

/**
 * 文件下载帮助类
 */
class FileDownloaderHelper {
    /**
     * 开始下载文件
     *
     * @param url 下载地址
     */
    fun startDownload(url: String, name: String) {
        // The toast appears before the task is queued, whether or not the download later succeeds.
        ToastUtil.showToast("开始下载")
        FileDownloader.getImpl().create(url)
            .setPath(getDownloadPath(url, name))
            .setListener(GlobalListener.getImpl())
            .start()
    }

    /**
     * 获取app 名称，用于本地应用名称
     */
    private fun getAppNameInPath(url: String, name: String): String? {
        // The extension is taken from the URL's last path segment, without host or query.
        val fileName = Uri.parse(url).lastPathSegment.orEmpty()
        val dotLocation = if (fileName.contains(".")) fileName.substring(fileName.lastIndexOf(".")) else ""
        return name + dotLocation
    }

    /**
     * 获得文件下载后的路径
     */
    fun getDownloadPath(url: String, name: String): String {
        // The same url and name always produce the same path, so a repeated download targets the
        // same file.
        return FileDownloadUtils.generateFilePath(
            FileDownloadUtils.getDefaultSaveRootPath(),
            getAppNameInPath(url, name)
        )
    }
}
