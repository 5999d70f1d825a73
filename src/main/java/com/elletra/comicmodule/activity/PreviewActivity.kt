/*
 * Shows a comic chapter's pages in a scrolling list and lets the reader move between chapters,
 * change reader settings and unlock paid chapters. Chapter metadata is fetched page by page from
 * PreviewViewModel into chapterAdapter. The page images of one or more chapters sit in
 * previewAdapter, and readingIndex ties the two together by pointing into chapterAdapter.data.
 * User actions such as menu clicks, the seek bar, pull-to-refresh, load-more and taps on the list
 * call view-model methods; the LiveData observers registered in initResponseListener apply the
 * results to both adapters and to the menu and payment panels. Menus are shown and hidden by
 * animating their translation, and those translation values are also what the code tests as the
 * open or closed state.
 */
package com.elletra.comicmodule.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.gyf.immersionbar.ImmersionBar
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.db.config.SpComicReader
import com.elletra.basicmodule.db.nightmode.SpNightMode
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.HistoryAddEvent
import com.elletra.basicmodule.ktx.click
import com.elletra.basicmodule.ktx.setMargins
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.AppBrightness
import com.elletra.basicmodule.utils.DisplayUtils
import com.elletra.basicmodule.utils.ScreenUtil
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.ViewUtils
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.comicmodule.R
import com.elletra.comicmodule.adapter.ComicPreviewAdapter
import com.elletra.comicmodule.adapter.ComicPreviewChapterAdapter
import com.elletra.comicmodule.bean.ComicChapterBean
import com.elletra.comicmodule.databinding.ActivityPreviewBinding
import com.elletra.comicmodule.dialog.CustomTipDialog
import com.elletra.comicmodule.utils.PreCacheLayoutManager
import com.elletra.comicmodule.utils.TransformChapterStatusUtil
import com.elletra.comicmodule.viewmodel.PreviewViewModel
import com.elletra.comicmodule.widget.PreviewRefreshHeader

import java.util.ArrayList

/**
 * Implements View.OnClickListener so that tvMenu, tvNightModel, ivBefore and ivNext, all
 * registered in initListener, share onClick; tvSetting is wired through click instead, even though
 * onClick also has a branch for it.
 */
class PreviewActivity : BaseMvvmActivity<ActivityPreviewBinding, PreviewViewModel>(),
    View.OnClickListener {
    /**
     * Holds the pages of every chapter currently loaded, in reading order. Each item carries
     * cartoonid, listorder, total and name, which the scroll listener uses to work out the current
     * chapter and page.
     */
    private lateinit var previewAdapter: ComicPreviewAdapter
    /**
     * Chapter list of the side panel, filled page by page by chapterListResult and
     * chapterListLoadMoreResult. readingIndex and the index returned in unLockResult both point
     * into its data, so reordering its entries would make those indexes refer to other chapters.
     */
    lateinit var chapterAdapter: ComicPreviewChapterAdapter
    /**
     * Copied once at creation. When it is false, switchSettingMenu adds 50 dp to settingHeight on
     * the first close and then sets it to true, so that adjustment happens only once per activity
     * instance.
     */
    private var screenOrientation = SpComicReader.screenOrientation//屏幕方向
    /**
     * Distance the settings panel is moved down when closed. hideLayout starts it at the bottom
     * menu's measured height, and switchSettingMenu raises it to the panel's real height once the
     * panel has been laid out.
     */
    private var settingHeight = 0f//设置界面布局高度
    /**
     * Set by onScrollStateChanged. A tap made while it is true cancels the delayed menu toggle,
     * and sleepResult skips the top and bottom menu toggle while it is true.
     */
    private var isScrolling = false     //是否在滚动
    /**
     * True while the payment panel is up and has not been closed. It keeps the scroll listener and
     * previewListResult from setting the panel up again on every callback.
     */
    var isShowPayment = false //是否显示支付章节
    private var selectIsShowVip = false //是否显示VIP

    /**
     * Replaced rather than changed whenever the list direction changes. Observers cast the
     * RecyclerView's layout manager to LinearLayoutManager, so whatever is stored here must be a
     * LinearLayoutManager at run time.
     */
    private lateinit var preCacheLayoutManager: PreCacheLayoutManager

    /**
     * Filled by RouterHelper.inject in initSuperData from the launching extras. It is used for
     * every chapter-list request and is passed on to the recharge and VIP screens.
     */
    @Autowired
    @JvmField
    var comicId = 0

    @Autowired
    @JvmField
    var comicName: String? = ""

    @Autowired
    @JvmField
    var thumb: String? = ""//漫画封面

    /**
     * Chapter to open first; 0 means none was given, and chapterListResult then takes the first
     * chapter of the first page. While this id is missing from the loaded list, chapterListResult
     * keeps requesting further pages.
     */
    @Autowired
    @JvmField
    var chapterId = 0

    /**
     * Page within the reading chapter, taken from the listorder of the first visible page. It is
     * saved with the read history on exit and reset to 0 when ivBefore, ivNext or a chapter page
     * fetch loads another chapter.
     */
    @Autowired
    @JvmField
    var chapterIndex = 0

    /**
     * When true, checkNeedPay never reports that payment is needed for a paid chapter. It either
     * lets the chapter through or shows CustomTipDialog.
     */
    @Autowired
    @JvmField
    var isCustom = false//是否是定制付费剧

    /**
     * Starts at 0 and is read from the KEY_COMIC_INDEX extra on the first previewListResult. Once
     * it holds a positive value the restore scroll is not requested again; if the extra is 0 or
     * missing, the extra is read again on each later previewListResult.
     */
    private var historyIndex = 0

    /**
     * 1-based page of the chapter list that was requested last. It is incremented before each
     * further request, and chapterListResult uses the value 1 to decide between replacing the list
     * and appending to it.
     */
    private var chapterPage = 1//当前章节页码

    /**
     * Copied from viewModel.totalResult whenever a chapter page arrives. It stays 0 until then, so
     * before that ivNext always reports that this is the last chapter.
     */
    private var totalChapter = 0//总章节数目
    /**
     * Index into chapterAdapter.data of the chapter being read. Chapter clicks, the previous and
     * next buttons, chapter-list results and the scroll listener all change it, and several
     * callers index chapterAdapter.data with it directly.
     */
    var readingIndex = 0//正在阅读第几章
    private var currentChapterTotalNum = 0
    private var comicChapterList: List<ComicChapterBean> = ArrayList<ComicChapterBean>()

    private lateinit var loadMoreFootView: View
    /**
     * Views inside the footer inflated in initData. The chapter-list observers hide the progress
     * bar and change the text once a chapter page comes back empty.
     */
    private lateinit var loadMoreProgress: ProgressBar
    private lateinit var loadMoreTextView: TextView

    /**
     * Name of the chapter from the last previewListResult, used by the seek bar for the page
     * label. The scroll listener shows each visible page's own name instead and does not update
     * this field.
     */
    private var currentChapterName = ""//本章名字
    /**
     * This label and the two below come from the last previewListResult. When one is empty,
     * initPaymentChapter falls back to its built-in text.
     */
    private var unLockText = ""//解锁按钮
    private var openVipText = ""
    private var openVipTip = ""

    private var isShowLogin = false//是否显示登录
    /**
     * Created on the first custom-chapter check and then kept. Because checkNeedPay creates it
     * only while this is null, the tip dialog is shown once per activity instance even though
     * checkNeedPay runs on every scroll callback.
     */
    private var customTipDialog: CustomTipDialog? = null
    private var isResilience = false
    override fun getLayout(): Int {
        return R.layout.activity_preview
    }

    /**
     * A true SpComicReader.screenOrientation means portrait. initView later reads the
     * requestedOrientation set here to choose the list direction.
     */
    override fun initScreenOrientation() {
        requestedOrientation = if (SpComicReader.screenOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun initSuperData() {
        RouterHelper.inject(this)
    }


    /**
     * Shows the loading state and requests chapter page 1. The result arrives in
     * chapterListResult, which picks the starting chapter and asks for its pages.
     */
    override fun initData() {
        showLoading()
        viewModel.getChapterList(comicId, chapterPage, true)
        val footView = LayoutInflater.from(this)
            .inflate(R.layout.load_more_foot_view, null, false)
        loadMoreFootView = footView
        loadMoreProgress = footView.findViewById(R.id.pb_loading)!!
        loadMoreTextView = footView.findViewById(R.id.tv_loading)!!
    }

    override fun initView() {
        // Moves the menus off screen before making them visible, so they start hidden.
        hideLayout()
        chapterAdapter = ComicPreviewChapterAdapter()
        binding.includeChapter.rvChapter.apply {
            layoutManager = LinearLayoutManager(this@PreviewActivity)
            adapter = chapterAdapter
        }
        binding.includeChapter.tvComicName.text = comicName

        // The display size in pixels at this moment is passed as width and height to
        // ComicPreviewAdapter.
        val metrics = DisplayMetrics()
        val window = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        window.defaultDisplay.getMetrics(metrics)

        previewAdapter =
            ComicPreviewAdapter(this@PreviewActivity, metrics.widthPixels, metrics.heightPixels)

        // A true saved previewOrientation gives vertical paging. Otherwise the list is horizontal,
        // except in landscape, where it is always vertical. Example: previewOrientation false in
        // landscape gives a vertical list, and initConfigInfo then checks the vertical button
        // because it reads canScrollVertically.
        preCacheLayoutManager = if (SpComicReader.previewOrientation) { //竖向
            PreCacheLayoutManager(this@PreviewActivity)
        } else {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                PreCacheLayoutManager(this@PreviewActivity)
            } else {
                PreCacheLayoutManager(
                    this@PreviewActivity, RecyclerView.HORIZONTAL, false
                )
            }
        }

        binding.rvPreview.apply {
            adapter = previewAdapter
            layoutManager = preCacheLayoutManager
        }
        initConfigInfo()
    }

    /**
     * 按保存的设置初始化设置面板、页码显示、亮度和夜间模式（在 initListener 之前，不触发监听）
     */
    private fun initConfigInfo() {
        val setting = binding.includeSetting
        binding.tvCurrPager.visibility = if (SpComicReader.isShowChapter) View.VISIBLE else View.GONE
        setting.switchChapter.isChecked = SpComicReader.isShowChapter
        // Stored quality 1 selects low and 3 selects high; any other stored value, including 2,
        // selects medium.
        setting.rgPictureQuality.check(
            when (SpComicReader.pictureQuality) {
                1 -> setting.rbPictureQualityLow.id
                3 -> setting.rbPictureQualityHigh.id
                else -> setting.rbPictureQualityMedium.id
            }
        )
        setting.rgScreenOrientation.check(if (SpComicReader.screenOrientation) setting.rbScreenPortrait.id else setting.rbScreenLandscape.id)
        // Taken from the actual layout manager rather than the saved preference, because landscape
        // forces a vertical list even when the preference says horizontal.
        setting.rgPreviewOrientation.check(if (preCacheLayoutManager.canScrollVertically()) setting.rbPreviewVertical.id else setting.rbPreviewHorizontal.id)
        // The direction choice is hidden in landscape, where the list is always vertical.
        if (!SpComicReader.screenOrientation) {
            setting.llPreviewOrientation.visibility = View.GONE
        }
        // The range 0..255 matches the value that the brightness listener passes to
        // AppBrightness.changeAppBrightness and saves.
        setting.seekBarBrightness.max = 255
        setting.seekBarBrightness.progress = SpComicReader.appBrightness
        AppBrightness.iniAppNightModel(this)
        // The saved brightness is applied only outside night mode; in night mode only
        // iniAppNightModel is applied.
        if (!SpNightMode.isNightModel()) {
            AppBrightness.changeAppBrightness(this, SpComicReader.appBrightness)
        }
        initNightModelStatus()
    }

    override fun initListener() {
        // Time of the last accepted tap. It is captured by the touch callback below, so it lives
        // only in that closure.
        var clickSec = 0L
        binding.srlPreview.setEnableLoadMore(false)
        binding.rvPreview.setEnableScale(true)//支持缩放


        binding.rvPreview.addOnScrollListener(onPreviewScrollListener)
        // 200ms 内的第二次点击取消菜单切换
        binding.rvPreview.setTouchCallBack {
            // A single tap schedules sleepResult after 200 ms through sleepSecond, and a second
            // tap inside that window cancels it. Example: taps at 0 ms and 150 ms cause no menu
            // change, and the second tap leaves clickSec unchanged because it returns early.
            if (System.currentTimeMillis() - clickSec < 200) {
                viewModel.cancelSleepSecond()
                return@setTouchCallBack
            }
            viewModel.sleepSecond(200)
            // A tap made during a drag or fling schedules the toggle and cancels it at once, but
            // still records clickSec.
            if (isScrolling) viewModel.cancelSleepSecond()
            clickSec = System.currentTimeMillis()
        }
        binding.includeToolbar.toolbar.setNavigationOnClickListener {
            // Saves read history for the current chapter only when readingIndex lies inside the
            // loaded list, then returns RouterPaths.BACK_PREVIEW to the caller, as onBackPressed
            // does.
            if (chapterAdapter.data.isNotEmpty() && readingIndex < chapterAdapter.data.size) {
                viewModel.addOnlineReadHistory(
                    comicId,
                    chapterAdapter.data[readingIndex].cartoonid,
                    chapterIndex
                )
            }
            setResult(RouterPaths.BACK_PREVIEW)
            finish()
        }
        binding.includeBottomMenu.tvMenu.setOnClickListener(this)
        binding.includeBottomMenu.tvNightModel.setOnClickListener(this)
        binding.includeBottomMenu.ivBefore.setOnClickListener(this)
        binding.includeBottomMenu.ivNext.setOnClickListener(this)
        binding.includeBottomMenu.tvSetting.click {
            switchSettingMenu()
        }
        // Reveals the toolbar and bottom menu, pushes the settings panel out and lifts the banner
        // above the bottom menu by its height plus 20. The shadow touch handler,
        // switchTopAndBottomMenu and initPaymentChapter repeat the same sequence.
        previewAdapter.setOnLoadingClick {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ViewCompat.animate(binding.includeBottomMenu.llBottom).translationY(0F).duration = 300
            ViewCompat.animate(binding.includeToolbar.toolbar).translationY(0F).duration = 300
            ViewCompat.animate(binding.includeSetting.llSetting)
                .translationY(binding.includeSetting.llSetting.height.toFloat()).duration = 300
            binding.adBanner.setMargins(0, 0, 0, binding.includeBottomMenu.llBottom.height + 20)
        }

        //章节购买模块
        binding.includePaymentChapter.btnUnlock.click {
            // The balance comes from the locally saved user info, which userInfoResult and
            // unLockResult keep up to date.
            val coins = SpUser.getUserInfo().coins
            // The unlock goes ahead when coins equal the amount exactly; unLockResult.index is
            // later used to find which chapter to mark as bought.
            if (coins >= chapterAdapter.data[readingIndex].amount) {
                showLoading()
                viewModel.unLockComic(chapterAdapter.data[readingIndex].cartoonid, readingIndex)
            } else {
                // not enough coins: open the recharge center
                RouterHelper.build("/my/RechargeCenterActivity")
                    .withInt("comic_id", comicId)
                    .withInt("chapter_id", chapterId).navigation(this, 10008)
            }
        }

        // onActivityResult branches only on the result code, not on this request code 10009.
        // Result 10008 marks the chapter bought and reloads it, and result 10009 reopens the
        // payment panel.
        binding.includePaymentChapter.btnOpenVip.click {
            RouterHelper.build("/vip/VipPayActivity")
                .withInt("comic_id", comicId)
                .withInt("chapter_id", chapterId).navigation(this, 10009)
        }

        // Only releasing the thumb has an effect. Progress changes during the drag are ignored, so
        // the list jumps once.
        binding.includeBottomMenu.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    // Progress 0 is shown as page 1 because page numbers start at 1. The page is
                    // counted from the reading chapter's first page among the loaded pages.
                    updateCurrPagerProcess(
                        if (it.progress == 0) 1 else it.progress,
                        it.max,
                        currentChapterName
                    )
                    val readingId = chapterAdapter.data.getOrNull(readingIndex)?.cartoonid
                    val first = previewAdapter.data.indexOfFirst { page -> page.cartoonid == readingId }
                    // Example: the reading chapter's first page is at list position 12 and the
                    // thumb stops at 5, so position 12 + 5 - 1 = 16 is shown. Progress 0 is raised
                    // to 1 and lands on the chapter's first page.
                    binding.rvPreview.scrollToPosition(first + maxOf(it.progress, 1) - 1)
                }
            }
        })

        binding.includeSetting.seekBarBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    // Brightness is applied and saved only on release, using the bar's 0..255
                    // value.
                    AppBrightness.changeAppBrightness(this@PreviewActivity, it.progress)
                    SpComicReader.saveAppBrightness(it.progress)
                }
            }

        })

        // An open settings panel (translationY 0) is closed first. The chosen quality is then
        // saved as 1 for low, 2 for medium or 3 for high.
        binding.includeSetting.rgPictureQuality.setOnCheckedChangeListener { _, _ ->
            if (binding.includeSetting.llSetting.translationY == 0F) {
                switchSettingMenu()
            }
            if (binding.includeSetting.rbPictureQualityLow.isChecked) {
                SpComicReader.savePictureQuality(1)
            } else if (binding.includeSetting.rbPictureQualityMedium.isChecked) {
                SpComicReader.savePictureQuality(2)
            } else if (binding.includeSetting.rbPictureQualityHigh.isChecked) {
                SpComicReader.savePictureQuality(3)
            }
        }

        binding.includeSetting.rgScreenOrientation.setOnCheckedChangeListener { _, _ ->
            if (binding.includeSetting.llSetting.translationY == 0F) {
                switchSettingMenu()
            }
            // The branch reads the current requestedOrientation, not which button is checked, so
            // each change flips between portrait and landscape. Going to landscape also forces a
            // vertical list and hides the direction choice, matching initView.
            requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (binding.includeSetting.llPreviewOrientation.visibility == View.GONE) {
                    binding.includeSetting.llPreviewOrientation.visibility = View.VISIBLE
                }
                SpComicReader.saveScreenOrientation(true)
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                binding.includeSetting.llPreviewOrientation.visibility = View.GONE
                preCacheLayoutManager = PreCacheLayoutManager(
                    this@PreviewActivity
                )
                binding.rvPreview.layoutManager = preCacheLayoutManager
                SpComicReader.saveScreenOrientation(false)
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        binding.includeSetting.rgPreviewOrientation.setOnCheckedChangeListener { _, _ ->
            if (binding.includeSetting.llSetting.translationY == 0F) {
                switchSettingMenu()
            }
            if (binding.rvPreview.layoutManager != null) {
                // This also flips rather than reading the checked button. A vertical list becomes
                // horizontal and a horizontal one becomes vertical, and the new direction is saved
                // as previewOrientation, where true means vertical.
                preCacheLayoutManager = if (binding.rvPreview.layoutManager?.canScrollVertically() as Boolean) {
                    SpComicReader.savePreviewOrientation(false)
                    PreCacheLayoutManager(
                        this@PreviewActivity,
                        RecyclerView.HORIZONTAL, false
                    )
                } else {
                    SpComicReader.savePreviewOrientation(true)
                    PreCacheLayoutManager(
                        this@PreviewActivity
                    )
                }
                binding.rvPreview.layoutManager = preCacheLayoutManager
            }
        }

        // The choice is saved at once and shows or hides the page label. Unlike the radio groups,
        // this switch does not close the settings panel.
        binding.includeSetting.switchChapter.setOnCheckedChangeListener { _, isChecked ->
            SpComicReader.saveShowChapter(isChecked)
            binding.tvCurrPager.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        // Side-panel paging asks for the next chapter page, and chapterListResult appends it
        // because chapterPage is no longer 1.
        chapterAdapter.loadMoreModule.setOnLoadMoreListener {
            if (chapterAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                //数据请求完毕,停止加载
                return@setOnLoadMoreListener
            }
            chapterPage += 1
            viewModel.getChapterList(comicId, chapterPage, true)
        }

        // Tapping a chapter makes it the reading chapter, replaces all loaded pages with that
        // chapter's pages and closes the side panel.
        chapterAdapter.setOnItemClick {
            showLoading()
            readingIndex = it
            viewModel.getPreviewList(chapterAdapter.data[readingIndex].cartoonid)
            switchRightMenu()
        }

        previewAdapter.loadMoreModule.setOnLoadMoreListener {
            // Reaching the end of the last loaded chapter with no next chapter in the list means
            // the next chapter page has to be fetched first. The chapterListLoadMoreResult
            // observer then loads that page's first chapter. The chapter appended last is the one
            // at the end of the pages (readingIndex may still be on an earlier, short one).
            val lastIndex = chapterAdapter.data.indexOfFirst { it.cartoonid == previewAdapter.data.last().cartoonid }
            // Example: 20 chapters are loaded and the last page belongs to index 19, so 20 >= 20
            // requests the next chapter page. If the last page belonged to index 7, the pages of
            // chapter 8 would be appended instead.
            if (lastIndex + 1 >= chapterAdapter.data.size) { //分页，数据已经被加载完毕
                chapterPage += 1
                viewModel.getChapterListLoadMore(comicId, chapterPage, true)
            } else {
                viewModel.getNextPreviewList(chapterAdapter.data[lastIndex + 1].cartoonid)
            }
        }
        binding.srlPreview.setRefreshHeader(PreviewRefreshHeader(this))
        // Pulling down requests the chapter before readingIndex. previewLastListResult then puts
        // its pages at the top and scrolls back to the page that was first before.
        binding.srlPreview.setOnRefreshListener {
            if (readingIndex > 0) {
                viewModel.getLastPreviewList(chapterAdapter.data[readingIndex - 1].cartoonid)
            } else {
                binding.srlPreview.finishRefresh()
                ToastUtil.showToast("已经是第一章了~")
            }
        }
        // While the shadow is visible it consumes every touch. With the chapter panel open, a
        // touch closes that panel; otherwise the payment panel for the reading chapter is shown
        // again with the menus revealed.
        binding.viewShadow.setOnTouchListener { _, _ ->
            if (binding.includeChapter.llRightLayout.translationX == 0F) {
                switchRightMenu()
            } else {
                //选择支付章节
                initPaymentChapter(true, chapterAdapter.data[readingIndex].amount)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                ViewCompat.animate(binding.includeBottomMenu.llBottom).translationY(0F).duration = 300
                ViewCompat.animate(binding.includeToolbar.toolbar).translationY(0F).duration = 300
                ViewCompat.animate(binding.includeSetting.llSetting)
                    .translationY(binding.includeSetting.llSetting.height.toFloat()).duration = 300
                binding.adBanner.setMargins(0, 0, 0, binding.includeBottomMenu.llBottom.height + 20)
            }
            //防止事件穿透
            true
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.includeBottomMenu.tvMenu -> {
                // The top and bottom menus are hidden first if they are showing. The chapter panel
                // is then toggled and scrolled so the chapter marked as recently read is in view.
                if (binding.includeBottomMenu.llBottom.translationY == 0F) {
                    switchTopAndBottomMenu()
                }
                //切换章节
                switchRightMenu()
                val position = TransformChapterStatusUtil.getRecentReadingPosition(chapterAdapter.data)
                if (position != -1) {
                    binding.includeChapter.rvChapter.scrollToPosition(position)
                    // scrollToPositionWithOffset(position, 0) puts that row at the top edge, which
                    // plain scrollToPosition does not guarantee.
                    val layoutManager = binding.includeChapter.rvChapter.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
            binding.includeBottomMenu.tvNightModel -> {
                // Flips the saved night mode, updates the button, lets AppBrightness apply the
                // mode, then saves the brightness AppBrightness reports and shows it on the
                // slider.
                SpNightMode.saveNightModel(!SpNightMode.isNightModel())
                initNightModelStatus()
                AppBrightness.iniAppNightModel(this@PreviewActivity)
                SpComicReader.saveAppBrightness(AppBrightness.getAppBrightness(this@PreviewActivity).toInt())
                binding.includeSetting.seekBarBrightness.progress = SpComicReader.appBrightness
            }
            binding.includeBottomMenu.tvSetting -> {
                switchSettingMenu()
            }
            binding.includeBottomMenu.ivBefore -> {
                // Going back resets chapterIndex to 0 and replaces the loaded pages with the
                // previous chapter's pages.
                if (readingIndex == 0) {
                    showToast("已经是第一章了")
                } else {
                    readingIndex -= 1
                    showLoading()
                    chapterIndex = 0
                    viewModel.getPreviewList(chapterAdapter.data[readingIndex].cartoonid)
                }
            }
            binding.includeBottomMenu.ivNext -> {
                // totalChapter counts all chapters, while chapterAdapter may hold only the pages
                // fetched so far. Example: 30 chapters, 20 loaded, readingIndex 19. readingIndex
                // becomes 20, which equals the list size, so the next chapter page is requested
                // and chapterListResult loads that chapter's pages once it arrives.
                if (totalChapter > readingIndex + 1) {
                    readingIndex += 1
                    if (readingIndex == chapterAdapter.data.size) { //分页，数据已经被加载完毕
                        chapterPage += 1
                        viewModel.getChapterList(comicId, chapterPage, true)
                    } else {
                        showLoading()
                        chapterIndex = 0
                        viewModel.getPreviewList(chapterAdapter.data[readingIndex].cartoonid)
                    }
                } else {
                    showToast("已经是最后一章了")
                }
            }
        }
    }

    override fun initResponseListener() {
        // Each observer is tied to this activity's lifecycle, so results that arrive after it is
        // destroyed are not delivered.
        super.initResponseListener()
        // Serves the first load, side-panel paging and the page fetch started by ivNext. An empty
        // page ends side-panel paging and changes the footer text.
        viewModel.chapterListResult.observe(this) {
            chapterAdapter.loadMoreModule.loadMoreComplete()
            if (it.isEmpty()) {
                //空数据
                loadMoreProgress.visibility = View.GONE
                loadMoreTextView.text = "没有更多啦"
                chapterAdapter.loadMoreModule.loadMoreEnd()
                return@observe
            }
            comicChapterList = it
            // Page 1 replaces the list, so a repeated first request does not duplicate chapters.
            if (chapterPage == 1) {
                chapterAdapter.setList(it)
            } else {
                chapterAdapter.addData(it)
            }
            // totalResult is read as it stands when this page arrives; if it has no value yet,
            // totalChapter keeps its old value.
            viewModel.totalResult.value?.let { total ->
                totalChapter = total
                if (chapterAdapter.data.size >= total) {
                    //数据加载完毕,停止加载
                    chapterAdapter.loadMoreModule.loadMoreEnd()
                }
            }
            if (chapterId == 0) {//默认取第一章
                chapterId = it[0].cartoonid
            }


            // Once pages are showing, a later chapter page only extends the chapter list. It
            // changes neither readingIndex nor the loaded pages unless ivNext asked for it.
            if (previewAdapter.data.isNotEmpty()) { //重走chapterListResult
                // ivNext left readingIndex on the first chapter of this page: load it now.
                if (readingIndex == chapterAdapter.data.size - it.size) {
                    showLoading()
                    chapterIndex = 0
                    viewModel.getPreviewList(chapterAdapter.data[readingIndex].cartoonid)
                }
                return@observe
            } else if (chapterAdapter.data.any { data -> data.cartoonid == chapterId }) {
                // First load: the requested chapter is found among the loaded chapters and its
                // pages are loaded. If a chapter id appears more than once, the last match wins.
                chapterAdapter.data.forEachIndexed { index, comicChapterBean ->
                    if (comicChapterBean.cartoonid == chapterId) {
                        readingIndex = index
                    }
                }
                viewModel.getPreviewList(chapterId)
            } else {
                //没有对应的章节,加载下一页
                chapterPage++
                viewModel.getChapterList(comicId, chapterPage, true)
            }
            // Only the first-load paths reach this line, because the earlier returns skip it; the
            // label is built from totalChapter.
            binding.includeChapter.tvComicNum.text = "${totalChapter}chapter"
        }
        // Triggered by the page list's load-more at the end of the last loaded chapter. An empty
        // page ends both chapter-list and page-list loading; otherwise the chapters are appended
        // and the first chapter of the new page has its pages appended.
        viewModel.chapterListLoadMoreResult.observe(this) {
            if (it.isEmpty()) {
                //空数据
                loadMoreProgress.visibility = View.GONE
                loadMoreTextView.text = "No more chapter"
                chapterAdapter.loadMoreModule.loadMoreEnd()
                previewAdapter.loadMoreModule.loadMoreEnd()
                return@observe
            }
            chapterAdapter.addData(it)
            viewModel.totalResult.value?.let { total ->
                totalChapter = total
                if (chapterAdapter.data.size >= total) {
                    //数据加载完毕,停止加载
                    chapterAdapter.loadMoreModule.loadMoreEnd()
                }
            }
            viewModel.getNextPreviewList(it[0].cartoonid) //一分页自动加载下一章的数据
            return@observe
        }

        // Replaces all loaded pages with one chapter and jumps to its first page. stackFromEnd is
        // cleared first because delayScrollResult may have set it.
        viewModel.previewListResult.observe(this) {
            previewAdapter.loadMoreModule.loadMoreComplete()
            (binding.rvPreview.layoutManager as LinearLayoutManager).stackFromEnd = false
            previewAdapter.setList(it.list)
            (binding.rvPreview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
            currentChapterName = it.name
            currentChapterTotalNum = it.count   //获取本章节有多少页面
            unLockText = it.btn1
            openVipText = it.btn2
            openVipTip = it.btn2_tip
            updateReadingCheck()
            if (it.list.isNotEmpty()) {
                // Page load-more ends only when the whole chapter list is loaded and this chapter
                // is its last one; otherwise it stays on so the next chapter can be appended.
                if (chapterAdapter.data.isNotEmpty() && chapterAdapter.data.size == totalChapter) {
                    if (it.cartoonid == chapterAdapter.data[chapterAdapter.data.size - 1].cartoonid) {
                        previewAdapter.loadMoreModule.loadMoreEnd()
                    }
                }
            }
            // Hides the touch shield left by a paid chapter; the payment panel's own visibility is
            // not changed here.
            binding.viewShadow.visibility = View.GONE

            //初始化滚动到当前章节
            if (historyIndex == 0) {
                // Example: an extra of 15 calls waitScroll(15), and waitScrollResult later scrolls
                // to position 14.
                historyIndex = intent.getIntExtra("KEY_COMIC_INDEX", 0)
                if (historyIndex > 0) {
                    viewModel.waitScroll(historyIndex)
                }
            }
            // A chapter without pages shows page 0 of 0. This assumes readingIndex is valid for
            // chapterAdapter.data.
            updateCurrPagerProcess(it.list.firstOrNull()?.listorder ?: 0, it.list.size, it.name)

            // Checks payment for readingIndex, which the first-load path set to the requested
            // chapter. isShowPayment keeps the panel from being set up twice.
            val amount = chapterAdapter.data[readingIndex].amount
            val isBuy = chapterAdapter.data[readingIndex].is_buy
            if (checkNeedPay(amount, isBuy, chapterAdapter.data[readingIndex].name)) {
                if (!isShowPayment) {
                    initPaymentChapter(true, chapterAdapter.data[readingIndex].amount)
                }
            }
            hideLoading()
        }
        // Pages prepended by pull-to-refresh. The refresh indicator is stopped, and delayScroll
        // receives the number of inserted pages, which is the new position of the page that was
        // first before.
        viewModel.previewLastListResult.observe(this) {
            if (binding.srlPreview.isRefreshing) {
                binding.srlPreview.finishRefresh()
            }
            previewAdapter.addData(0, it.list)
            viewModel.delayScroll(it.list.size)
            return@observe
        }
        viewModel.previewNextListResult.observe(this) {
            // The load-more state is completed first so that another request can start from the
            // new end.
            previewAdapter.loadMoreModule.loadMoreComplete()
            previewAdapter.addData(it.list)
            if (it.list.isNotEmpty()) {
                // As in previewListResult, load-more stops only after the comic's last chapter.
                if (chapterAdapter.data.size == totalChapter && it.cartoonid == chapterAdapter.data[chapterAdapter.data.size - 1].cartoonid) {
                    previewAdapter.loadMoreModule.loadMoreEnd()
                }
            }
            return@observe
        }
        // Fires 200 ms after a tap. It closes whichever panel is open, checking the chapter panel
        // before settings, and toggles the top and bottom menus only when neither is open and the
        // list is not scrolling.
        viewModel.sleepResult.observe(this) {
            if (binding.includeChapter.llRightLayout.translationX == 0F) {
                switchRightMenu()
            } else if (binding.includeSetting.llSetting.translationY == 0F) {
                switchSettingMenu()
            } else if (!isScrolling) {
                switchTopAndBottomMenu()
            }
        }
        // An offset of 360 from the top leaves part of the prepended chapter visible above the old
        // first page. stackFromEnd is then set and stays until previewListResult clears it.
        viewModel.delayScrollResult.observe(this, {
            (binding.rvPreview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it, 360)
            (binding.rvPreview.layoutManager as LinearLayoutManager).stackFromEnd = true
        })
        // Converts the 1-based history page into a 0-based list position.
        viewModel.waitScrollResult.observe(this,{
             (binding.rvPreview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it - 1, 0)
        })

        // Saves the new coin balance, marks the unlocked chapter as free and bought so
        // checkNeedPay lets it pass, reloads its pages and hides the payment panel.
        viewModel.unLockResult.observe(this) {
            hideLoading()
            showToast("解锁成功!")
            SpUser.userInfo.apply {
                coins = it.coins
                SpUser.saveUserInfo(this)
            }
            if (chapterAdapter.data.isNotEmpty()) {
                chapterAdapter.data[it.index].apply {
                    amount = 0
                    is_buy = 1
                }
                viewModel.getPreviewList(chapterAdapter.data[it.index].cartoonid)
            }
            initPaymentChapter(false)
        }

        // Balance requested by initPaymentChapter. It updates the saved user and replaces the
        // balance shown on the payment panel.
        viewModel.userInfoResult.observe(this) {
            SpUser.userInfo.apply {
                coins = it.coins
                SpUser.saveUserInfo(this)
            }
            binding.includePaymentChapter.tvCurrentBalance.text = "${it.coins} J币"
        }
        // This observer only ends the loading state.
        viewModel.showMsg.observe(this) {
            hideLoading()
        }

        // Each saved history entry is posted as a HistoryAddEvent through EventBusHelper.
        viewModel.onlineHistoryResult.observe(this) {
            EventBusHelper.post(HistoryAddEvent())
        }
    }

    /**
     * 隐藏底部菜单、设置菜单、顶部菜单
     */
    private fun hideLayout() {
        // settingHeight starts from the bottom menu's measured height; switchSettingMenu raises it
        // to the settings panel's laid-out height when that is larger.
        settingHeight = ViewUtils.getViewMeasuredHeight(binding.includeBottomMenu.llBottom).toFloat()
        binding.includeBottomMenu.llBottom.translationY =
            ViewUtils.getViewMeasuredHeight(binding.includeBottomMenu.llBottom).toFloat()
        binding.includeSetting.llSetting.translationY =
            ViewUtils.getViewMeasuredHeight(binding.includeSetting.llSetting).toFloat()
        // The toolbar is moved up by its own height plus the status bar height, so it clears the
        // top edge while the status bar is hidden.
        binding.includeToolbar.toolbar.translationY =
            -ViewUtils.getViewMeasuredHeight(binding.includeToolbar.toolbar).toFloat() - ImmersionBar.getStatusBarHeight(
                this
            )
        // The chapter panel is parked one screen width to the left; switchRightMenu later uses the
        // panel's own width instead.
        binding.includeChapter.llRightLayout.translationX = -ScreenUtil.getScreenWidth().toFloat()
        ImmersionBar.hideStatusBar(window)
        // The panels are made visible only after they have been moved off screen.
        binding.includeBottomMenu.llBottom.visibility = View.VISIBLE
        binding.includeToolbar.toolbar.visibility = View.VISIBLE
        binding.includeSetting.llSetting.visibility = View.VISIBLE
        binding.includeChapter.llRightLayout.visibility = View.VISIBLE
    }

    /**
     * 切换设置菜单显示状态
     */
    internal fun switchSettingMenu() {
        // A translationY of 0 means the settings panel is open, and any other value is treated as
        // closed. Opening it hides the top and bottom menus and leaves fullscreen off.
        if (binding.includeSetting.llSetting.translationY != 0F) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ViewCompat.animate(binding.includeBottomMenu.llBottom).translationY(binding.includeBottomMenu.llBottom.height.toFloat())
                .duration = 300
            ViewCompat.animate(binding.includeToolbar.toolbar).translationY(-binding.includeToolbar.toolbar.height.toFloat())
                .duration = 300
            ViewCompat.animate(binding.includeSetting.llSetting).translationY(0F).duration = 300
        } else {
            // Closing turns fullscreen back on and moves the panel down by settingHeight rather
            // than by its current height.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ViewCompat.animate(binding.includeBottomMenu.llBottom).translationY(binding.includeBottomMenu.llBottom.height.toFloat())
                .duration = 300
            ViewCompat.animate(binding.includeToolbar.toolbar).translationY(-binding.includeToolbar.toolbar.height.toFloat())
                .duration = 300
            if (settingHeight < binding.includeSetting.llSetting.height) {
                //针对布局获取的高度不对
                settingHeight = binding.includeSetting.llSetting.height.toFloat()
            }
            // Example: started in landscape with a 400 px panel at a density where 50 dp is 150
            // px, the first close moves it 550 px. Later closes keep 550 unless the panel grows
            // taller.
            if (!screenOrientation) {
                settingHeight = binding.includeSetting.llSetting.height.toFloat() + DisplayUtils.dp2px(50F).toFloat()
                screenOrientation = true
            }
            ViewCompat.animate(binding.includeSetting.llSetting).translationY(settingHeight).duration = 300
        }
    }

    /**
     * 切换顶部和底部菜单显示状态
     */
    private fun switchTopAndBottomMenu() {
        // A translationY of 0 on the bottom menu means the menus are shown. Showing them also
        // forces the settings panel closed and lifts the banner above the bottom menu; hiding them
        // turns fullscreen back on and sets the banner's bottom margin to 50.
        if (binding.includeBottomMenu.llBottom.translationY != 0F) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ViewCompat.animate(binding.includeBottomMenu.llBottom).translationY(0F).duration = 300
            ViewCompat.animate(binding.includeToolbar.toolbar).translationY(0F).duration = 300
            ViewCompat.animate(binding.includeSetting.llSetting).translationY(binding.includeSetting.llSetting.height.toFloat()).duration = 300
            binding.adBanner.setMargins(0, 0, 0, binding.includeBottomMenu.llBottom.height + 20)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ViewCompat.animate(binding.includeBottomMenu.llBottom).translationY(binding.includeBottomMenu.llBottom.height.toFloat())
                .duration = 300

            ViewCompat.animate(binding.includeToolbar.toolbar).translationY(-binding.includeToolbar.toolbar.height.toFloat())
                .duration = 300
            ViewCompat.animate(binding.includeSetting.llSetting).translationY(binding.includeSetting.llSetting.height.toFloat()).duration = 300
            binding.adBanner.setMargins(0, 0, 0, 50)
        }
    }


    /**
     * 切换右侧菜单显示隐藏
     */
    private fun switchRightMenu() {
        // A translationX of 0 means the panel is open. Opening it scrolls the chapter list to
        // readingIndex; closing it moves the panel left by its own width.
        if (binding.includeChapter.llRightLayout.translationX != 0f) {
            ViewCompat.animate(binding.includeChapter.llRightLayout).translationX(0F).duration = 300
            binding.includeChapter.rvChapter.scrollToPosition(readingIndex)
        } else {
            ViewCompat.animate(binding.includeChapter.llRightLayout)
                .translationX(-binding.includeChapter.llRightLayout.width.toFloat()).duration = 300
        }
    }


    /**
     * 初始化夜间模式下的工具栏
     */
    private fun initNightModelStatus() {
        // Only updates the button's icon and label. Applying night mode is left to AppBrightness
        // at the call sites.
        if (SpNightMode.isNightModel()) {
            binding.includeBottomMenu.tvNightModel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.mipmap.ic_comic_preview_night_select),
                null,
                null
            )
            binding.includeBottomMenu.tvNightModel.text = "Night"
        } else {
            binding.includeBottomMenu.tvNightModel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.mipmap.ic_comic_preview_night_normal),
                null,
                null
            )
            binding.includeBottomMenu.tvNightModel.text = "Day"
        }
    }

    /**
     * 初始化付费章节
     */
    private fun initPaymentChapter(isNeedPayment: Boolean, price: Int = 0) {
        // isShowPayment is set to true even when isNeedPayment is false and is reset in that
        // branch, so after the call it matches whether the panel is shown.
        isShowPayment = true
        if (isNeedPayment) {
            binding.includePaymentChapter.flPaymentChapter.visibility = View.VISIBLE
            binding.includePaymentChapter.tvChapter.text = chapterAdapter.data[readingIndex].name
            binding.includePaymentChapter.tvPrice.text = "$price J币"
            binding.includePaymentChapter.tvCurrentBalance.text = "${SpUser.userInfo.coins} J币"
            // Requests a fresh balance; userInfoResult then overwrites the balance shown just
            // above.
            viewModel.getPersonalInfo()
            binding.includePaymentChapter.btnUnlock.text = if (unLockText.isEmpty()) "立即解锁本章" else unLockText
            binding.includePaymentChapter.btnOpenVip.text = if (openVipText.isEmpty()) "解锁永久会员" else openVipText
            binding.includePaymentChapter.btnOpenVipTip.text = if (openVipTip.isEmpty()) "新人限时秒杀" else openVipTip
            // The shadow view blocks touches on the pages behind the panel, and its touch listener
            // reopens this panel.
            binding.viewShadow.visibility = View.VISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ViewCompat.animate(binding.includeBottomMenu.llBottom).translationY(0F).duration = 300
            ViewCompat.animate(binding.includeToolbar.toolbar).translationY(0F).duration = 300
            ViewCompat.animate(binding.includeSetting.llSetting).translationY(binding.includeSetting.llSetting.height.toFloat()).duration = 300
            binding.adBanner.setMargins(0, 0, 0, binding.includeBottomMenu.llBottom.height + 20)
        } else {  //不需要购买，隐藏
            binding.includePaymentChapter.flPaymentChapter.visibility = View.GONE
            isShowPayment = false
        }
        // The close listener is set again on every call. Closing hides the panel and clears
        // isShowPayment together, keeping the view and the flag in step.
        binding.includePaymentChapter.ivClose.click {
            binding.includePaymentChapter.flPaymentChapter.visibility = View.GONE
            isShowPayment = false
        }
    }

    /**
     * 更新章节列表中正在阅读的标记
     */
    private fun updateReadingCheck() {
        // Returns early when readingIndex is past the loaded chapters, for example while ivNext
        // waits for the next chapter page.
        if (readingIndex >= chapterAdapter.data.size) {
            return
        }
        // Clears every recently flag so that only the reading chapter ends up marked;
        // getRecentReadingPosition in onClick then finds it.
        for (i in 0 until chapterAdapter.data.size) {
            if (chapterAdapter.data[i].recently == 1) {
                chapterAdapter.data[i].recently = 0
            }
        }
        chapterAdapter.data[readingIndex].recently = 1
        // Redraws the whole chapter list. This runs on every scroll callback through
        // onPreviewScrollListener.
        chapterAdapter.notifyDataSetChanged()
    }


    /**
     * 是否需要支付
     */
    private fun checkNeedPay(amount: Int, isBuy: Int, chapterName: String): Boolean {
        // Free chapters, bought chapters, custom chapters and any user_type above 0 all return
        // false, checked in that order. Only the remaining case stores the amount and name and
        // returns true. Example: amount 30, is_buy 0, not custom and user_type 0 give true and set
        // selectPayAmount to 30.
        if (amount == 0) {
            return false
        }
        //已经购买过
        if (isBuy == 1) {
            return false
        }

        //定制剧
        if (isCustom) {
            if (SpUser.userInfo.user_type == 3) {//本身是定制剧用户
                return false
            } else {
                // The dialog is built and shown only while customTipDialog is null, so it appears
                // once. The method returns false either way.
                if (customTipDialog == null) {
                    customTipDialog = CustomTipDialog().apply {
                        setOnItemClick {
                            // Opens the VIP screen with extras id and page and no request code.
                            RouterHelper.build("/vip/VipPayActivity")
                                .withInt("id", comicId)
                                .withInt("page",1)
                                .navigation()
                        }
                        setOnFinishClick {
                            // Finishing from the dialog closes this reading screen.
                            finish()
                        }
                    }
                    DialogHelper.show(customTipDialog!!, this)
                }
                return false
            }
        }

        if (SpUser.userInfo.user_type > 0) {//VIP 不做处理
            return false
        }
        // Stored for onActivityResult, which reopens the payment panel with selectPayAmount when
        // result 10009 comes back.
        selectPayAmount = amount
        selectChapterName = chapterName
        return true
    }

    private var selectChapterName = "" //选择付款章节Name
    private var selectPayAmount = 0 //选择付款章节 Amount

    /**
     * 更新滚动进度
     */
    private fun updateCurrPagerProcess(index: Int, size: Int, currentChapterName: String) {
        // The maximum is set first, so SeekBar does not clamp index to the old maximum.
        binding.includeBottomMenu.seekBar.max = size
        binding.includeBottomMenu.seekBar.progress = index
        // current_set_number receives the chapter name, the page and the page count, in that
        // order.
        binding.tvCurrPager.text =
            String.format(getString(R.string.current_set_number), currentChapterName, index, size)
        // The toolbar title always shows the comic name, never the chapter name.
        binding.includeToolbar.toolbarTitle.text = comicName
        return
    }

    /**
     * On every scroll step the first visible page decides the reading chapter and page.
     * readingIndex, chapterIndex, the page label and the chapter panel's mark follow that page,
     * and reaching a chapter that needs payment stops the scroll.
     */
    private val onPreviewScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            //防止数组异常
            if (firstVisibleItemPosition !in previewAdapter.data.indices) {
                return
            }
            val item = previewAdapter.getItem(firstVisibleItemPosition)
            // Falls back to the first chapter when the page's chapter is not in the list; data[0]
            // needs at least one chapter to be loaded.
            var currentChapterBean = chapterAdapter.data[0]
            chapterIndex = item.listorder
            // Uses the page's own total and name, so scrolling into another chapter switches the
            // label without waiting for previewListResult.
            updateCurrPagerProcess(item.listorder, item.total, item.name)
            for (i in 0 until chapterAdapter.data.size) {
                if (chapterAdapter.data[i].cartoonid == item.cartoonid) {
                    readingIndex = i
                    currentChapterBean = chapterAdapter.data[i]
                }
            }
            updateReadingCheck()

            //拖拽章节的时候判断需不需要支付
            if (checkNeedPay(currentChapterBean.amount, currentChapterBean.is_buy, currentChapterBean.name)) {
                // stopScroll runs on every step while the chapter still needs payment, even when
                // the panel is already shown, so a fling is halted each time.
                if (!isShowPayment) {
                    initPaymentChapter(true, currentChapterBean.amount)
                    recyclerView.stopScroll()
                } else {
                    recyclerView.stopScroll()
                }
            }
            return
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // Dragging and settling both count as scrolling; only the idle state clears the
                // flag.
                RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                RecyclerView.SCROLL_STATE_SETTLING -> isScrolling = true
                RecyclerView.SCROLL_STATE_IDLE -> isScrolling = false
            }
            return
        }
    }

    override fun onBackPressed() {
        // Saves the current chapter and page to the online history only when readingIndex lies
        // inside the loaded list, then returns RouterPaths.BACK_PREVIEW.
        if (chapterAdapter.data.isNotEmpty() && readingIndex < chapterAdapter.data.size) {
            viewModel.addOnlineReadHistory(
                comicId,
                chapterAdapter.data[readingIndex].cartoonid,
                chapterIndex
            )
        }
        setResult(RouterPaths.BACK_PREVIEW)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 10008 comes back from a successful purchase screen; after a VIP purchase the
        // current chapter is marked as bought locally and reloaded. Result 10009 puts the payment
        // prompt back, using the amount saved by the last checkNeedPay call.
        if (resultCode == 10008) {
            if (requestCode == 10008 && chapterAdapter.data.isNotEmpty()) {
                // Back from a paid recharge: the chapter is bought on the server with the new coins.
                showLoading()
                viewModel.unLockComic(chapterAdapter.data[readingIndex].cartoonid, readingIndex)
                return
            }
            // Reached for result 10008 with any request code other than 10008. The panel is
            // hidden, and the reading chapter is marked free and bought locally before its pages
            // are reloaded.
            initPaymentChapter(false)
            if (chapterAdapter.data.isNotEmpty()) {
                chapterAdapter.data[readingIndex].apply {
                    amount = 0
                    is_buy = 1
                }
                showLoading()
                viewModel.getPreviewList(chapterAdapter.data[readingIndex].cartoonid)
            }
        } else if (resultCode == 10009) {
            initPaymentChapter(true, selectPayAmount)
        }
    }
}
