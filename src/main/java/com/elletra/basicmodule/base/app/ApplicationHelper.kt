/*
 * Singleton that holds the app's startup routines. initApplication sets up routing, logging,
 * default refresh and load-more views, analytics and third-party login, the ad plugins, the
 * GreenDAO session and FileDownloader, in that order. initAttachBaseContext installs MultiDex
 * separately. daoSession is shared state that initGreenDao writes and other code reads; it stays
 * null until initApplication has run.
 */
package com.elletra.basicmodule.base.app

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.example.lib_ad_linke.linke.LinKeAdPlug
import com.elletra.basicmodule.R
import com.elletra.basicmodule.config.Config
import com.elletra.basicmodule.db.DaoMaster
import com.elletra.basicmodule.db.DaoSession
import com.elletra.basicmodule.log.KLog
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.utils.ChannelHelper
import com.elletra.basicmodule.widgets.CustomLoadMoreView
import com.liulishuo.filedownloader.FileDownloader
import com.ralneza.beizi.BeiZiAdPlug
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.silas.umeng.UmengHelper
import com.silas.umeng.login.UmThreePlatformAuthManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport

object ApplicationHelper {

    fun initApplication(application: Application) {

        //路由
        initRouter(application)
        //log
        initLog()
        //smartrefreshlayout
        initSmartRefreshLayout()
        //底部加载更多
        LoadMoreModuleConfig.defLoadMoreView = CustomLoadMoreView()
        // Analytics and ad plugins start before the database session, so daoSession is still null
        // while they initialize.
        initAppInActivity(application)
        initGreenDao(application)

        FileDownloader.setup(application)
    }

    fun initAppInActivity(application: Application) {
        //友盟
        initUmeng(BaseApplication.instance)
        //初始化广告插件
        BeiZiAdPlug.instance?.init(application)
        LinKeAdPlug.getInstance().init(application)
    }

    /**
     * Readable anywhere but assigned only by initGreenDao.
     */
    var daoSession: DaoSession? = null
        private set

    //数据库保存
    private fun initGreenDao(application: Application) {

        // GreenDAO's DevOpenHelper drops and recreates all tables on a schema version upgrade, so
        // rows in "comic.db" do not survive a schema change.
        val helper: DaoMaster.DevOpenHelper =
                DaoMaster.DevOpenHelper(application, "comic.db")
        // writableDatabase opens or creates the database on the calling thread, which is the
        // startup thread when called from initApplication.
        val db: SQLiteDatabase = helper.writableDatabase
        val mDaoMaster: DaoMaster = DaoMaster(db)
        daoSession = mDaoMaster.newSession()
    }

    private fun initBugly(application: Application) {
        val strategy = CrashReport.UserStrategy(application)
        // Crash reports are tagged with the same channel string that Umeng receives.
        strategy.appChannel = ChannelHelper.getChannel()
        Bugly.init(application, "YOUR_BUGLY_APP_ID", Config.isDebug, strategy)
    }

    private fun initUmeng(application: Application) {

        UmengHelper.init(application, "YOUR_UMENG_APP_KEY", ChannelHelper.getChannel(), Config.isDebug)
        //微信
        UmThreePlatformAuthManager.initWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        UmThreePlatformAuthManager.initQq("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
    }


    /**
     * 热更新初始化
     * @param context
     */
    private fun installTinker(context: Context) {
        Beta.installTinker(context)
    }

    /**
     * 初始化app路由
     */
    private fun initRouter(application: Application) {
        if (Config.isDebug) {           // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
            ARouter.printStackTrace()
        }
        ARouter.init(application) // 尽可能早，推荐在Application中初始化
        // Routes are registered only after ARouter.init, because the router must exist before
        // routes are added to it.
        RouterHelper.registerRoutes()
    }

    //只在debug模式下才会有日志信息
    private fun initLog() {
        // KLog receives the debug flag and a fixed tag, so its output follows Config.isDebug.
        KLog.init(Config.isDebug, "SILAS")
    }

    fun initAttachBaseContext(context: Context) {
        //多Dex处理
        initMultiDex(context)
    }

    private fun initMultiDex(context: Context) {
        // MultiDex.install has to run from attachBaseContext, before any class in a secondary dex
        // file is loaded.
        MultiDex.install(context)
    }

    //刷新头
    /**
     * 全局设置刷新  Header
     * 全局设置默认的 Header
     */
    private fun initSmartRefreshLayout() {
        // The lambda runs for each SmartRefreshLayout that has no header of its own: it gives the
        // header a transparent background with the theme colour and hides the last-update time.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //全局设置（优先级最低）
            layout.setPrimaryColorsId(R.color.transparent, R.color.theme_color)
            ClassicsHeader(context).setEnableLastTime(false)
        }
    }

}
