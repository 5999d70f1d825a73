/*
 * Shows the signed-in user's profile screen: account and membership text, coin count,
 * unread-message dot, VIP privilege grid, cache size and app version, plus entries that open other
 * screens by router path. initData asks the ViewModel for personal info, privileges and version
 * info, and the observers in initResponseListener turn each LiveData result into UI changes.
 * updateUi also writes the returned user_type and coins back into SpUser. The isCheck flag links
 * the check-version click to the version observer. adViewModel must exist before the game-center
 * entry is tapped, because that handler reports ad clicks through it.
 */
package com.elletra.mymodule.my

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.elletra.basicmodule.ad.AdManager
import com.elletra.basicmodule.ad.AdViewModel
import com.elletra.basicmodule.base.BaseActivity
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.LoginStatusEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.update.UpdateHelper
import com.elletra.basicmodule.utils.DataCleanManagerUtils
import com.elletra.basicmodule.utils.TimeUtils
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.FragmentMyBinding
import com.umeng.socialize.utils.ContextUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Personal-info requests come from initData, onResume, pull-to-refresh, the bind-mobile success
 * path and login-status events, and every result goes through updateUi.
 */
class MyFragment : BaseMvvmFragment<FragmentMyBinding, MyViewModel>() {

    /**
     * Assigned only when a non-empty privilege list arrives, and each such list replaces it with a
     * new adapter.
     */
    private lateinit var privilegeAdapter: PrivilegeAdapter
    /**
     * The bind-mobile success branch acts only while this holds a dialog; otherwise a successful
     * result only hides the loading view.
     */
    private var bindMobileDialog: BindMobileDialog? = null


    /**
     * Scoped to this fragment through ViewModelProvider(this), and used only to report game-center
     * ad clicks.
     */
    lateinit var adViewModel: AdViewModel


    /**
     * Runs the base setup first, then adds the ad ViewModel; the lateinit field throws if it is
     * read before this method has run.
     */
    override fun setupPresenterOrViewModel() {
        super.setupPresenterOrViewModel()
        adViewModel = ViewModelProvider(this).get(AdViewModel::class.java)
    }

    /**
     * Holds the version dialog so that its click callback can dismiss it through the field.
     */
    private var customerDialog: CustomerDialogFragment? = null

    override fun getLayout(): Int = R.layout.fragment_my

    override fun initSuperData() {
    }

    override fun useEventBus(): Boolean = true

    /**
     * Pull-to-refresh calls this again, so a refresh repeats all three requests, not only the
     * profile one.
     */
    override fun initData() {
        viewModel.getPersonalInfo()
        viewModel.getVipPrivilege()
        viewModel.getVersionInfo()
    }

    /**
     * Re-requests the profile on every resume, so changes made on screens opened from here show up
     * on return.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getPersonalInfo()
    }

    override fun initView() {
        binding.tvCacheSize.text = DataCleanManagerUtils.getTotalCacheSize(requireContext())
        // The !! throws if the fragment has no context, so initView must run while the fragment is
        // attached.
        val pm = context?.packageManager!!;
        // Reads the installed package's versionName, with flags 0, for the version label.
        val packageInfo = pm.getPackageInfo(ContextUtil.getPackageName(), 0)
        val versionName = packageInfo.versionName
        initGameCenter()

        binding.tvCheckVersion.text = "版本号" + versionName
    }

    /**
     * Set only by the check-version click and cleared by the version observer, so the no-update
     * dialog appears for a manual check but not for the automatic check in initData.
     */
    var isCheck = false

    private fun initGameCenter() {

    }

    override fun initListener() {
        // Each listener below uses the same guard: a coroutine on the main thread checks its flag,
        // runs its action, sets the flag, then waits 600 ms before clearing it. Nothing suspends
        // between the check and the set, so taps cannot interleave. For example, a tap at 0 ms
        // acts, a tap at 300 ms is dropped and a tap at 700 ms acts again.
        var headClick = false
        binding.ivHead.setOnClickListener {
            MainScope().launch {
                if (headClick) {
                    return@launch
                }
                headClick = true
                delay(600L)
                headClick = false
            }
        }

        var nicknameClick = false
        binding.llNickname.setOnClickListener {
            MainScope().launch {
                if (nicknameClick) {
                    return@launch
                }
                nicknameClick = true
                delay(600L)
                nicknameClick = false
            }
        }
        // The userInfoResult observer ends the refresh animation once the profile arrives.
        binding.srlMine.setOnRefreshListener { initData() }

        var feedbackClick = false
        binding.llFeedback.setOnClickListener {
            MainScope().launch {
                if (feedbackClick) {
                    return@launch
                }
                RouterHelper.build("/my/FeedbackActivity").navigation()
                feedbackClick = true
                delay(600L)
                feedbackClick = false
            }
        }

        var checkVersionClick = false
        binding.llCheckVersion.setOnClickListener {
            MainScope().launch {
                if (checkVersionClick) {
                    return@launch
                }
                // Set before the request is sent, so the version observer sees it when the result
                // comes back.
                isCheck = true
                viewModel.getVersionInfo()
                checkVersionClick = true
                delay(600L)
                checkVersionClick = false
            }
        }

        var messageCenterClick = false
        binding.llMessageCenter.setOnClickListener {
            MainScope().launch {
                if (messageCenterClick) {
                    return@launch
                }
                RouterHelper.build("/my/MessageCenterActivity").navigation()
                messageCenterClick = true
                delay(600L)
                messageCenterClick = false
            }
        }

        var walletClick = false
        binding.llWallet.setOnClickListener {
            MainScope().launch {
                if (walletClick) {
                    return@launch
                }
                RouterHelper.build("/my/RechargeCenterActivity").navigation()
                walletClick = true
                delay(600L)
                walletClick = false
            }
        }

        var openVipClick = false
        binding.tvOpenVip.setOnClickListener {
            MainScope().launch {
                if (openVipClick) {
                    return@launch
                }
                RouterHelper.build("/vip/VipPayActivity").navigation()
                openVipClick = true
                delay(600L)
                openVipClick = false
            }
        }

        var clearCacheClick = false
        binding.llClearCache.setOnClickListener {
            MainScope().launch {
                if (clearCacheClick) {
                    return@launch
                }
                showClearCacheDialog()
                clearCacheClick = true
                delay(600L)
                clearCacheClick = false
            }
        }


        var openVipLayoutClick = false
        binding.clOpenVip.setOnClickListener {
            MainScope().launch {
                if (openVipLayoutClick) {
                    return@launch
                }
                RouterHelper.build("/vip/VipPayActivity").navigation()
                openVipLayoutClick = true
                delay(600L)
                openVipLayoutClick = false
            }
        }


        var gameCenterClick = false
        binding.llGameCenter.setOnClickListener {

            MainScope().launch {
                if (gameCenterClick) {
                    return@launch
                }
                var adBean: AdBean? = null
                // Takes the first ad whose number is 9. If there is none, adBean stays null,
                // nothing opens, but the 600 ms guard still applies.
                for (i in AdManager.mAdList.indices) {
                    if (AdManager.mAdList[i].number == 9) { // 游戏
                        adBean = AdManager.mAdList[i]
                        break
                    }
                }
                // The click is reported only when a matching ad exists.
                adBean?.let { adViewModel.statisticalClick(it.id.toString(), "2") }
                // Smart casts make adBean non-null inside each branch, because only a non-null
                // bean can have type 1, 2 or 3. Any other type opens nothing.
                when (adBean?.type) {
                    1 -> {/*H5*/
                        // Results come back to the host activity under BACK_WEB_RESULT, because
                        // navigation is started with requireActivity().
                        RouterHelper.build("/basic_module/H5Activity")
                            .withString("url", adBean.ad_url)
                            .withString("id", adBean.classname)
                            .withString("method", adBean.methodname).withString("adId", adBean.id.toString())
                            .navigation(requireActivity(), RouterPaths.BACK_WEB_RESULT)

                    }
                    2 -> {/*浏览器*/

                        // Hands the ad URL to whichever app handles ACTION_VIEW. It starts from
                        // the fragment, so the result comes back to this fragment rather than to
                        // the activity.
                        val intent = Intent(Intent.ACTION_VIEW);
                        intent.data = Uri.parse(adBean.ad_url);
                        startActivityForResult(intent, RouterPaths.BACK_WEB_RESULT)
                    }
                    3 -> {/*内部接口*/
                        RouterHelper.build("/basic_module/WebGameActivity")
                            .withString("url", adBean.ad_url)
                            .withString("id", adBean.id.toString())
                            .withString("method", adBean.adname).navigation(requireActivity(), RouterPaths.BACK_WEB_RESULT)
                    }
                }

                gameCenterClick = true
                delay(600L)
                gameCenterClick = false
            }
        }


        var bindClick = false
        binding.tvBind.setOnClickListener {

            MainScope().launch {
                if (bindClick) {
                    return@launch
                }
                showLoginOutDialog()
                bindClick = true
                delay(600L)
                bindClick = false
            }
        }
    }

    override fun initResponseListener() {
        // Every observer uses the fragment as its lifecycle owner.
        viewModel.userInfoResult.observe(this) {
            // Only a pending pull-to-refresh is finished; loads started from onResume or events
            // leave the header alone.
            if (binding.srlMine.isRefreshing) {
                binding.srlMine.finishRefresh()
            }
            updateUi(it)
        }
        viewModel.privilegeResult.observe(this) {
            // An empty list keeps whatever grid was there before.
            if (it.isNotEmpty()) {
                privilegeAdapter = PrivilegeAdapter(ArrayList())
                binding.rvPrivilege.adapter = privilegeAdapter
                // The span count equals the list size, so all privileges sit on one row; for
                // example, 4 privileges give 4 columns.
                binding.rvPrivilege.layoutManager = GridLayoutManager(requireContext(), it.size)
                // Any item opens the VIP pay screen, whichever privilege was tapped.
                privilegeAdapter.setOnItemClick {
                    RouterHelper.build("/vip/VipPayActivity").navigation()
                }
                privilegeAdapter.setList(it)

            }
        }


        viewModel.versionResult.observe(this) {
            // type 0 shows a dialog only after a manual check. Any other type shows the red dot
            // and passes the whole result to UpdateHelper.
            if (it.type == 0) {
                if (isCheck) {
                    showVersionDialog()
                    isCheck = false
                }
            } else {
                binding.tvRedPoint.visibility = View.VISIBLE
                // The host activity must be a BaseActivity, or the cast throws.
                val updateHelper = UpdateHelper(activity as BaseActivity)
                updateHelper.update(it)

            }
        }



        viewModel.bindMobileResult.observe(this) {
            // Loading is hidden for both outcomes; a false result does nothing else.
            hideLoading()
            if (it) {
                bindMobileDialog?.let {
                    bindMobileDialog?.dismissAllowingStateLoss()
                    ToastUtil.showToast("绑定成功")
                    binding.tvBind.text = "更换手机号"
                    viewModel.getPersonalInfo()
                }

            }
        }

        // Any message from the ViewModel is shown as a toast and also ends the loading state.
        viewModel.showMsg.observe(this) {
            hideLoading()
            ToastUtil.showToast(it)
        }
    }

    /**
     * Merges user_type and coins into the stored user record before drawing, so other readers of
     * SpUser see the fresh values. The nickname lines use the stored account, not a field of item.
     */
    private fun updateUi(item: UserBean) {
        val userInfo = SpUser.userInfo
        userInfo.user_type = item.user_type
        userInfo.coins = item.coins
        SpUser.saveUserInfo(userInfo)
        ImageLoaderUtils.loadRoundImage(binding.ivHead, item.avatar)

        // user_type 1 shows the expiry date; 2 and 3 show fixed labels; any other value, including
        // 0, is treated as no membership. Only type 1 shows tvInfo; every other type hides it.
        binding.tvInfo.visibility = View.GONE
        when (item.user_type) {
            1 -> {

                binding.tvInfo.visibility = View.VISIBLE
                binding.tvNickname.setText("账号：" + SpUser.userInfo.account)
                // vip_expires_time is formatted as yyyy-MM-dd; for example, an expiry on the last
                // day of 2025 shows as 2025-12-31.
                binding.tvInfo.setText("会员有效期至: " + TimeUtils.getStrTime(item.vip_expires_time, "yyyy-MM-dd"))

            }
            2 -> {


                binding.tvNickname.setText("账号：" + SpUser.userInfo.account + "\n会员：永久会员")
            }
            3 -> {


                binding.tvNickname.setText("账号：" + SpUser.userInfo.account + "\n会员：定制会员")
            }
            else -> {

                binding.tvNickname.setText("账号：" + SpUser.userInfo.account + "\n您还未开通会员")
            }
        }

        binding.tvCoinsCount.text = item.coins.toString()
        // The dot appears for any positive unread count; for example, 3 shows it, while 0 or a
        // negative count hides it.
        binding.tvRedPointMessage.visibility = if (item.noread <= 0) View.GONE else View.VISIBLE
        // The title follows the same user_type mapping as above: 1, 2 and 3 have their own
        // strings, and any other value uses the default title.
        when (item.user_type) {
            1 -> {

                binding.tvTitle.setText(getString(R.string.mine_vip_1_title))

            }
            2 -> {
                binding.tvTitle.setText(getString(R.string.mine_vip_2_title))
            }
            3 -> {
                binding.tvTitle.setText(getString(R.string.mine_vip_3_title))
            }
            else -> {
                binding.tvTitle.setText(getString(R.string.mine_vip_title))

            }
        }

    }


    /**
     * Button index 1 clears the cache; every button, including index 1, dismisses the dialog.
     */
    internal fun showClearCacheDialog() {
        val content = getString(R.string.mine_clear_cache)
        val title = getString(R.string.tip)
        val cancel = getString(R.string.cn_cancel)
        val confirm = getString(R.string.cn_confirm)
        // A local val shadows the customerDialog field, so a version dialog shown meanwhile
        // cannot take its place in the click callback.
        val customerDialog = CustomerDialogFragment.newInstance(0, title, content, cancel, confirm)
        customerDialog.setOnItemClick {
            if (it == 1) {//清除缓存
                clearCache()
            }
            customerDialog.dismissAllowingStateLoss()
        }
        DialogHelper.show(customerDialog, this)
    }

    private fun clearCache() {
        // The size is read again after clearing, so the label shows what remains.
        DataCleanManagerUtils.clearAllCache(requireContext())
        binding.tvCacheSize.text = DataCleanManagerUtils.getTotalCacheSize(requireContext())
    }

    /**
     * EventBus runs this off the main thread; the request only starts a load, and its result
     * arrives through the userInfoResult observer.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginStatusEvent(loginStatusEvent: LoginStatusEvent) {
        viewModel.getPersonalInfo()
    }

    /**
     * Both buttons only dismiss the dialog, so it is informational.
     */
    private fun showVersionDialog() {
        val content = getText(R.string.upload_now).toString()
        val newVersion = StringBuilder(getText(R.string.mine_version_new_code)).append("").toString()
        val newActual = getText(R.string.know).toString()
        val cancel = getText(R.string.mine_version_new_yet).toString()
        val title = getString(R.string.tip)
        // The field is reassigned on each call, so the callback always dismisses the latest
        // version dialog.
        customerDialog = CustomerDialogFragment.newInstance(1, title, cancel, getText(R.string.upload_no).toString(), newActual)
        customerDialog?.setOnItemClick {
            if (it == 1) {
                customerDialog!!.dismissAllowingStateLoss()
            } else {
                customerDialog!!.dismissAllowingStateLoss()
            }
        }
        DialogHelper.show(customerDialog, this)
    }

    /**
     * Button index 1 opens the login screen through the router; every button dismisses the dialog.
     */
    internal fun showLoginOutDialog() {

        val title = getString(R.string.tip)
        val customerDialog = CustomerDialogFragment.newInstance(0, title, "是否退出当前登录？", "取消", "确定");
        customerDialog.setOnItemClick {
            if (it == 1) {//退出
                RouterHelper.build("/login/LoginActivity").navigation()
            }
            customerDialog.dismissAllowingStateLoss()
        }
        DialogHelper.show(customerDialog, this)
    }

}
