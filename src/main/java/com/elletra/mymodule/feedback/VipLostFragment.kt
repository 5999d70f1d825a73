/*
 * Supplies the VIP-lost layout to BaseMvvmFragment with FeedbackViewModel, and leaves every init
 * hook empty.
 */
package com.elletra.mymodule.feedback

import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.FragmentVipLostBinding

class VipLostFragment: BaseMvvmFragment<FragmentVipLostBinding, FeedbackViewModel>() {

    override fun getLayout(): Int = R.layout.fragment_vip_lost

    override fun initData() {

    }

    override fun initSuperData() {

    }

    override fun initListener() {

    }

    override fun initView() {

    }

}
