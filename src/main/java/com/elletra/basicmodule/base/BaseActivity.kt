/*
 * Base activity that fixes the start-up sequence. onCreate locks portrait, sets the layout from
 * getLayout, builds one loading dialog and registers with EventBus when useEventBus() is true. It
 * then calls the IPrepareView hooks in order; subclasses override only the hooks they need. The
 * same dialog and ToastUtil back the IBaseView loading and toast methods. onDestroy undoes the
 * EventBus registration and the dialog.
 */
package com.elletra.basicmodule.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.elletra.basicmodule.R
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.widgets.dialog.LoadingDialog

/**
 * Base for activities: onCreate runs the set-up hooks in a fixed order.
 */
abstract class BaseActivity : AppCompatActivity(), IBaseView, IPrepareView {

    private var mDialog: LoadingDialog? = null

    /** The title TextView of the toolbar given to initToolBar, when it has one. */
    var titleBarTitleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreenOrientation()
        setContentViews()
        // The dialog exists before any hook runs, so initData or a listener may call showLoading
        // right away.
        mDialog = LoadingDialog(this)
        initEventBus()
        initSuperData()
        // Runs before initView, so view set-up can already use whatever presenter or view model a
        // subclass creates here.
        setupPresenterOrViewModel()
        initView()
        initListener()
        initResponseListener()
        initData()
    }

    open fun initScreenOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    open fun setContentViews() {
        setContentView(layout)
    }

    open fun setupPresenterOrViewModel() {
    }

    override fun initSuperData() {
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initResponseListener() {
    }

    override fun initData() {
    }

    override fun initEventBus() {
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice.
        if (useEventBus() && !EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
    }

    /**
     * Shows the title in the toolbar's title view (or as the toolbar's own title when it has none) and
     * makes its navigation button go back.
     */
    fun initToolBar(toolbar: Toolbar, title: String = "") {
        titleBarTitleView = toolbar.findViewById(R.id.toolbar_title)
        titleBarTitleView?.text = title
        // With a custom title view, the toolbar's own title is cleared so the text is not drawn
        // twice.
        toolbar.title = if (titleBarTitleView == null) title else ""
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun showLoading() {
        // Skipped while the activity is finishing, since showing a dialog on a closing window can
        // fail.
        if (!isFinishing) mDialog?.show()
    }

    override fun showLoading(msg: String) {
        showLoading()
    }

    override fun hideLoading() {
        mDialog?.cancel()
    }

    override fun showToast(msg: String, duration: Int) {
        ToastUtil.showToast(msg, duration)
    }

    override fun showToast(msg: Int, duration: Int) {
        ToastUtil.showToast(getString(msg), duration)
    }

    override fun <T : TextView> getString(t: T): String {
        // The predicate drops leading and trailing characters up to the space, as String.trim
        // does; "  abc\n" gives "abc".
        return t.text.toString().trim { it <= ' ' }
    }

    override fun onDestroy() {
        if (useEventBus()) {
            EventBusHelper.unregister(this)
        }
        mDialog?.cancel()
        // With the reference gone, any later showLoading or hideLoading does nothing, through the
        // ?. calls.
        mDialog = null
        super.onDestroy()
    }
}
