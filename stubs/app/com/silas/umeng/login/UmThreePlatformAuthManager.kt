// Stand-in for the Umeng third-party sign-in setup (com.silas.umeng.login; Umeng SDK not on Maven Central): does nothing.
package com.silas.umeng.login

object UmThreePlatformAuthManager {
    fun initWechat(appId: String, secret: String) {
    }

    fun initQq(appId: String, appKey: String) {
    }
}
