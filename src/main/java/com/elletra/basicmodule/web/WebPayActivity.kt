/*
 * Shows a payment page in a WebView with JavaScript and DOM storage enabled, using the title and
 * url extras. Back always sets BACK_PAY_ORDER as the result and finishes, so an activity that
 * started this page for a result learns that the user left it.
 */
package com.elletra.basicmodule.web

import android.webkit.WebViewClient
import com.elletra.basicmodule.R
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.base.mvvm.BaseViewModel
import com.elletra.basicmodule.databinding.ActivityAdWebBinding
import com.elletra.basicmodule.router.RouterPaths

/**
 * 支付页: the toolbar shows "title" and the page loads "url"; leaving it returns
 * [RouterPaths.BACK_PAY_ORDER], so the caller checks the order.
 */
class WebPayActivity : BaseMvvmActivity<ActivityAdWebBinding, BaseViewModel>() {

    /**
     * Reuses the ad web layout, with its toolbar and WebView.
     */
    override fun getLayout(): Int = R.layout.activity_ad_web
    override fun initSuperData() {
    }

    override fun initView() {
        initToolBar(binding.includeToolbar.toolbar, intent.getStringExtra("title") ?: "")
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        //设置不用系统浏览器打开,直接显示在当前Webview
        binding.webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty string.
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    /**
     * Back finishes at once, without stepping back through the page's own history.
     */
    override fun onBackPressed() {
        setResult(RouterPaths.BACK_PAY_ORDER)
        finish()
    }
}
