package com.elletra.basicmodule.update

/**
 * 版本更新信息（"/?s=V1.Update.Index" 的 data）
 * JSON: {"type":1,"version_code":331,"version_name":"v3.3.1","content":"…","url":"http://…/comic.apk","size":"12.5M"}
 */
data class UpdateAppBean(
    val type: Int = 0,              //0 无更新，1 可选更新，2 强制更新
    val version_code: Int = 0,      //新版本号
    val version_name: String = "",  //新版本名称
    val content: String = "",       //更新内容
    val url: String = "",           //安装包下载地址
    val size: String = ""           //安装包大小
)
