/*
 * Shows a reward web page in a WebView and turns a click on one page element into a rewarded video
 * ad. After each page finishes, a script attaches a listener to the element whose DOM id is in id.
 * The listener calls the "bridge" JavaScript interface, and MyBridge posts an UploadClickEvent.
 * onClickUpload receives that event on the main thread and calls AdManager. Whenever
 * adViewModel.getCoinResult emits, the activity shows a toast and reloads mUrl.
 */
package com.elletra.basicmodule.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elletra.basicmodule.R
import com.elletra.basicmodule.ad.AdManager
import com.elletra.basicmodule.ad.AdViewModel
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.databinding.ActivityAdWebBinding
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.UploadClickEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.ScreenUtil
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.click
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 内部浏览器
 */
class AdWebActivity : BaseMvvmActivity<ActivityAdWebBinding, BaseViewModel>() {

    /**
     * If this is still empty after router injection, initSuperData shows an error toast and
     * finishes.
     */
    @JvmField
    var mUrl = ""
    override fun getLayout(): Int = R.layout.activity_ad_web
    override fun initSuperData() {
        RouterHelper.inject(this)
        adViewModel =
            ViewModelProvider(this)[AdViewModel::class.java]
        if (TextUtils.isEmpty(mUrl)) {
            showToast(R.string.error_unknow)
            finish()
        }
    }

    /**
     * This is the DOM id placed in the injected script; if no element has this id, getElementById
     * returns null and no listener is attached.
     */
    @JvmField
    var id = ""
    @JvmField
    var adId: String = ""
    /**
     * Assigned in initSuperData, so that must run before initListener observes it.
     */
    lateinit var adViewModel: AdViewModel
    /**
     * Always overwritten with "click" in initWebView before any page can finish loading.
     */
    @JvmField
    var method: String = ""
    override fun initView() {
        initToolBar(binding.includeToolbar.toolbar)
        titleBarTitleView?.text = "送币福利"
        initWebView()
        // The first load comes after initWebView, so the clients and the bridge are in place
        // before it.
        binding.webView.loadUrl(mUrl)
        binding.includeToolbar.tvRight.run {
            visibility = View.VISIBLE
            text="刷新"
            setTextColor(ContextCompat.getColor(this@AdWebActivity, R.color.black_06050a))
        }
    }

    override fun initListener() {
        adViewModel.getCoinResult.observe(this) {
            ToastUtil.showToast("恭喜你,已成功获取奖励~")
            // Reloading fires onPageFinished again, which attaches the listener anew.
            binding.webView.loadUrl(mUrl)
        }
        // The refresh button is the toolbar's right text view made visible in initView.
        binding.includeToolbar.tvRight.click {
            binding.webView.loadUrl(mUrl)
        }
    }

    override fun initData() {

    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        //声明WebSettings子类
        val webSettings: WebSettings = binding.webView.settings

        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(false)
        // Skipping the cache makes each reload fetch the page fresh from the server.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //不使用缓存
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        // Database and geolocation storage go to app-private directories from getDir.
        webSettings.databasePath = getDir("databases", Context.MODE_PRIVATE).path
        webSettings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).path)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webSettings.javaScriptEnabled = true
        // Creating and syncing CookieSyncManager pushes cookies to persistent storage.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().sync()

        method = "click"
        //设置不用系统浏览器打开,直接显示在当前Webview
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The script is rebuilt on every finished page, interpolating id, method and the
                // current url; MyBridge.click ignores the url it receives.
                val js = """
                document.getElementById("$id").addEventListener("$method", function () {
                    bridge.click("$url");
                });
            """.trimIndent()
                view?.loadUrl("javascript:$js")
                super.onPageFinished(view, url)
                // A non-empty page title replaces the fixed toolbar title.
                if (!TextUtils.isEmpty(view?.title)) {
                    titleBarTitleView?.text = view?.title
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false keeps every navigation inside this WebView instead of opening
                // another app.
                return false
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.viewProgress.run {
                    // The bar width follows the progress: a 1080 px screen at 40 percent gives 432
                    // px, and the bar is hidden at 100.
                    visibility = if (newProgress == 100) View.GONE else View.VISIBLE
                    layoutParams =
                        LinearLayout.LayoutParams(
                            ScreenUtil.getScreenWidth() * newProgress / 100, layoutParams.height
                        )
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        // The name "bridge" must match the object that the injected script calls.
        binding.webView.addJavascriptInterface(MyBridge(), "bridge")
        // Downloads are handed to another app through ACTION_VIEW instead of being saved here.
        binding.webView.setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    /**
     * WebView calls JavascriptInterface methods off the main thread; the event is posted to
     * EventBus, and the ThreadMode.MAIN subscriber handles it on the main thread.
     */
    class MyBridge {
        @JavascriptInterface
        fun click(html: String) {
            EventBusHelper.post(UploadClickEvent())
        }
    }

    /**
     * 显示字节广告
     */
    private fun showByteDanceAd(){
        AdManager.isShow(AdManager.AD_POS_REWARD_VIDEO)
    }
    override fun onBackPressed() {
        // Back always closes the activity with BACK_WEB_RESULT rather than stepping back through
        // the WebView's history.
        setResult(RouterPaths.BACK_WEB_RESULT)
        finish()
    }

     @Subscribe(threadMode = ThreadMode.MAIN)
     fun onClickUpload(event: UploadClickEvent) {
         // showLoading and hideLoading run back to back on the main thread around the synchronous
         // AdManager call.
         showLoading()
         showByteDanceAd()
         hideLoading()
    }
    /**
     * Returning true opts this activity into EventBus so that onClickUpload receives
     * UploadClickEvent.
     */
    override fun useEventBus(): Boolean =true

    /**
     * The empty body ignores every orientation request made to this activity.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
    }
}
