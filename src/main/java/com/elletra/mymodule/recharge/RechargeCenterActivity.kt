/*
 * Shows coin recharge packages in a grid, lets the user pick one and pay, then checks the order
 * and refreshes the coin balance. initData asks RechargeCenterViewModel for prices and personal
 * info, and the observers in initResponseListener fill the adapter, balance and tip text. The pay
 * button fetches the pay config, whose result opens CoinsPayWayDialog for the selected package;
 * paying goes either to an external browser or to WebPayActivity. Returning by either route
 * queries the order status by goodsId, and a paid order reloads personal info.
 */
package com.elletra.mymodule.recharge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.utils.DisplayUtils
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.decoration.ItemDecoration
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.ActivityRechargeCenterBinding
import com.elletra.mymodule.my.BindMobileDialog
import com.elletra.mymodule.my.MyViewModel
import com.elletra.mymodule.recharge.bean.CoinsPriceBean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RechargeCenterActivity : BaseMvvmActivity<ActivityRechargeCenterBinding, RechargeCenterViewModel>() {
	private lateinit var mAdapter: RechargeAdapter
	/**
	 * The same ArrayList is handed to RechargeAdapter, and the click handler and pay label index
	 * into it with currentPosition.
	 */
	private val list = ArrayList<CoinsPriceBean>()
	/**
	 * Index of the checked package; it starts at 0 to match the price entry the price observer
	 * marks as checked.
	 */
	private var currentPosition = 0
	lateinit var payDialog: CoinsPayWayDialog
	private var bindMobileDialog: BindMobileDialog? = null
	var goodsId = ""
	/**
	 * Set only when paying through the external browser, so that onResume then queries the order
	 * status.
	 */
	var isPayBack = false
	/**
	 * Becomes true once the user confirms payment in the result dialog, so later unpaid results
	 * only show a toast.
	 */
	var isPayStatus = false
	private lateinit var myViewModel: MyViewModel
	override fun getLayout() = R.layout.activity_recharge_center
	override fun setupPresenterOrViewModel() {
		super.setupPresenterOrViewModel()
		myViewModel = ViewModelProvider(this).get(MyViewModel::class.java)
	}

	override fun initSuperData() {
	}

	/**
	 * Does not call super, so orientation requests made through this method have no effect.
	 */
	override fun setRequestedOrientation(requestedOrientation: Int) {
	}

	override fun initData() {
		showLoading()
		viewModel.getCoinsPrice()
		viewModel.getPersonalInfo()
	}

	override fun onResume() {
		super.onResume()
		if (isPayBack) {
			showLoading()
			viewModel.getOrderStatus(goodsId)

		}
	}

	override fun initView() {
		initToolBar(binding.includeToolbar.toolbar, getText(R.string.wallet).toString())
		mAdapter = RechargeAdapter(list)
		binding.rvJy.adapter = mAdapter
		binding.rvJy.layoutManager = object : GridLayoutManager(this, 3) {
			override fun canScrollVertically(): Boolean = false
		}
		binding.rvJy.addItemDecoration(ItemDecoration(DisplayUtils.dp2px(5f), DisplayUtils.dp2px(5f), 0, DisplayUtils.dp2px(10f)))
	}

	override fun initListener() {
		mAdapter.setOnItemClickListener { adapter, view, position ->
			if (currentPosition == -1 || currentPosition == position) return@setOnItemClickListener
			// Checks the new item and unchecks the old one, refreshing both rows before
			// currentPosition moves.
			list[position].check = true
			adapter.notifyItemRangeChanged(position, 1)
			list[currentPosition].check = false
			adapter.notifyItemRangeChanged(currentPosition, 1)
			currentPosition = position
			binding.tvPay.text = "${list[position].symbol}${list[position].money} 立即支付"
		}
		var isSingleClick = false
		binding.tvPay.setOnClickListener {
			// A second tap within 600 ms of a request finds isSingleClick true and returns without
			// asking again for the pay config.
			MainScope().launch {
				if (isSingleClick) {
					return@launch
				}
				showLoading()
				viewModel.getPayConfig()
				isSingleClick = true
				delay(600)
				isSingleClick = false
			}
		}

	}

	override fun initResponseListener() {
		viewModel.getCoinsPriceResult().observe(this, {
			if (it.tips.isNotEmpty()) {
				binding.tvTipTitle.visibility = View.VISIBLE
				binding.tvTipContent.text = if (it.tips_new.isEmpty()) it.tips else HtmlCompat.fromHtml(it.tips_new, HtmlCompat.FROM_HTML_MODE_COMPACT)
			}
			hideLoading()
			// Expects a non-empty price list; the first entry is checked and its price fills the
			// pay button.
			it.price[0].check = true
			mAdapter.setList(it.price)
			binding.tvPay.text = "${list[0].symbol}${list[0].money} 立即支付"
		})
		viewModel.getPayConfigResult().observe(this, {
			hideLoading()
			if (it == null) {
				ToastUtil.showToast("获取支付方式失败")
			} else {
				// Builds the dialog from the package at currentPosition at the moment the config
				// arrives.
				payDialog = CoinsPayWayDialog(list[currentPosition], it)
				payDialog.setOnConfirmClick { payBean, type ->
					payDialog.dismissAllowingStateLoss()
					// Stored so that onResume, onActivityResult and the result dialog can query
					// this order's status.
					goodsId = payBean.goods_id
					// type 1 opens the payment page in an external browser
					if (type == 1) {
						isPayBack = true
						val intent = Intent(Intent.ACTION_VIEW, Uri.parse(payBean.url))
						startActivity(intent)
					} else {
						// Started with request code 10002, which onActivityResult matches on.
						RouterHelper.build("/basic_module/WebPayActivity").withString("title", payBean.title).withString("url", payBean.url)
							.navigation(this, 10002)
					}
				}
				DialogHelper.show(payDialog, this)
			}

		})
		viewModel.getPayStatusResult().observe(this, {
			hideLoading()
			// Status 1 reloads personal info so the balance observer shows the new coin count.
			if (it.status == 1) {
				viewModel.getPersonalInfo()
				setResult(10008)
			} else {
				// Only the first unpaid result asks the user; choosing option 1 queries again and
				// sets isPayStatus.
				if (!isPayStatus) {
					val payStatusResultDialog = CustomerDialogFragment.newInstance(0, "支付结果", "是否已完成支付？", "还未支付", "我已支付")
					payStatusResultDialog.setOnItemClick {
						if (it == 1) {
							showLoading()
							viewModel.getOrderStatus(goodsId)
							isPayStatus = true
						}
						payStatusResultDialog.dismissAllowingStateLoss()
					}
					DialogHelper.show(payStatusResultDialog, this)
				} else {
					ToastUtil.showToast(it.msg)
				}
			}
		})
		viewModel.getUserInfoResult().observe(this, {
			// Shows the coin count and also writes it into the saved user info in SpUser.
			binding.tvWalletBalance.text = "${it.getCoins()}"
			val userInfo = SpUser.getUserInfo()
			userInfo.coins = it.getCoins()
			SpUser.saveUserInfo(userInfo)
		})
		viewModel.getNetErrorResult().observe(this, {
			hideLoading()
			// Replaces the list with a retry view whose click reruns initData, using the same 600
			// ms guard, and hides the pay area.
			val emptyView = LayoutInflater.from(this).inflate(R.layout.net_error_layout, null, false)
			var isSingleClick = false
			emptyView.setOnClickListener {
				MainScope().launch {
					if (isSingleClick) {
						return@launch
					}
					initData()
					isSingleClick = true
					delay(600)
					isSingleClick = false
				}
			}
			mAdapter.setEmptyView(emptyView)
			binding.clPayLayout.visibility = View.GONE
		})
		viewModel.getShowMsg().observe(this, {
			hideLoading()
			ToastUtil.showToast(it)
		})

		myViewModel.bindMobileResult.observe(this, {
			hideLoading()
			// After a successful binding, the pay config is requested again so the pay flow can go
			// on.
			if (it) {
				bindMobileDialog?.dismissAllowingStateLoss()
				ToastUtil.showToast("绑定成功")
				showLoading()
				viewModel.getPayConfig()
			}
		})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Both the request code and the result code must be 10002 before the order status is
		// queried.
		if (requestCode == 10002 && resultCode == 10002) {
			viewModel.getOrderStatus(goodsId)
		}
	}

	companion object {
		@JvmStatic
		fun start(context: Context) {
			context.startActivity(Intent(context, RechargeCenterActivity::class.java))
		}
	}
}
