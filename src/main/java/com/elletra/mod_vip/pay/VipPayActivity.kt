/*
 * Runs a membership purchase screen with two swipeable pages: page 0 is the normal membership and
 * page 1 is the custom membership. It shows the user's current membership and a pay button whose
 * label follows the selected page. Prices arrive through EventBus subscriptions and user data
 * through view-model observers, so the pay dialog opens only after both price beans are set. A tap
 * on the pay button leads to a bind-mobile step when the f_channel flag is false, then to loading
 * the pay config, then to the pay dialog. After the user confirms, the order status is checked on
 * the next resume.
 */
package com.elletra.mod_vip.pay

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.bean.VipPriceBean
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.CloseAdNowEvent
import com.elletra.basicmodule.event.CustomChangeEvent
import com.elletra.basicmodule.event.CustomPayChangeEvent
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.UserChangeEvent
import com.elletra.basicmodule.event.VipPayChangeEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.utils.TimeUtils
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.mod_vip.BuildConfig
import com.elletra.mod_vip.R
import com.elletra.mod_vip.databinding.ActivityVipPayBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipPayActivity : BaseMvvmActivity<ActivityVipPayBinding, VipPayViewModel>(), PageCallBack {
    /**
     * Built anew on every pay config result; the status prompt checks isInitialized before
     * touching it.
     */
    lateinit var payDialog: VipPayWayDialog

    /**
     * 0 普通会员页  1 定制会员页
     */
    private var currentPosition = 0

    /**
     * Sets the page the tab helper opens on.
     */
    @JvmField
    var pagePosition: Int = 0

    /**
     * Copied into the pay config before each dialog is built; -1 is kept when nothing assigns it.
     */
    @JvmField
    var comicId: Int = -1

    /**
     * Overwritten from the dialog on confirm, then sent with every order status query from
     * onResume and onActivityResult.
     */
    @JvmField
    var goodsId: String = ""

    /**
     *平台默认价格
     */
    private lateinit var customPriceBean: VipPriceBean
    /**
     * Set only by onPayChange; customPriceBean is set only by onCustomChange.
     */
    private lateinit var vipPriceBean: VipPriceBean
    /**
     * Holds the nickname from the latest user info and stays empty until that arrives.
     */
    private var userName: String = ""

    override fun getLayout(): Int {
        return R.layout.activity_vip_pay
    }

    override fun initSuperData() {
        RouterHelper.inject(this)
    }

    override fun initData() {
        // The answer comes back through userInfoResult, which redraws the header.
        viewModel.getPersonalInfo()
        // Passing this as the PageCallBack makes swipes reach onPageChange, which keeps
        // currentPosition in step with the pager.
        val vipPayTabHelper = VipPayTabHelper(this)
        vipPayTabHelper.init(
            binding.ivLeft,
            binding.ivRight,
            binding.viewPager,
            pagePosition,
            this
        )
    }

    override fun initView() {
        initToolBar(binding.toolbar, getText(R.string.pay_vip).toString())
        binding.toolbar.setNavigationIcon(R.mipmap.ic_white_blue_back)
    }

    override fun initListener() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvPay.click {
            // When the flag is false, the phone must be bound first; bindMobileResult then
            // requests the pay config itself.
            if (!BuildConfig.f_channel) {
                bindMobileDialog = BindMobileDialog()
                bindMobileDialog.onBindClick = { showLoading(); viewModel.bindMobile(it) }
                DialogHelper.show(bindMobileDialog, this@VipPayActivity)
            } else {
                showLoading()
                viewModel.getPayConfig()
            }
        }
    }

    /**
     * Set on confirm and cleared only when a status result arrives, so each resume before then
     * repeats the status query.
     */
    var isPayBack = false
    override fun onResume() {
        super.onResume()
        if (isPayBack) {
            showLoading()
            viewModel.getOrderStatus(goodsId)
        }
    }

    /**
     * True when the confirmed pay id is 1; an unpaid result then only shows the server message
     * instead of asking the user.
     */
    var isPayStatus = false
    override fun initResponseListener() {
        viewModel.userInfoResult.observe(this) {
            updateUi(it)
            // A type 3 user (custom member) also raises CustomChangeEvent.
            if (it.user_type == 3)
                EventBusHelper.post(CustomChangeEvent())
        }
        viewModel.payConfigResult.observe(this) {
            hideLoading()
            // Pay config can return before either price event, so the dialog waits for both beans.
            if (!::vipPriceBean.isInitialized || !::customPriceBean.isInitialized) {
                ToastUtil.showToast("正在获取数据，请稍后再试")
                return@observe
            }
            it.comicId = comicId
            // currentPosition picks the bean, so swiping before tapping pay changes which price is
            // charged.
            payDialog = if (currentPosition == 0) {
                VipPayWayDialog(vipPriceBean, it, userName)
            } else {
                VipPayWayDialog(customPriceBean, it, userName)
            }

            payDialog.setOnConfirmClick { payId ->
                isPayBack = true
                goodsId = payDialog.goodsId
                isPayStatus = payId == 1
            }
            DialogHelper.show(payDialog, this)
        }
        viewModel.payStatusResult.observe(this) {
            hideLoading()
            isPayBack = false
            // Status 1 refreshes the header, closes ads and reports the change, using the launch
            // intent's "type" extra (default 1).
            if (it.status == 1) {//支付成功
                viewModel.getPersonalInfo()
                EventBusHelper.post(CloseAdNowEvent())
                EventBusHelper.post(UserChangeEvent(intent.getIntExtra("type", 1)))
            } else {
                if (isPayStatus) {
                    ToastUtil.showToast(it.msg)
                } else {
                    // Shown when the status is not 1 and the pay id was not 1; choosing item 1
                    // ("我已支付") asks the dialog to query again.
                    val customerDialogFragment =
                        CustomerDialogFragment.newInstance(
                            0,
                            "支付结果",
                            "是否已完成支付？",
                            "还未支付",
                            "我已支付"
                        )

                    customerDialogFragment.setOnItemClick { position ->
                        customerDialogFragment.dismiss()
                        // payDialog is lateinit, so the check avoids an access before any dialog
                        // was built.
                        if (position == 1 && ::payDialog.isInitialized)
                            payDialog.requestPayStatus()
                    }

                    DialogHelper.show(customerDialogFragment, this)
                }
            }
        }

        viewModel.bindMobileResult.observe(this) {
            hideLoading()
            // A false result only hides loading; the dialog stays open for another try.
            if (it) {
                bindMobileDialog.dismissAllowingStateLoss()
                ToastUtil.showToast("绑定成功")
                showLoading()
                viewModel.getPayConfig()
            }
        }
        viewModel.showMsg.observe(this) {
            hideLoading()
            ToastUtil.showToast(it)
        }
    }

    /**
     * Writes user_type back to SpUser first, because onPageChange and onCustomChange read the
     * stored type to choose between money and show_money.
     */
    private fun updateUi(item: UserBean) {
        ImageLoaderUtils.loadRoundImage(binding.ivAvatar, item.avatar)
        val userInfo = SpUser.getUserInfo()
        userInfo.user_type = item.user_type
        SpUser.saveUserInfo(userInfo)
        binding.tvUser.text = "账号：" + SpUser.getUserInfo().account
        userName = item.nickname

        val normalLogo =
            ContextCompat.getDrawable(this, R.mipmap.ic_normal_logo)
        val customLogo =
            ContextCompat.getDrawable(this, R.mipmap.ic_custom_small_logo)

        val validityTime: String
        // For example, type 1 with an expiry time shows "会员有效期至:" plus a yyyy-MM-dd date and
        // "(普通会员)"; types 2 and 3 show fixed texts; any other value shows "您还未开通会员".
        when (item.user_type) {
            1 -> {
                validityTime = "会员有效期至:" + TimeUtils.getStrTime(
                        item.vip_expires_time,
                        "yyyy-MM-dd"
                    ) + " (普通会员)"
                binding.clUserLayout.setBackgroundResource(R.drawable.ic_vip_pay_user_bg)
                binding.tvUser.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalLogo)
            }

            2 -> {
                validityTime = "您已经是尊贵的永久会员"
                binding.clUserLayout.setBackgroundResource(R.drawable.ic_vip_pay_user_bg)
                binding.tvUser.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalLogo)
            }

            3 -> {
                validityTime = "您已经是尊贵的定制会员"
                binding.clUserLayout.setBackgroundResource(R.drawable.ic_vip_pay_user_bg2)
                binding.tvUser.setCompoundDrawablesWithIntrinsicBounds(null, null, null, customLogo)
            }

            else -> {
                validityTime = "您还未开通会员"
                // Clears the bottom logo; the header background keeps whatever was set before.
                binding.tvUser.setCompoundDrawables(null, null, null, null)
            }
        }
        binding.tvValidityPeriod.text = validityTime
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode and resultCode both equal to 10002 trigger the status check.
        if (requestCode == 10002 && resultCode == 10002) {
            viewModel.getOrderStatus(goodsId)
        }
    }

    /**
     *Fragment滑动监听
     */
    override fun onPageChange(position: Int) {
        // Stored before any label work, so a pay config result that arrives later uses the page
        // the user now sees.
        currentPosition = position
        when (position) {
            0 -> {
                binding.tvPay.setBackgroundResource(R.drawable.shape_gradient_gold)
                if (::vipPriceBean.isInitialized) {
                    val payText =
                        vipPriceBean.symbol + "  " + vipPriceBean.money + " 立即开通"
                    val differ = " " + vipPriceBean.differ
                    binding.tvPayTip.text = differ
                    binding.tvPay.text = payText
                }
            }
            1 -> {
                binding.tvPay.setBackgroundResource(R.drawable.shape_gradient_purple)
                if (::customPriceBean.isInitialized) {
                    // A type 2 user sees show_money on the custom page; for example, money 300 and
                    // show_money 200 make the label show 200.
                    val price = if (SpUser.getUserInfo().user_type == 2) {
                        customPriceBean.show_money
                    } else {
                        customPriceBean.money
                    }
                    val payText =
                        customPriceBean.symbol + "  " + price + " 立即开通"
                    val differ = " " + customPriceBean.differ
                    binding.tvPayTip.text = differ
                    binding.tvPay.text = payText
                }
            }
        }
    }

    /**
     *普通价格更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayChange(event: VipPayChangeEvent) {
        // The tip is shown whatever page is current, but its text is set only on page 0.
        binding.tvPayTip.visibility = View.VISIBLE
        // Always replaced, so the next pay dialog on page 0 uses the newest normal price.
        vipPriceBean = event.normalBean
        if (currentPosition == 0) {
            val differ = " " + vipPriceBean.differ
            binding.tvPayTip.text = differ
            val payText = vipPriceBean.symbol + "  " + vipPriceBean.money + " 立即开通"
            binding.tvPay.text = payText
        }
    }

    /**
     *平台默认定制价格
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomChange(event: CustomPayChangeEvent) {
        customPriceBean = event.customBean
        // For a type 2 user, money is overwritten with show_money on the bean itself, so the pay
        // dialog gets that price as well as the label.
        if (SpUser.getUserInfo().user_type == 2) {
            customPriceBean.money = event.customBean.show_money
        }
        // The labels are only rewritten while the custom page is showing.
        if (currentPosition == 1) {
            binding.tvPay.setBackgroundResource(R.drawable.shape_gradient_purple)
            binding.tvPayTip.visibility = View.VISIBLE
            val differ = " " + customPriceBean.differ
            binding.tvPayTip.text = differ
            val payText =
                customPriceBean.symbol + "  " + customPriceBean.money + " 立即开通"
            binding.tvPay.text = payText
        }
    }

    /**
     *启用 EventBus 订阅
     */
    override fun useEventBus(): Boolean {
        // The two @Subscribe handlers, the only source of the price beans, depend on this
        // returning true.
        return true
    }

    /**
     *忽略屏幕方向设置
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
    }

    /**
     * 绑定手机号 弹窗
     */
    private lateinit var bindMobileDialog: BindMobileDialog


}
