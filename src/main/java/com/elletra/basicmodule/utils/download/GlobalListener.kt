/*
 * A single shared FileDownloader listener, reached through getImpl, that logs each stage of a task
 * under its tag. Completion and errors also show a toast, which ToastUtil posts to the main thread
 * when called from elsewhere. Pending, progress and pause are logged with the URL and byte counts
 * only.
 */
package com.elletra.basicmodule.utils.download

import android.util.Log
import com.elletra.basicmodule.utils.ToastUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/**
 * 全局下载监听：记录进度，完成或失败时提示
 */
class GlobalListener private constructor() : FileDownloadListener() {

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        Log.d(TAG, "pending ${task.url}")
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        Log.d(TAG, "progress ${task.url}: $soFarBytes/$totalBytes")
    }

    override fun completed(task: BaseDownloadTask) {
        // The log names the target file path, so the location of a finished download can be seen.
        Log.i(TAG, "completed ${task.url} -> ${task.targetFilePath}")
        ToastUtil.showToast("下载完成")
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        Log.d(TAG, "paused ${task.url}: $soFarBytes/$totalBytes")
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        // The throwable goes to the log with its stack trace; the user only sees a generic failure
        // toast.
        Log.e(TAG, "error ${task.url}", e)
        ToastUtil.showToast("下载失败")
    }

    override fun warn(task: BaseDownloadTask) {
        // The same task is already running or waiting.
        Log.w(TAG, "warn ${task.url}")
    }

    companion object {
        private const val TAG = "GlobalListener"
        /**
         * Created on the first getImpl call; the private constructor keeps this the only instance.
         */
        private val sImpl by lazy { GlobalListener() }

        @JvmStatic
        fun getImpl(): GlobalListener = sImpl
    }
}
