/*
 * Fills AdWebActivity's fields from the intent that started it when ARouter injects that activity.
 * Each of the four string extras replaces its field only when the extra is present.
 */
package com.elletra.basicmodule.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AdWebActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override  fun inject( target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not an AdWebActivity.
        val substitute = target as AdWebActivity
        // Callers send the page address as "url"; a missing key keeps the field's default.
        substitute.mUrl = substitute.intent.getStringExtra("url") ?: substitute.mUrl
        substitute.id = substitute.intent.getStringExtra("id") ?: substitute.id
        substitute.method = substitute.intent.getStringExtra("method") ?: substitute.method
        substitute.adId = substitute.intent.getStringExtra("adId") ?: substitute.adId
    }

}
