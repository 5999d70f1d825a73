/*
 * When ARouter injects into a ComicDetailActivity, this sets mComicId from the intent's
 * KEY_COMIC_ID extra.
 */
package com.elletra.comicmodule.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ComicDetailActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override  fun inject( target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException here.
        val substitute = target as ComicDetailActivity
        // A missing key keeps the field's default (0).
        substitute.mComicId = substitute.intent.getIntExtra("KEY_COMIC_ID", substitute.mComicId)
    }

}
