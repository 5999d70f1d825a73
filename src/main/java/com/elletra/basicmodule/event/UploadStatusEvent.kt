package com.elletra.basicmodule.event

/**
 * 上传状态事件
 */
data class UploadStatusEvent(var type : Int, var key: String, var msg: String): BaseEvent()
