/*
 * Shows the custom membership purchase page. It requests prices, then fills a one-column price
 * list and a two-column privilege grid from the result, and swaps in tip texts sent by the server.
 * The chosen price leaves through EventBus as a CustomPayChangeEvent: the first item after each
 * load, then whatever item is tapped. A network error puts a retry view in as the list's empty
 * view, and a user_type of 3 in the user info posts CustomChangeEvent. The adapters are lateinit
 * and read by the observers and the click handler, so initView has to run before those fire.
 */
package com.elletra.mod_vip.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.event.CustomChangeEvent
import com.elletra.basicmodule.event.CustomPayChangeEvent
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.utils.DpAndPx
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.decoration.ItemDecoration
import com.elletra.mod_vip.R
import com.elletra.mod_vip.adapter.PrivilegeAdapter
import com.elletra.mod_vip.adapter.VipCustomPayAdapter
import com.elletra.mod_vip.databinding.FragmentVipPayBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 定制会员
 */
class VipCustomFragment : BaseMvvmFragment<FragmentVipPayBinding, VipPayViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): VipCustomFragment {
            // The arguments are empty, and nothing reads them.
            val args = Bundle()
            val fragment = VipCustomFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var currentPosition = 0

    private lateinit var mAdapter: VipCustomPayAdapter

    private lateinit var privilegeAdapter : PrivilegeAdapter

    override fun initData() {
        // Starts the load that customVipResult delivers. The top tip gets the built-in default
        // below, which custom_desc replaces when it is not empty.
        viewModel.getCustomVipPrice()
        binding.tvTopTip.visibility = View.VISIBLE
        binding.tvTopTip.text = HtmlCompat.fromHtml(
            "<font>[定制会员]可浏览App内容, 且可免费观看所有的</font><font color='#A27CDA'>专属定制内容</font><font>, 定制版内容全部由</font><font color='#A27CDA'>人工筛选编辑</font><font>, 保证质量和观感, 且保证所有</font><font color='#A27CDA'>内容无删减</font><font>, 部分轻码不影响体验, 持续更新定制版优质内容</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    override fun initView() {
        mAdapter = VipCustomPayAdapter()
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.addItemDecoration(
            ItemDecoration(
                DpAndPx.dp2px(5f),
                DpAndPx.dp2px(5f),
                DpAndPx.dp2px(0f),
                DpAndPx.dp2px(0f)
            )
        )

        // Starts with an empty list, which is filled by setList when prices arrive.
        privilegeAdapter=PrivilegeAdapter(arrayListOf())

        binding.rvPrivilege.adapter=privilegeAdapter
        binding.rvPrivilege.layoutManager=GridLayoutManager(requireContext(),2)
    }

    override fun initSuperData() {

    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.customVipResult.observe(
            this,
            { bean ->
                if (bean.tips.isNotEmpty()) {
                    binding.tvTipTitle.visibility = View.VISIBLE
                    binding.tvTipContent.text = HtmlCompat.fromHtml(
                        bean.tips,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
                if (bean.timer_tips.isNotEmpty()) {
                    binding.tvTime.visibility = View.VISIBLE
                    binding.tvTime.text =
                        HtmlCompat.fromHtml(bean.timer_tips, HtmlCompat.FROM_HTML_MODE_LEGACY)

                }
                if (bean.custom_desc.isNotEmpty()) {
                    binding.tvTopTip.visibility = View.VISIBLE
                    binding.tvTopTip.text = HtmlCompat.fromHtml(
                        bean.custom_desc,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )

                }


                // Both lists are replaced as a whole. When prices exist, the first one is posted
                // as the selection, so listeners get a default without a tap. An empty price list
                // posts nothing.
                mAdapter.setList(bean.price)
                privilegeAdapter.setList(bean.privilege)
                if(mAdapter.data.isNotEmpty()){
                    EventBusHelper.post(CustomPayChangeEvent(mAdapter.data[0]))
                }
            })
        viewModel.userInfoResult.observe(this, { bean ->
            if (bean.user_type == 3) {
                EventBusHelper.post(CustomChangeEvent())
            }
        })
        viewModel.netErrorResult.observe(this, {
            hideLoading()
            // A new retry view is inflated for each error. Tapping it repeats the price request
            // and ignores further taps for 600 ms.
            LayoutInflater.from(requireContext()).inflate(
                R.layout.net_error_layout,
                null,
                false
            ).apply {
                var isSingleClick = false
                setOnClickListener {
                    MainScope().launch {
                        if (isSingleClick) return@launch
                        viewModel.getCustomVipPrice()
                        isSingleClick = true
                        delay(600)
                        isSingleClick = false
                    }
                }
                mAdapter.setEmptyView(this)
            }
        })
        viewModel.showMsg.observe(this, { msg ->
            hideLoading()
            ToastUtil.showToast(msg)
        })
    }

    override fun initListener() {
        // it is the tapped position, used as an index into the adapter's current data.
        mAdapter.onItemClick = { EventBusHelper.post(CustomPayChangeEvent(mAdapter.data[it])) }
    }

    override fun getLayout(): Int = R.layout.fragment_vip_pay
}
