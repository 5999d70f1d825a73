/*
 * Holds an app-wide mutable cancel flag plus paging and request-code constants.
 */
package com.elletra.basicmodule

object Constant {


    //是否取消操作
    var isCancel = false
    const val PAGE_SIZE: Int = 20
    const val REQUEST_CODE_GALLERY_PROFILE: Int = 1027
    const val REQUEST_CODE_CAMERA_PROFILE: Int = 1028
}
