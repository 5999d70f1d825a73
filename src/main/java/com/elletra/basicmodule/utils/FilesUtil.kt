/*
 * Collects file-system helpers: recursive deletion, single-file copy, lookups of standard storage
 * directories with string-path variants, existence checks and random file-name generation. The
 * methods keep no state. Each path variant wraps its File counterpart and turns a null directory
 * into an empty string.
 */
package com.elletra.basicmodule.utils

import android.os.Environment
import com.elletra.basicmodule.base.app.BaseApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Random

/**
 * specialized in files
 */
object FilesUtil {
    /**
     * Deletes depth first, children before the directory itself, because File.delete fails on a
     * non-empty directory. It stops at the first child that cannot be deleted, leaving the rest in
     * place, and returns false for null.
     */
    fun deleteDir(dir: File?): Boolean {
        var file = dir
        if (null != file && file.isDirectory) {
            val children: Array<String> = file.list()
            for (i in children.indices) {
                val success = deleteDir(File(file, children[i]))
                if (!success) {
                    return false
                }
            }
            return file.delete()
        } else if (null != file) {
            return file.delete()
        }
        return false
    }

    /**
     * 创建dearxy文件夹
     */
    fun createDearxyDir() {
        val filePath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "dearxy"

        val file = File(filePath)
        if (!file.exists()) {
            // mkdir creates only the last level, which is enough because the parent is the
            // external storage root.
            file.mkdir()
        }
    }


    /**
     * Returns true without copying when the target already exists and rewrite is false, so an
     * existing target counts as success.
     */
    fun copyFile(from: String, to: String, rewrite: Boolean = false): Boolean {
        val oldFile = File(from)
        val newFile = File(to)
        //如果不存在原始文件
        if (!oldFile.exists()) {
            return false
        }
        //如果是文件夹
        if (!oldFile.isFile) {
            return false
        }
        //不能读取源文件
        if (!oldFile.canRead()) {
            return false
        }
        //如果不存在目标文件夹则创建
        if (!newFile.parentFile.exists()) {
            newFile.parentFile.mkdirs()
        }
        //如果存在目标文件并且不复写这说明操作成功了
        if (newFile.exists() && !rewrite) {
            return true
        }
        //    根据条件删除文件
        if (newFile.exists() && rewrite) {
            newFile.delete()
        }

        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        try {
            fis = FileInputStream(oldFile)
            fos = FileOutputStream(newFile)

            val bufferSize = 1024
            val buffer = ByteArray(bufferSize)
            var count = fis.read(buffer)
            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte file
            // is copied in chunks of 1024, 1024 and 452 bytes.
            while (count > 0) {
                fos.write(buffer, 0, count)
                count = fis.read(buffer)
            }

            return true
        } catch (e: Exception) {
            // 复制失败时返回false
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (fos != null) {
                try {
                    // Errors while closing are only printed and do not change the returned result.
                    fos.flush()
                    fos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    /**
     *得到手机内部存储设备的根目录
     */
    fun getExternalStorageDirectory(): File {
        val exStorage = Environment.getExternalStorageDirectory()
        //storage/emulated/0
        return exStorage
    }

    fun getPublicPictureDirectory(): File {
        val publicExStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        //storage/emulated/0/Pictures
        return publicExStorage
    }

    fun getPublicPictureDirectoryPath() = getPublicPictureDirectory().absolutePath ?: ""


    /**
     * 手机相册
     */
    fun getPublicDCIMDirectory(): File {
        val publicExStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        //storage/emulated/0/DCIM
        return publicExStorage
    }

    fun getPublicDCIMDirectoryPath() = getPublicDCIMDirectory().absolutePath ?: ""


    /**
     * external文件目录（给你当前app缓存数据用）
     */
    fun getPictureExternalFile(): File? {
        val pictureFileDir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        //storage/emulated/0/Android/data/你的包名/files/Pictures
        return pictureFileDir
    }

    /**
     * Returns an empty string when getExternalFilesDir gives null, as it does when shared storage
     * is unavailable.
     */
    fun getPictureExternalFilePath() = getPictureExternalFile()?.absolutePath ?: ""


    /**
     * external缓存目录（手机上看不到，给你当前app缓存用，卸载后就没了）
     */
    fun getCacheExternalFile(): File? {
        val cacheFileDir = BaseApplication.getInstance().externalCacheDir
        //storage/emulated/0/Android/data/你的包名/cache
        return cacheFileDir
    }

    fun getCacheExternalFilePath() = getCacheExternalFile()?.absolutePath ?: ""


    /**
     * A missing path is created as a directory tree and the result of mkdirs is returned. An
     * existing path, whether file or directory, gives true.
     */
    fun filesIsExist(fileName: String): Boolean {
        val file = File(fileName)
        return if (!file.exists()) {
            return file.mkdirs()
        } else true
    }

    /**
     * 注意传进来的是文件路径，而不是文件夹路径
     */
    fun fileIsExist(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()){
            return false
        }
        val file = File(filePath)
        return file.exists()
    }

    /**
     * Joins the current time in milliseconds with six random decimal digits and hashes the string
     * with MD5Util.getMd5. Two calls in the same millisecond therefore differ unless their digits
     * match.
     */
    fun generateFileName(): String {
        val timeMillis = System.currentTimeMillis().toString()
        var promise = ""
        val random = Random()
        for (i in 0 until 6) {
            promise += "${random.nextInt(10)}"
        }
        return MD5Util.getMd5("$timeMillis$promise")
    }


}
