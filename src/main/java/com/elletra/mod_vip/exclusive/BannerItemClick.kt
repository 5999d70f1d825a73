/*
 * Handles a tap on a banner by looking up the BannerBean at the tapped position and acting on its
 * type code, mostly by routing to another screen with values taken from the bean. It is passed
 * where an (Int) -> Unit callback is expected, and reaches into the fragment for its context and
 * view model.
 */
package com.elletra.mod_vip.exclusive

import android.content.Intent
import android.net.Uri

import com.elletra.basicmodule.bean.BannerBean
import com.elletra.basicmodule.router.RouterHelper

internal class BannerItemClick(private val items: List<BannerBean>,private val fragment: VipExclusiveFragment) : Function1<Int,Unit> {
    override fun invoke(position: Int) {
        // position must be a valid index into items or the lookup throws; type 6 and any code not
        // listed here do nothing.
        when (items[position].type) {
            1 -> {
                //漫画详情
                RouterHelper.build("/comic/ComicDetailActivity")
                    .withInt("KEY_COMIC_ID", items[position].data_id)
                    .navigation()
            }
            2 -> {
                //H5
                RouterHelper.build("/basic_module/H5Activity")
                    .withString("url", items[position].url)
                    .withString("id", items[position].id.toString())
                    .withString("method", items[position].classname)
                    .withString("adId", items[position].methodname).navigation()
            }
            3 -> {
                //VIP订阅页
                RouterHelper.build("/vip/VipPayActivity").navigation()
            }
            4 -> {
                //展示独享页
                RouterHelper.build("/vip/VipExclusiveFragment").navigation()
            }
            5 -> {
                //外部浏览器打开
                val intent =  Intent(Intent.ACTION_VIEW)
                val uri = Uri.parse(items[position].url)
                intent.data = uri
                // If the fragment is detached its context is null and the tap is silently dropped.
                fragment.context?.startActivity(intent)
            }
            7 -> {
                //关键字跳转
                RouterHelper.build("/search/SearchActivity")
                    .withString("key", items[position].keywords)
                    .navigation()
            }
            8 -> {
                //广告游戏H5
                fragment.viewModel.statisticalClick(items[position].id.toString(), "1")
                RouterHelper.build("/basic_module/WebGameActivity")
                    .withString("url", items[position].url)
                    .withString("id", items[position].id.toString())
                    .withString("method", items[position].title).navigation()
            }

        }
    }
}
