package com.elletra.indexmodule.index

import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.indexmodule.bean.TipsBean

/**
 * Opens the welfare page with the user id appended directly to welfare_url, so the URL must
 * already end where the id belongs.
 */
internal fun IndexFragment.welfareClick(bean: TipsBean) {
    // Request code 10004 is the same one the home ad dialog uses, so results from both come back
    // with one code.
    RouterHelper.build("/basic_module/AdWebActivity")
        .withString("url", bean.welfare_url + SpUser.userInfo.user_id)
        .withString("id", bean.welfare_url_jsid)
        .navigation(requireActivity(), 10004)
}
