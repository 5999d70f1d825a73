/*
 * Keeps one Qiniu upload manager for the app and uploads local files under freshly generated keys.
 * The init block runs on first access. It finds the system temp directory for resume records,
 * builds a configuration for concurrent resumable uploads, and only then creates uploadManager.
 * Callers must set token before calling upload. Results reach the caller through UploadCallback,
 * and each upload's cancellation check asks SpUser about the file's name.
 */
package com.elletra.basicmodule.utils

import android.util.Log
import com.elletra.basicmodule.db.user.SpUser
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.FileRecorder
import com.qiniu.android.storage.KeyGenerator
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import java.io.File

object QiNiuManager {
    lateinit var uploadManager: UploadManager//七牛初始化
    var token: String? = null //上传凭证
    /**
     * Replaced in init by the temp directory whenever creating the temp file succeeds.
     */
    var dirPath="/storage/emulated/0/Download"//临时文件夹路径，用于七牛断点续传
    /**
     * Stays null if creating the temp file or the FileRecorder throws, and the configuration then
     * receives a null recorder.
     */
    var  recorder: FileRecorder? = null
    interface UploadCallback {
        fun onProgress(key: String,progress: Int)
        fun onSuccess(key: String)
        fun onFail(msg: String)
    }
    init {
        try {
            // The temp file exists only to reveal the system temp directory, and it is deleted
            // right after.
            val    tempFile = File.createTempFile("qiniu_yoni", ".tmp")
             dirPath = tempFile.parent
            tempFile.delete()
                    recorder = FileRecorder(dirPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val configuration = Configuration.Builder()
            .connectTimeout(90) // 链接超时90秒
            .useConcurrentResumeUpload(true) // 使用并发上传
            .concurrentTaskCount(3) // 并发上传线程数量为3
            .responseTimeout(90) // 服务器响应超时90秒
            .recorder(recorder,  object :KeyGenerator{
                // The record name is just the file's name, so same-named files from different
                // folders map to the same resume record.
                override fun gen(key: String, file: File): String {
                    Log.e("TAG", "QI NIU GEN1=>${key}${file.name}")
                    return file.name
                }
                override fun gen(key: String?, sourceId: String?): String? {
                    Log.e("TAG", "QI NIU GEN2=>${key}${sourceId}")
                    return sourceId
                }
            })// 断点上传记录，记录文件名取上传文件名或sourceId
            .build()
        uploadManager = UploadManager(configuration)
    }

    fun upload(
        filePath: String,
        cb: UploadCallback,
        videoWidth: String = "",
        videoHeight: String = ""
    ) {
        // The extension is the text after the last dot, so "/x/clip.mp4" gives "mp4" and a key
        // such as "<generated>.mp4".
        val split = filePath.split(".")
        val ext = if(split.isNotEmpty())split[split.size-1]else ""
        val newKey = "${FilesUtil.generateFileName()}.${ext}"
        val params: MutableMap<String, String> = HashMap()
        // Keys prefixed with "x:" travel with the upload as custom variables next to the file.
        params["x:user_id"] = SpUser.getUserInfo().user_id.toString()
        params["x:video_width"] = videoWidth
        params["x:video_height"] = videoHeight
        val listParam = filePath.split("/")
        // The last path segment, such as "clip.mp4", is the name the cancellation check passes to
        // SpUser.
        val  fileKey = if (listParam.isNotEmpty()) listParam[listParam.size-1]else ""
        // The key reported to the callbacks is newKey, not the local file name.
        uploadManager.put(filePath, newKey, token, { key, info, response ->
            if (info.isOK) {
                cb.onSuccess(key);
            } else {
                Log.e("TAG", "上传失败=>${info.error}")
                cb.onFail(info.error)
            }
        }, UploadOptions(
            params, null, false, { key, percent ->
                cb.onProgress(key, (percent  * 100).toInt())
            }, { SpUser.getIsCancel(fileKey) }
        ))


    }
}
