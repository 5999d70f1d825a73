/*
 * A started Android service that retries pending diary image uploads stored through SpUser. Each
 * start reads the pending list and, for every entry of type 1, launches a coroutine that fetches a
 * Qiniu token, uploads the file through QiNiuManager, then removes the entry and posts
 * UploadImageEvent. Failures post UploadStatusEvent -1 and leave the entry stored. The companion
 * caches one Intent shared by start and stop.
 */
package com.elletra.mymodule.feedback

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.elletra.basicmodule.Constant
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.UploadImageEvent
import com.elletra.basicmodule.event.UploadStatusEvent
import com.elletra.basicmodule.utils.MD5Util
import com.elletra.basicmodule.utils.QiNiuManager
import com.elletra.mymodule.http.MyRepository
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiaryImageUploadService : Service() {



    companion object {

        /**
         * Created on the first start call and reused afterwards, so stop does nothing if start
         * never ran in this process.
         */
        private var starter: Intent? = null
        fun getStarter(): Intent? {
            return starter
        }

        fun setStarter(starter: Intent?) {
            this.starter = starter
        }

        // 开启本地服务
        fun start(context: Context) {
            if (getStarter() == null) {
                setStarter(Intent(context, DiaryImageUploadService::class.java))
            }
            context.startService(getStarter())
        }

        // 停止本地服务
        fun stop(context: Context) {
            if (getStarter() != null) {
                context.stopService(
                    getStarter())
            }
        }
    }

    private val repository by lazy { MyRepository.getInstance() }
    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The whole list is re-read on every start, so entries still pending from an earlier start
        // are uploaded again alongside any upload already running.
        val unUploadImages = SpUser.readUnUploadImages()
        if (unUploadImages.size > 0) {
            for (diaryImageBean in unUploadImages) {
                // Only type 1 entries are uploaded; entries of any other type stay in the stored
                // list untouched.
                if (diaryImageBean.type==1){
                    //上传图片
                    uploadImage(
                        diaryImageBean.path,
                        diaryImageBean.type,
                        diaryImageBean.title,
                        diaryImageBean.width,
                        diaryImageBean.height,
                        diaryImageBean.size.toString()
                    )
                }

            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 上传图片
     * @param filePath 文件路径
     */
    private fun uploadImage( filePath: String, albumId: Int, title: String, videoWidth: String = "" ,
                             videoHeight: String = "", size: String) {
        // Each image gets its own GlobalScope coroutine, so uploads run concurrently and are not
        // cancelled when the service stops.
        GlobalScope.launch {
            // The token request signs an empty parameter map.
            val params = hashMapOf<String, Any>()
            val result =
                repository.getQNYToken(MD5Util.sign(params))  //七牛上传头TOKEN
            if (result.isSuccess()) {
                // The token is kept in shared QiNiuManager state, so a later coroutine's token
                // replaces an earlier one.
                QiNiuManager.token = result.data.token
            } else {
                EventBusHelper.post(
                    UploadStatusEvent(
                        -1,
                        title,
                        "获取token失败=>${result.msg}"
                    )
                )
                return@launch
            }
            // The call suspends until QiNiuManager reports onSuccess (the key) or onFail (an empty
            // key, after UploadStatusEvent -1); a failed image stays pending.
            val key = withContext(Dispatchers.IO) {   //七牛上传
                uploadQiniu(filePath,title,size,videoWidth,videoHeight,"")
            }
            // An empty key means onFail already posted the failure event, so nothing more is
            // reported here.
            if (key.isEmpty()) return@launch

            uploadSuccess(title,key,albumId,filePath)


        }

    }

    /**
     * Concurrent upload coroutines each read, filter and save the stored list; the lock keeps
     * those read-modify-write steps from interleaving within this instance.
     */
    @Synchronized
    private fun uploadSuccess(title: String, key: String, albumId: Int, filePath: String) {
        // The copy-on-write list lets entries be removed while forEach walks it. Every entry whose
        // title matches is dropped, including duplicates.
        val pendingImages = CopyOnWriteArrayList(SpUser.readUnUploadImages())
        pendingImages.forEach {
            if (title==it.title){
                pendingImages.remove(it)
            }
        }
        SpUser.saveUnUploadImages(pendingImages)
        EventBusHelper.post(
            UploadImageEvent(
                0,
                key,
                albumId,
                filePath
            )
        )
    }

    /**
     * Holds the time in milliseconds of the most recent progress callback from any upload.
     */
    private var countNow = 0L

    /**
     * 上传七牛系
     * @param filePath 文件绝对路径
     */
    suspend fun uploadQiniu(
        filePath: String,
        title: String,
        size: String,
        videoWidth: String = "",
        videoHeight: String = "",
        duration: String
    ): String = suspendCoroutine {

        // Clears both the global cancel flag and the per-title cancel flag before the upload
        // begins.
        Constant.isCancel = false
        SpUser.setIsCancel(title, false)
        QiNiuManager.upload(filePath, object : QiNiuManager.UploadCallback {
            override fun onProgress(key: String, progress: Int) {
                countNow = System.currentTimeMillis()
            }
            override fun onSuccess(key: String) {

                it.resume(key)
            }

            override fun onFail(msg: String) {
                EventBusHelper.post(UploadStatusEvent(-1, title, "上传失败=>$msg"))
                // Failure resumes with an empty string instead of throwing, so the caller checks
                // isEmpty.
                it.resume("")
            }

        }, videoWidth, videoHeight)
    }








}
