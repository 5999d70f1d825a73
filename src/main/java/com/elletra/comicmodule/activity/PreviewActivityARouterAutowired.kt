/*
 * Copies launch extras from a PreviewActivity's intent into its fields when ARouter injects it.
 * Int and boolean fields keep their current values when their key is missing.
 */
package com.elletra.comicmodule.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PreviewActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override  fun inject( target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed anything other than a
        // PreviewActivity.
        val substitute = target as PreviewActivity
        substitute.comicId = substitute.intent.getIntExtra("KEY_COMIC_ID", substitute.comicId)
        substitute.chapterId = substitute.intent.getIntExtra("KEY_CHAPTER_ID", substitute.chapterId)
        // Unlike the int fields, the string fields get no fallback, so a missing key sets them to
        // null.
        substitute.comicName = substitute.intent.getStringExtra("KEY_COMIC_TITLE")
        substitute.thumb = substitute.intent.getStringExtra("KEY_COMIC_THUMB")
        substitute.chapterIndex = substitute.intent.getIntExtra("KEY_CHAPTER_INDEX", substitute.chapterIndex)
        substitute.isCustom = substitute.intent.getBooleanExtra("KEY_CUSTOM", substitute.isCustom)
    }

}
