package com.elletra.basicmodule.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.elletra.basicmodule.web.AdWebActivity

/**
 * Routing by path. No dex scan finds the routes of this app, so it registers its route table itself,
 * one group per first path segment, as ARouter's compiler would generate it.
 */
object RouterHelper {

    const val BOOK_STORE_SEARCH_ACTIVITY = RouterPaths.SEARCH_PATH

    /** A postcard for [path]; the app has no interceptors, so it takes the green channel. */
    fun build(path: String): Postcard = ARouter.getInstance().build(path).greenChannel()

    fun start(path: String) {
        build(path).navigation()
    }

    /** Fills the target's @Autowired fields from its intent, through its syringe. */
    fun inject(target: Any) = ARouter.getInstance().inject(target)

    private fun activity(cls: Class<*>, path: String, group: String) =
        RouteMeta.build(RouteType.ACTIVITY, cls, path.lowercase(), group, null, -1, Int.MIN_VALUE)

    private fun fragment(cls: Class<*>, path: String, group: String) =
        RouteMeta.build(RouteType.FRAGMENT, cls, path.lowercase(), group, null, -1, Int.MIN_VALUE)

    /** The in-app browser serves every web page path. */
    private val basicGroup = IRouteGroup { atlas ->
        for (path in listOf(RouterPaths.AD_WEB_PATH, RouterPaths.H5_PATH, RouterPaths.GAME_WEB_PATH, RouterPaths.PAY_WEB_PATH)) {
            atlas[path] = activity(AdWebActivity::class.java, path, "basic_module")
        }
    }

    private val groups = listOf(basicGroup)

    /** Call after ARouter.init. */
    fun registerRoutes() {
        val router = ARouter.getInstance()
        router.addRouteGroup(`ARouter$$Group$$arouter`())
        groups.forEach { router.addRouteGroup(it) }
    }
}
