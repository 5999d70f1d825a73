package com.elletra.mod_vip.pay

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VipPayActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override  fun inject( target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a VipPayActivity; any other type throws ClassCastException.
        val substitute = target as VipPayActivity
        // "page" is the page to open (0 normal, 1 custom). The reader's pay walls send the comic as
        // "id", its chapter menu as "comic_id"; absent keys keep the field's default.
        substitute.pagePosition = substitute.intent.getIntExtra("page", substitute.pagePosition)
        // When both keys are present, "id" wins over "comic_id".
        substitute.comicId = substitute.intent.getIntExtra("id", substitute.intent.getIntExtra("comic_id", substitute.comicId))
    }

}
