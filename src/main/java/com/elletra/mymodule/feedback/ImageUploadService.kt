/*
 * Status codes for an image upload: success, paused, failed and in progress.
 */
package com.elletra.mymodule.feedback

const val UPLOAD_STATUS_CODE_SUCCESS = 0  // 上传成功
const val UPLOAD_STATUS_CODE_PAUSE = 1  // 上传暂停
const val UPLOAD_STATUS_CODE_FAILED = -1  // 上传失败
const val UPLOAD_STATUS_CODE_LOADING = 2  // 正在上传中
