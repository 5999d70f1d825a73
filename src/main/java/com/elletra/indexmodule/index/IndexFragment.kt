/*
 * Drives the home screen. On start it shows a loading state and asks HomeViewModel for the tab
 * configuration and the tips data. Observers then build the tabs through HomeConfigHelper, show
 * the notice dialog and the sponsor banner, or reveal a retry tip on network error. When the main
 * insert ad position is enabled, the first page-change callback shows one ad: either BaseAdDialog
 * or an SDK insert ad picked from the comma-separated sdk_sort order. SDK errors walk forward
 * through that order with the shared adTimes counter.
 */
package com.elletra.indexmodule.index

import android.content.Intent
import android.net.Uri
import android.view.View
import com.example.lib_ad_linke.callback.InsertAdCallback
import com.example.lib_ad_linke.linke.LinKeAdPlug
import com.elletra.basicmodule.ad.AdManager
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.IndexTabStatusEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.DpAndPx
import com.elletra.basicmodule.utils.ScreenUtil
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.indexmodule.R
import com.elletra.indexmodule.bean.ConfigBean
import com.elletra.indexmodule.bean.TipsBean
import com.elletra.indexmodule.databinding.FragmentBaseConfigIndexBinding
import com.elletra.indexmodule.dialog.InsertAdDialog
import com.elletra.indexmodule.recommend.HomeViewModel
import com.ralneza.beizi.BeiZiAdPlug
import com.ralneza.callback.DialogInfoFlowAdCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexFragment : BaseMvvmFragment<FragmentBaseConfigIndexBinding, HomeViewModel>() {

    /**
     * Assigned in initView; the config observers and onIndexTabStatusEvent read it, so touching it
     * before initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var homeConfigHelper: HomeConfigHelper

    override fun getLayout(): Int = R.layout.fragment_base_config_index

    /**
     * Also the retry action for tvTips, so each call re-issues both requests and the loading
     * state.
     */
    override fun initData() {
        showLoading()
        viewModel.getPageConfig()
        viewModel.getDialogData()
    }

    override fun initView() {
        homeConfigHelper = HomeConfigHelper(this)
    }

    override fun initListener() {
        binding.ivSearch.click {
            RouterHelper.build(RouterHelper.BOOK_STORE_SEARCH_ACTIVITY)
                .navigation()
        }

        binding.tvTips.click {
            initData()
        }

        binding.ivSponsorClose.click {
            binding.clSponsor.visibility = View.GONE
        }
    }

    override fun initResponseListener() {
        // When the main insert ad position is enabled, tab setup goes through openAdInitView so
        // the ad hooks into the first page change; otherwise the tabs get a no-op listener. An
        // empty config list builds no tabs in either branch.
        viewModel.homeConfigResult.observe(this) {
            hideLoading()
            if (AdManager.isShow(AdManager.AD_POS_MAIN_INSERT)) {
                openAdInitView(it)
            } else {
                binding.tvTips.visibility = View.GONE
                if (it.isNotEmpty()) {
                    // Marking the first entry selected before init makes the helper start on the
                    // first tab.
                    it[0].isSelect = true
                    homeConfigHelper.init(binding.rvTab, binding.viewPager2, it,
                        object : PageChangeListener {
                            override fun onChange(position: Int) {

                            }
                        })
                }
            }
        }
        viewModel.tipsResult.observe(this) {
            it?.let {
                if (it.show == 1) {
                    // Saved here so that other screens can read the chapter count that governs
                    // ads.
                    SpUser.adCount = it.ad_chapter_num
                    DialogHelper.show(CustomerDialogFragment.newInstance(
                        1,
                        it.title,
                        it.content,
                        "",
                        "知道了"
                    ).apply {
                        this.setOnItemClick {
                            this.dismissAllowingStateLoss()
                        }
                    }, this@IndexFragment)
                }
                if (it.welfare_switch == 1) {
                    binding.clSponsor.visibility = View.VISIBLE
                } else {
                    binding.clSponsor.visibility = View.GONE
                }
                // Re-registered on every emission, so a click always uses the most recent
                // TipsBean.
                binding.ivSponsor.click {
                    welfareClick(it)
                }
                SpUser.saveCustomVipText(it.custom_content)
                SpUser.saveCustomVipBtn(it.custom_btn)
            }
        }
        viewModel.netErrorResult.observe(this) {
            // Only reveals tvTips as a retry prompt; tabs that were already built stay as they
            // are.
            hideLoading()
            binding.tvTips.visibility = View.VISIBLE
        }
    }

    /**
     * Index into the split sdk_sort list. Example with sdk_sort "2,1": the first attempt reads
     * index 0 ("2", showLkInsertAd) and adTimes becomes 1. On error, index 1 gives "1"
     * (showBzInsertAd) and adTimes becomes 2. On a further error getOrNull(2) is null and the
     * chain stops.
     */
    private var adTimes = 0
    /**
     * Set after the first page-change callback, so each fragment instance triggers at most one ad
     * flow.
     */
    private var isFirstShow = false

    /**
     * Takes the first entry in AdManager.mAdList whose number matches AD_POS_MAIN_INSERT, then
     * persists its show_num before building the tabs.
     */
    private fun openAdInitView(config: List<ConfigBean>) {
        var adItem: AdBean? = null
        for (index in 0 until AdManager.mAdList.size) {
            if (AdManager.mAdList[index].number == AdManager.AD_POS_MAIN_INSERT) {
                adItem = AdManager.mAdList[index]
                break
            }
        }
        // A positive show_num is stored only when SpUser reports that a save is needed; a zero
        // show_num is stored whatever that check says.
        if (SpUser.isNeedSaveInsertAdCount() && adItem!!.show_num > 0) {
            SpUser.saveInsertAdCount(adItem.show_num)
        } else {
            if (adItem!!.show_num == 0) {
                SpUser.saveInsertAdCount(0)
            }
        }
        // Read once here, so the listener later uses this value even if the stored count changes
        // meanwhile.
        val isShowBase = SpUser.isNeedShowInsertBaseAd()
        binding.tvTips.visibility = View.GONE
        if (config.isNotEmpty()) {
            config[0].isSelect = true
            homeConfigHelper.init(binding.rvTab, binding.viewPager2, config,
                object : PageChangeListener {
                    override fun onChange(position: Int) {
                        // Fires on whichever position the first change reports, not only position
                        // 0.
                        if (!isFirstShow) {
                            if (isShowBase) {
                                showBaseAd(adItem)
                            } else {
                                val adSort = adItem.sdk_sort.split(",")
                                val baseType = adSort[adTimes]
                                whatAdLogic(adItem, baseType)
                            }
                            isFirstShow = true
                        }
                    }
                })
        }
    }

    override fun initSuperData() {

    }

    override fun useEventBus(): Boolean = true

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIndexTabStatusEvent(event: IndexTabStatusEvent) {
        homeConfigHelper.changeFold(event.index, event.isFold)
        if (event.isFold) {
            binding.ivSearch.setImageResource(R.mipmap.ic_search_black)
        } else {
            binding.ivSearch.setImageResource(R.mipmap.ic_search_purple)
        }
    }

    /**
     * 首页广告弹窗
     * @param bean AdBean
     */
    private fun showBaseAd(bean: AdBean) {
        // Checked again because the position may have been disabled between tab setup and the
        // first page change.
        if (AdManager.isShow(AdManager.AD_POS_MAIN_INSERT)) {
            val dialog = BaseAdDialog(bean)
            dialog.setOnItemClick {
                // Every click is reported with the ad id and type code "2" before any navigation.
                viewModel.statisticalClick(bean.id.toString(), "2")
                // The dialog's click type: 1 opens the in-app H5 page and 2 an external
                // ACTION_VIEW intent, both expecting a BACK_WEB_RESULT result. 3 opens the game
                // web page. Any other value is only reported.
                when (it) {
                    1 -> {
                        RouterHelper.build(RouterPaths.H5_PATH)
                            .withString("url", bean.ad_url)
                            .withString("id", bean.classname)
                            .withString("method", bean.methodname)
                            .withString("adId", bean.id.toString())
                            .navigation(requireActivity(), RouterPaths.BACK_WEB_RESULT)
                    }

                    2 -> {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(bean.ad_url)
                        startActivityForResult(intent, RouterPaths.BACK_WEB_RESULT)
                    }

                    3 -> {
                        RouterHelper.build(RouterPaths.GAME_WEB_PATH)
                            .withString("url", bean.ad_url)
                            .withString("id", bean.id.toString())
                            .withString("method", bean.adname)
                            .navigation()
                    }
                }
            }
            dialog.show(parentFragmentManager, "baseAd")
        }
    }

    /**
     * 插屏广告
     * @param item AdBean
     * @param index String
     */
    private fun whatAdLogic(item: AdBean, index: String) {
        // Incremented before dispatch, so the error callbacks already read the next position in
        // sdk_sort.
        adTimes++
        when (index) {
            "1" -> {
                showBzInsertAd(item)
            }
            "2" -> {
                showLkInsertAd(item)
            }
            "3" -> {
            }
        }
    }

    private fun showBzInsertAd(item: AdBean) {
        // Held outside the callback so onAdClosed can dismiss the same dialog; it stays null if
        // the load delivered a null view.
        var dialog: InsertAdDialog? = null
        // If getInstance returns null, the safe call skips the request, so no ad shows and no
        // fallback runs.
        val beizi = BeiZiAdPlug.getInstance()
        // The ad width is px2dip of the screen width minus 40; for example, a px2dip result of 360
        // gives 320.
        beizi?.showDialogInfoFlowAd(requireContext(), DpAndPx.px2dip(ScreenUtil.getScreenWidth())-40,object : DialogInfoFlowAdCallback{
            override fun onAdLoaded(view: View?) {
                if (view != null) {
                    dialog = InsertAdDialog(view)
                    DialogHelper.show(dialog, this@IndexFragment)
                }
            }

            override fun onAdClosed(view: View?) {
                if (dialog != null){
                    dialog?.dismissAllowingStateLoss()
                }
            }

            override fun onAdError(message: String) {
                // The adTimes < 3 check limits the chain to three attempts whatever the length of
                // sdk_sort.
                if (adTimes < 3) {
                    val adSort = item.sdk_sort.split(",")
                    // getOrNull ends the chain quietly once the list is used up.
                    val baseType = adSort.getOrNull(adTimes) ?: return
                    whatAdLogic(item, baseType)
                }
            }
        })
    }

    private fun welfareClick(bean: TipsBean) {
        // The current user id is appended directly to welfare_url, and welfare_url_jsid is passed
        // as the id extra.
        RouterHelper.build(RouterPaths.AD_WEB_PATH)
            .withString("url", bean.welfare_url + SpUser.userInfo.user_id)
            .withString("id", bean.welfare_url_jsid)
            .navigation(requireActivity(), RouterPaths.BACK_WEB_RESULT)
    }

    private fun showLkInsertAd(item: AdBean) {
        val linke = LinKeAdPlug.getInstance()
        // onAdClose does nothing; only onAdError moves on to the next entry in sdk_sort.
        linke?.showInsertAd(requireContext(), requireActivity(),object : InsertAdCallback {
            override fun onAdClose() {
            }

            override fun onAdError() {
                if (adTimes < 3) {
                    val adSort = item.sdk_sort.split(",")
                    val baseType = adSort.getOrNull(adTimes) ?: return
                    whatAdLogic(item, baseType)
                }
            }
        })
    }
}
