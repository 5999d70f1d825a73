package com.elletra.basicmodule.utils.download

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
        val dotLocation = url.substring(url.lastIndexOf("."))
        return name + dotLocation
    }

    /**
     * 获得文件下载后的路径
     */
    fun getDownloadPath(url: String, name: String): String {
        return FileDownloadUtils.generateFilePath(
            FileDownloadUtils.getDefaultSaveRootPath(),
            getAppNameInPath(url, name)
        )
    }
}
