/*
 * Shows the normal VIP price list and the privilege grid from one VipPriceListBean. initData
 * requests the prices, and the observer fills both lists and shows the optional tips and timer
 * text as HTML. It then posts a VipPayChangeEvent for the first price, so a price is chosen before
 * any tap. Each later tap posts the tapped price through the same event bus, so a listener ends up
 * holding the latest choice.
 */
package com.elletra.mod_vip.pay

import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.VipPayChangeEvent
import com.elletra.mod_vip.R
import com.elletra.mod_vip.adapter.PrivilegeAdapter
import com.elletra.mod_vip.adapter.VipCustomPayAdapter
import com.elletra.mod_vip.databinding.FragmentVipPayBinding

/**
 * 普通会员: the normal VIP prices and privileges; the first price, then the tapped one, is posted
 * as the price to pay.
 */
class VipNormalFragment : BaseMvvmFragment<FragmentVipPayBinding, VipPayViewModel>() {
    companion object {
        /**
         * JvmStatic lets Java call newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(): VipNormalFragment = VipNormalFragment()
    }

    private val mAdapter = VipCustomPayAdapter()
    private val privilegeAdapter = PrivilegeAdapter(arrayListOf())

    override fun getLayout(): Int = R.layout.fragment_vip_pay

    override fun initSuperData() {
    }

    override fun initView() {
        // A one-column grid lays the prices out as a single column.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
        binding.recyclerView.adapter = mAdapter
        binding.rvPrivilege.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvPrivilege.adapter = privilegeAdapter
    }

    override fun initListener() {
        // it is the tapped position in mAdapter.data.
        mAdapter.onItemClick = { EventBusHelper.post(VipPayChangeEvent(mAdapter.data[it])) }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.normalVipResult.observe(this) { bean ->
            if (bean.tips.isNotEmpty()) {
                binding.tvTipTitle.visibility = View.VISIBLE
                binding.tvTipContent.text = HtmlCompat.fromHtml(bean.tips, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            if (bean.timer_tips.isNotEmpty()) {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = HtmlCompat.fromHtml(bean.timer_tips, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            mAdapter.setList(bean.price)
            privilegeAdapter.setList(bean.privilege)
            // Nothing is posted when the price list is empty.
            if (bean.price.isNotEmpty()) EventBusHelper.post(VipPayChangeEvent(bean.price[0]))
        }
    }

    override fun initData() {
        viewModel.getNormalVipPrice()
    }
}
