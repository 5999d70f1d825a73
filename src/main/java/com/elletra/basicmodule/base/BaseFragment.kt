/*
 * Base Fragment that inflates its root view once per instance and reuses it when the view is
 * recreated. After the host activity is created, it builds a loading dialog and runs a fixed chain
 * of setup hooks. It implements the IBaseView loading, toast and text helpers. It registers with
 * EventBusHelper only when useEventBus returns true, and onDestroy undoes that registration and
 * dismisses the dialog.
 */
package com.elletra.basicmodule.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.widgets.dialog.LoadingDialog

abstract class BaseFragment : Fragment(), IBaseView, IPrepareView {

    /**
     * Cached root view: later onCreateView calls return this same view instead of inflating the
     * layout again.
     */
    private var mRootView: View? = null
    private var mContext: Context? = null
    private var mDialog: LoadingDialog? = null

    val actContext: Activity? get() = activity

    override fun useEventBus(): Boolean {
        return super.useEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mRootView == null) {
            mRootView = createView(inflater, container, savedInstanceState)
        }
        // mContext comes from the root view, so it stays null until onCreateView runs, and
        // startActivity depends on it.
        mContext = mRootView?.context
        return mRootView
    }

    /**
     * The default inflates getLayout() without attaching it to the container; subclasses may
     * override this to build the view another way.
     */
    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog exists only from here on, so showLoading and hideLoading called earlier do
        // nothing because mDialog is still null.
        mDialog = LoadingDialog(requireContext())
        // Fixed order: event bus first, then the presenter or view model, then views and
        // listeners, and initData last, so data loading can rely on everything set before it.
        initEventBus()
        initSuperData()
        setupPresenterOrViewModel()
        initView()
        initListener()
        initResponseListener()
        initData()
    }

    override fun initEventBus() {
        // The isRegistered check keeps a second call from registering the same fragment twice.
        if (useEventBus() && !EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
    }

    override fun onDestroy() {
        if (useEventBus()) {
            EventBusHelper.unregister(this)
        }
        mDialog?.cancel()
        mDialog = null
        super.onDestroy()
    }

    /**
     * 设置 缓冲提示
     */
    override fun showLoading() {
        // Checking activity first avoids requireActivity throwing when the fragment is detached.
        if (activity != null && requireActivity().isFinishing.not()) {
            mDialog?.show()
        }
    }

    override fun showLoading(msg: String) {
        if (activity != null && requireActivity().isFinishing.not()) {
            mDialog?.show()
        }
    }

    override fun hideLoading() {
        if (activity != null && requireActivity().isFinishing.not()) {
            mDialog?.cancel()
        }
    }

    override fun showToast(msg: String, duration: Int) {
        ToastUtil.showToast(msg, duration)
    }

    override fun showToast(msg: Int, duration: Int) {
        val msgString = resources.getString(msg)
        ToastUtil.showToast(msgString, duration)
    }

    override fun <T : TextView> getString(t: T): String {
        // The trim predicate drops leading and trailing characters with codes up to a space,
        // including tabs and newlines, so "\t ab \n" becomes "ab".
        return t.text.toString().trim { it <= ' ' }
    }

    open fun onViewPagerPageSelected() {

    }

    open fun setupPresenterOrViewModel() {
    }

    fun startActivity(mClass: Class<*>) {
        mContext!!.startActivity(Intent(mContext, mClass))
    }
}
