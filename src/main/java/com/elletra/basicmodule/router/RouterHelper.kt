package com.elletra.basicmodule.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import androidx.fragment.app.Fragment

/**
 * Routing by path. No dex scan finds the routes of this app, so it registers its route table itself,
 * one group per first path segment, as ARouter's compiler would generate it.
 */
object RouterHelper {

    const val BOOK_STORE_SEARCH_ACTIVITY = RouterPaths.SEARCH_PATH

    /** A postcard for [path]; the app has no interceptors, so it takes the green channel. */
    fun build(path: String): Postcard = ARouter.getInstance().build(path).greenChannel()

    /**
     * Navigates with the default context, no extras and no result.
     */
    fun start(path: String) {
        build(path).navigation()
    }

    /** Fills the target's @Autowired fields from its intent, through its syringe. */
    fun inject(target: Any) = ARouter.getInstance().inject(target)

    /**
     * The route table: path to class, as ARouter's compiler would collect it from @Route. The in-app
     * browser serves the ad, H5 and game pages; payments have their own page.
     */
    private val routes = linkedMapOf(
        RouterPaths.AD_WEB_PATH to "com.elletra.basicmodule.web.AdWebActivity",
        RouterPaths.H5_PATH to "com.elletra.basicmodule.web.AdWebActivity",
        RouterPaths.GAME_WEB_PATH to "com.elletra.basicmodule.web.AdWebActivity",
        RouterPaths.PAY_WEB_PATH to "com.elletra.basicmodule.web.WebPayActivity",
        RouterPaths.INDEX_PATH to "com.elletra.indexmodule.index.IndexFragment",
        RouterPaths.COMIC_DETAIL_PATH to "com.elletra.comicmodule.activity.ComicDetailActivity",
        RouterPaths.PREVIEW_PATH to "com.elletra.comicmodule.activity.PreviewActivity",
        RouterPaths.COMIC_PREVIEW_PATH to "com.elletra.comicmodule.activity.ComicPreviewActivity",
        RouterPaths.VIP_EXCLUSIVE_PATH to "com.elletra.mod_vip.exclusive.VipExclusiveFragment",
        RouterPaths.VIP_PAY_PATH to "com.elletra.mod_vip.pay.VipPayActivity",
        RouterPaths.LOGIN_PATH to "com.elletra.mymodule.login.LoginActivity",
        RouterPaths.MY_PATH to "com.elletra.mymodule.my.MyFragment",
        RouterPaths.FEEDBACK_PATH to "com.elletra.mymodule.feedback.FeedbackActivity",
        RouterPaths.MESSAGE_CENTER_PATH to "com.elletra.mymodule.message.MessageCenterActivity",
        RouterPaths.MESSAGE_DETAILS_PATH to "com.elletra.mymodule.message.MessageDetailsActivity",
        RouterPaths.RECHARGE_CENTER_PATH to "com.elletra.mymodule.recharge.RechargeCenterActivity"
    )

    /** One group a first path segment, of the routes whose class is in the app. */
    private fun groups(): Map<String, IRouteGroup> = routes.entries
        .mapNotNull { (path, name) ->
            val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) { return@mapNotNull null }
            // A Fragment subclass is routed as FRAGMENT, so navigation() returns an instance of
            // it. Any other class is routed as an activity.
            val type = if (Fragment::class.java.isAssignableFrom(cls)) RouteType.FRAGMENT else RouteType.ACTIVITY
            // The group is the first path segment: "/my/login" splits into "", "my" and "login",
            // so index 1 is "my". A path with no leading "/" has no index 1 and throws here.
            path to RouteMeta.build(type, cls, path.lowercase(), path.split("/")[1], null, -1, Int.MIN_VALUE)
        }
        .groupBy { it.second.group }
        .mapValues { (_, metas) -> IRouteGroup { atlas -> metas.forEach { (path, meta) -> atlas[path] = meta } } }

    /** Call after ARouter.init. */
    fun registerRoutes() {
        val router = ARouter.getInstance()
        // This group holds ARouter's own routes under "/arouter/", which inject() looks up.
        router.addRouteGroup(`ARouter$$Group$$arouter`())
        // Routes whose class is absent from the build were dropped in groups(), so only classes
        // present in the app are registered.
        groups().values.forEach { router.addRouteGroup(it) }
    }
}
