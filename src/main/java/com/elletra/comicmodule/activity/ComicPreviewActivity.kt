/*
 * Shows one comic's pages in a scrollable RecyclerView, with a paged chapter list in a sliding
 * side panel, a bottom menu, a settings panel and a payment overlay for locked chapters. The view
 * model loads chapter-list pages through getChapterList and chapter content through
 * getChapterData, tagged with a request kind; LiveData observers pass the results to
 * handleComicChapterListResult and handleComicChapterDataResult, which replace, append or prepend
 * pages, or show the overlay instead. The two handlers share comicIndex, chapterPage, loadingIndex
 * and the flags isLoading, isNeedMore, isPageMore, isComicLoadMore and isLastAutoPage, which
 * decide what each request is for and which request comes next. Reader settings are read from and
 * saved to SpComicReader. Menus open and close by animated translation, and a translation of 0
 * always means a panel is on screen. A tap on the pages starts a 200 ms delay in the view model; a
 * second quick tap cancels it, so only a single tap toggles the menus.
 */
package com.elletra.comicmodule.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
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

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.gyf.immersionbar.ImmersionBar
import com.elletra.basicmodule.ad.AdManager
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.bean.UserBean
import com.elletra.basicmodule.db.config.SpComicReader
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.event.CloseAdNowEvent
import com.elletra.basicmodule.event.CollectionStatusEvent
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.HistoryStatusEvent
import com.elletra.basicmodule.event.UpdateDetailsEvent
import com.elletra.basicmodule.ktx.click
import com.elletra.basicmodule.ktx.setMargins
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.AppBrightness
import com.elletra.basicmodule.utils.DisplayUtils
import com.elletra.basicmodule.utils.ScreenUtil
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.ViewUtils
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.comicmodule.R
import com.elletra.comicmodule.adapter.ComicPreviewAdapter
import com.elletra.comicmodule.adapter.ComicPreviewChapterAdapter
import com.elletra.comicmodule.bean.ComicChapterBean
import com.elletra.comicmodule.bean.ComicPreviewBean
import com.elletra.comicmodule.bean.ComicPreviewWrapperBean
import com.elletra.comicmodule.bean.WalletBalanceBean
import com.elletra.comicmodule.databinding.ActivityComicPreviewBinding
import com.elletra.comicmodule.dialog.CustomTipDialog
import com.elletra.comicmodule.utils.PreCacheLayoutManager
import com.elletra.comicmodule.utils.TransformChapterStatusUtil
import com.elletra.comicmodule.viewmodel.ComicDetailViewModel
import com.silas.pay.PaySuccessEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener so that the five bottom-menu views share onClick, which picks
 * the action by comparing the clicked view against each binding field.
 */
class ComicPreviewActivity : BaseMvvmActivity<ActivityComicPreviewBinding, ComicDetailViewModel>(),
    View.OnClickListener {

    /**
     * Offset that moves the settings panel below the screen. hideLayout seeds it with the measured
     * height of the bottom menu, and switchSettingMenu raises it to at least the panel's own
     * height.
     */
    private var settingHeight: Float = 0F
    /**
     * Comic whose chapters are read. It comes from the intent and is sent with every chapter-list,
     * content and history request.
     */
    private var comicId = 0
    /**
     * Id of the chapter to open and the one sent to unLock. An intent value of 0 is replaced by
     * the first chapter of the first list page in handleComicChapterListResult.
     */
    private var chapterId = 0
    /**
     * True while the page list is dragged or settling. It stops taps from toggling the top and
     * bottom menus mid-scroll.
     */
    private var isScrolling = false
    private var cartoonIdCache = 0
    /**
     * Position in comicChapterAdapter.data of the chapter being read. onScrolled keeps it in step
     * with the first visible page. ivNext can briefly push it to the adapter size while the next
     * list page is still loading, which is why updateCheck guards it.
     */
    private var comicIndex = 0
    /**
     * Page number of the last chapter-list request, starting at 1. It is raised before each
     * request for a further page, and handleComicChapterListResult replaces the list on page 1 but
     * appends on any later page.
     */
    private var chapterPage = 1

    /**
     * Title passed in the intent, shown at the top of the chapter panel.
     */
    private var comicName = ""
    /**
     * Blocks the bottom-edge trigger in onScrolled while its content or list request is on its
     * way. It is cleared by every content result and by showMsg.
     */
    private var isLoading = false
    /**
     * Set in handleUserInfoResult by comparing the user's coins with the chapter price. It decides
     * whether btnUnlock unlocks at once or opens the VIP payment page.
     */
    private var isEnoughPay = false
    private lateinit var comicChapterAdapter: ComicPreviewChapterAdapter
    private lateinit var comicPreviewAdapter: ComicPreviewAdapter

    private var comicPreviewList = ArrayList<ComicPreviewBean>()
    private var comicChapterList: MutableList<ComicChapterBean> = ArrayList()

    /**
     * Footer views inflated once in initView. Their text and progress bar report loading, failure
     * and the end of the chapters.
     */
    private lateinit var loadMoreTextView: TextView
    private lateinit var loadMoreFootView: View
    private lateinit var loadMoreProgress: ProgressBar

    /**
     * Set whenever a further chapter-list page is requested. The footer text tap retries the load
     * only while this is set, and the tap then clears it.
     */
    private var isChapterLoadMore = false
    /**
     * Set only by the bottom-edge trigger in onScrolled. handleComicChapterListResult consumes it
     * and opens the chapter at loadingIndex + 1 as KEY_REQUEST_MORE.
     */
    private var isNeedMore = false // 章节列表加载完成后是否继续加载下一章内容
    /**
     * Set by ivNext when the next chapter lies past the loaded list. handleComicChapterListResult
     * then opens data[comicIndex] as KEY_REQUEST_PAGE and clears it.
     */
    private var isPageMore = false
    /**
     * Set once handleComicChapterListResult has asked for content. It stops later list pages from
     * asking again until a content result clears it.
     */
    private var isComicLoadMore = false

    /**
     * True while a KEY_REQUEST_LAST request for the previous chapter is pending. The PAGE and BUY
     * branches set it when they auto-load that chapter, and the LAST branch clears it.
     */
    private var isLastAutoPage = false
    private var isCloseBanner = false

    /**
     * Page count and name of the open chapter, taken from a chapter tap or from a PAGE or BUY
     * result. The close button and the seek bar redraw the progress label from them.
     */
    private var currentChapterTotalNum = 0
    private var currentChapterName = ""

    /**
     * From the intent. When true and user_type is not 3, initPaymentChapter shows customTipDialog
     * and returns, whatever it was asked to do.
     */
    private var isCustom = false

    /**
     * Created in initView. initListener attaches its handlers, so initView must run before
     * initListener, or the lateinit access throws.
     */
    private lateinit var customTipDialog: CustomTipDialog

    /**
     * Kept in a field because it is replaced whenever the reading direction changes, and the
     * KEY_REQUEST_MORE branch scrolls through it.
     */
    private lateinit var preCacheLayoutManager: PreCacheLayoutManager

    private var thumb: String = ""

    private var readAdCount = 0
    /**
     * Copy of the saved orientation preference, read when the activity object is created. While it
     * is false, switchSettingMenu adds 50 dp to settingHeight one time and then sets it to true.
     */
    private var screenOrientation = SpComicReader.screenOrientation

    companion object {
        /**
         * Intent extra keys written by start and read back in initSuperData.
         */
        private const val KEY_COMIC_ID = "KEY_COMIC_ID"
        private const val KEY_COMIC_INDEX = "KEY_COMIC_INDEX"
        private const val KEY_CHAPTER_ID = "KEY_CHAPTER_ID"
        private const val KEY_COMIC_TITLE = "KEY_COMIC_TITLE"
        private const val KEY_CUSTOM = "KEY_CUSTOM"

        /**
         * Request kinds passed to getChapterData and returned as ComicPreviewWrapperBean.type. In
         * handleComicChapterDataResult, MORE appends the next chapter, PAGE replaces the list with
         * one chapter, LAST prepends the previous chapter and BUY reloads a chapter just unlocked.
         */
        private const val KEY_REQUEST_MORE = 0
        private const val KEY_REQUEST_PAGE = 1
        private const val KEY_REQUEST_LAST = 2
        private const val KEY_REQUEST_BUY = 3

        /**
         * Opens the reader with an explicit intent that carries all five extras. index is the
         * chapter's position in the chapter list. If it lies beyond the first list page,
         * handleComicChapterListResult keeps fetching pages until that position is loaded.
         */
        fun start(
            context: Context,
            comicId: Int,
            index: Int,
            chapterId: Int,
            title: String,
            isCustom: Boolean
        ) {
            context.startActivity(
                Intent(context, ComicPreviewActivity::class.java)
                    .putExtra(KEY_COMIC_ID, comicId)
                    .putExtra(KEY_COMIC_INDEX, index)
                    .putExtra(KEY_CHAPTER_ID, chapterId)
                    .putExtra(KEY_COMIC_TITLE, title)
                    .putExtra(KEY_CUSTOM, isCustom)
            )
        }
    }

    override fun getLayout(): Int = R.layout.activity_comic_preview

    /**
     * Reads the launch extras. The title extra is required: if it is missing, the !! throws a
     * NullPointerException.
     */
    override fun initSuperData() {
        comicId = intent.getIntExtra(KEY_COMIC_ID, 0)
        comicIndex = intent.getIntExtra(KEY_COMIC_INDEX, 0)
        chapterId = intent.getIntExtra(KEY_CHAPTER_ID, 0)
        comicName = intent.getStringExtra(KEY_COMIC_TITLE)!!
        isCustom = intent.getBooleanExtra(KEY_CUSTOM, false)

        // Starts equal to the chapter position given at launch. A chapter-list tap sets it again.
        readAdCount = comicIndex

        // 0 is the getIntExtra default, so a launch without a comic id shows an error toast and
        // ends the activity.
        if (comicId == 0) {
            showToast(R.string.error_unknow)
            finish()
        }
    }

    /**
     * A true preference means portrait; anything else requests landscape. initConfigInfo and the
     * settings callbacks later read this requestedOrientation.
     */
    override fun initScreenOrientation() {
        requestedOrientation = if (SpComicReader.screenOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Page 1 of the chapter list is requested first, because the first content request is made in
     * handleComicChapterListResult once chapters are known. The loading view stays up until
     * hideLoading runs in a content result or in showMsg.
     */
    override fun initData() {
        showLoading()
        viewModel.getChapterList(comicId, chapterPage, true)
        viewModel.setReadStatistics(comicId)
    }

    /**
     * Builds the adapters and settings state, moves every menu off screen, then inflates the
     * footer. initListener relies on the footer views and the dialog created here.
     */
    override fun initView() {
        //初始化标题栏
        initToolBar(binding.includeToolbar.toolbar)

        initConfigInfo()

        // 初始化布局
        hideLayout()

        //获得底部加载更多控件
        loadMoreFootView =
            LayoutInflater.from(this).inflate(R.layout.load_more_foot_view, null, false)
        // The !! throws if the footer layout lacks these ids.
        loadMoreProgress = loadMoreFootView.findViewById(R.id.pb_loading)!!
        loadMoreTextView = loadMoreFootView.findViewById(R.id.tv_loading)!!

        customTipDialog = CustomTipDialog()
    }

    /**
     * Builds the page adapter with the display's pixel size and chooses the reading direction. The
     * list scrolls vertically when previewOrientation is true or landscape is requested, and
     * horizontally only in portrait with previewOrientation false. The settings controls are then
     * set from SpComicReader.
     */
    private fun initConfigInfo() {
        val mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        mWindowManager.defaultDisplay.getMetrics(outMetrics)

        comicPreviewAdapter =
            ComicPreviewAdapter(this, outMetrics.widthPixels, outMetrics.heightPixels)

        // requestedOrientation is read here, so this choice depends on initScreenOrientation
        // having already set it.
        preCacheLayoutManager = if (SpComicReader.previewOrientation) {
            PreCacheLayoutManager(this)
        } else {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                PreCacheLayoutManager(this)
            } else {
                PreCacheLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            }
        }

        //设置主界面阅读
        binding.rvPreview.adapter = comicPreviewAdapter

        binding.rvPreview.layoutManager = preCacheLayoutManager

        comicChapterAdapter = ComicPreviewChapterAdapter()
        binding.includeChapter.rvChapter.adapter = comicChapterAdapter
        binding.includeChapter.rvChapter.layoutManager = LinearLayoutManager(this)

        binding.includeChapter.tvComicName.text = comicName

        //设置是否显示章节进度条
        if (SpComicReader.isShowChapter) {
            binding.tvCurrPager.visibility = View.VISIBLE
        } else {
            binding.tvCurrPager.visibility = View.GONE
            binding.includeSetting.switchChapter.isChecked = SpComicReader.isShowChapter
        }

        //设置画质
        if (SpComicReader.pictureQuality == 1) {
            binding.includeSetting.rgPictureQuality.check(binding.includeSetting.rbPictureQualityLow.id)
        } else if (SpComicReader.pictureQuality == 2) {
            binding.includeSetting.rgPictureQuality.check(binding.includeSetting.rbPictureQualityMedium.id)
        } else if (SpComicReader.pictureQuality == 3) {
            binding.includeSetting.rgPictureQuality.check(binding.includeSetting.rbPictureQualityHigh.id)
        }

        //设置屏幕方向
        if (SpComicReader.screenOrientation) {
            binding.includeSetting.rgScreenOrientation.check(binding.includeSetting.rbScreenPortrait.id)
        } else {
            binding.includeSetting.rgScreenOrientation.check(binding.includeSetting.rbScreenLandscape.id)
        }

        //设置预览方向
        if (SpComicReader.previewOrientation) {
            binding.includeSetting.rgPreviewOrientation.check(binding.includeSetting.rbPreviewVertical.id)
        } else {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                binding.includeSetting.rgPreviewOrientation.check(binding.includeSetting.rbPreviewVertical.id)
            } else {
                binding.includeSetting.rgPreviewOrientation.check(binding.includeSetting.rbPreviewHorizontal.id)
            }
        }

        //如果是横屏，隐藏预览方向设置
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            binding.includeSetting.llPreviewOrientation.visibility = View.GONE
        }

        //设置亮度
        AppBrightness.iniAppNightModel(this)
        // The slider runs from 0 to 255, the same value that saveAppBrightness stores and
        // changeAppBrightness applies.
        binding.includeSetting.seekBarBrightness.max = 255
        binding.includeSetting.seekBarBrightness.progress = SpComicReader.appBrightness

        //初始化夜间模式状态
        initNightModelStatus()
    }

    //夜间模式状态
    private fun initNightModelStatus() {
        if (SpComicReader.isNightModel) {
            binding.includeBottomMenu.tvNightModel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.mipmap.ic_comic_preview_night_select),
                null,
                null
            )
        } else {
            binding.includeBottomMenu.tvNightModel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.mipmap.ic_comic_preview_night_normal),
                null,
                null
            )
        }
    }

    /**
     * when compares the clicked view by equality with each binding field. Clicks from any other
     * view fall into the empty else branch.
     */
    override fun onClick(view: View?) {
        when (view) {
            // A translation of 0 means the bottom menu is open. It is hidden before the chapter
            // panel is toggled, and the panel then scrolls to the recently read chapter.
            // getRecentReadingPosition returns -1 when there is none, and then nothing scrolls.
            binding.includeBottomMenu.tvMenu -> {
                //章节弹出左边栏
                if (binding.includeBottomMenu.llBottom.translationY == 0F) {
                    switchTopAndBottomMenu()
                }
                switchRightMenu()

                val position = TransformChapterStatusUtil.getRecentReadingPosition(
                    comicChapterAdapter.data
                )
                if (position != -1) {
                    // scrollToPositionWithOffset with offset 0 puts that chapter at the top of the
                    // panel. The cast holds because initConfigInfo gives this list a
                    // LinearLayoutManager.
                    binding.includeChapter.rvChapter.scrollToPosition(position)
                    (binding.includeChapter.rvChapter.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(position, 0)
                }
            }

            // Flips the saved night mode and redraws its icon. AppBrightness applies it, and the
            // brightness it then reports is saved and copied to the slider, so the slider matches
            // the screen.
            binding.includeBottomMenu.tvNightModel -> {
                //切换夜间模式
                SpComicReader.saveNightModel(!SpComicReader.isNightModel)
                initNightModelStatus()

                AppBrightness.iniAppNightModel(this)
                SpComicReader.saveAppBrightness(AppBrightness.getAppBrightness(this).toInt())
                binding.includeSetting.seekBarBrightness.progress =
                    SpComicReader.appBrightness
            }

            binding.includeBottomMenu.tvSetting -> {
                //开关阅读设置
                switchSettingMenu()
            }

            // Steps back one chapter and reloads it as KEY_REQUEST_PAGE, which replaces the pages.
            // At position 0 it only shows a first-chapter toast.
            binding.includeBottomMenu.ivBefore -> {
                if (comicIndex != 0) {
                    comicIndex--
                    updateCheck()
                    showLoading()
                    viewModel.getChapterData(
                        comicId,
                        comicChapterAdapter.data[comicIndex].cartoonid,
                        comicIndex,
                        KEY_REQUEST_PAGE
                    )
                } else {
                    showToast("这已经是第一章了哦")
                }
            }

            // totalChapter is 0 until the first list result, so ivNext does nothing but toast
            // until then. Example: with 20 chapters loaded, totalChapter 50 and comicIndex 19,
            // comicIndex becomes 20, equal to the size. Page chapterPage + 1 is fetched with
            // isPageMore set, and handleComicChapterListResult then opens data[20].
            binding.includeBottomMenu.ivNext -> {
                if (totalChapter > comicIndex + 1) {
                    comicIndex++
                    if (comicIndex == comicChapterAdapter.data.size) {
                        isChapterLoadMore = true
                        isPageMore = true
                        chapterPage++
                        viewModel.getChapterList(comicId, chapterPage, true)
                    } else {
                        updateCheck()
                        showLoading()
                        viewModel.getChapterData(
                            comicId,
                            comicChapterAdapter.data[comicIndex].cartoonid,
                            comicIndex,
                            KEY_REQUEST_PAGE
                        )
                    }
                } else {
                    showToast("这已经是最后一章了哦")
                }
            }

            else -> {
            }
        }
    }

    /**
     * Moves the recently-read mark to comicIndex. Each chapter that loses its mark is saved
     * through SpUser.saveReadChapter, and both changed rows are redrawn.
     */
    private fun updateCheck() {
        // An index at or past the end of the loaded chapters (their next page is not loaded yet)
        // marks nothing.
        if (comicIndex >= comicChapterAdapter.data.size) {
            return
        }
        for (index in 0 until comicChapterAdapter.data.size) {
            if (comicChapterAdapter.data[index].recently == 1) {
                comicChapterAdapter.data[index].recently = 0
                comicChapterAdapter.notifyItemChanged(index)
                SpUser.saveReadChapter(comicChapterAdapter.data[index].cartoonid.toString())
            }
        }
        comicChapterAdapter.data[comicIndex].recently = 1
        comicChapterAdapter.notifyItemChanged(comicIndex)
    }

    /**
     * Button labels from the latest content result for a locked chapter. The scroll triggers reuse
     * them when they show the overlay for another chapter.
     */
    private var btn1Str = ""
    private var btn2Str = ""
    private var btn2StrTip = ""

    /**
     * With isNeedPayment true, it asks for the user's info with the price, which later sets
     * isEnoughPay in handleUserInfoResult, and fills in and shows the payment overlay. With false,
     * it only hides the overlay.
     */
    private fun initPaymentChapter(
        isNeedPayment: Boolean,
        price: Int = 0,
        title: String = "",
        btn1: String = "立即解锁本章",
        btn2: String = "解锁永久会员",
        btn2_tip: String = "新人限时秒杀"
    ) {
        // This check runs before isNeedPayment is looked at. For custom comics and any user_type
        // other than 3, even a call that only hides the overlay shows the dialog instead. The
        // isAdded check keeps the same fragment from being shown twice.
        if (isCustom && SpUser.userInfo.user_type != 3) {
            if (!customTipDialog.isAdded) {
                DialogHelper.show(customTipDialog, this)
            }
            return
        }

        if (isNeedPayment) {
            viewModel.getPersonalInfo(price)
            binding.includePaymentChapter.flPaymentChapter.visibility = View.VISIBLE
            binding.includePaymentChapter.tvChapter.text = title
            binding.includePaymentChapter.tvPrice.text = "$price J币"
            binding.includePaymentChapter.btnUnlock.text = btn1
            binding.includePaymentChapter.btnOpenVip.text = btn2
            binding.includePaymentChapter.btnOpenVipTip.text = btn2_tip

            // Any footer is removed and loadingIndex is lowered by one together.
            // handleComicChapterListResult opens loadingIndex + 1 when isNeedMore is set.
            if (comicPreviewAdapter.footerLayoutCount > 0) {
                comicPreviewAdapter.removeAllFooterView()
                loadingIndex--
            }
        } else {
            binding.includePaymentChapter.flPaymentChapter.visibility = View.GONE
        }
    }

    /**
     * Only the close button reads it: -1 makes it reopen the chapter before the current one.
     */
    private var slideType = 0       //  0 翻页加载   1 底部滑动加载   -1 顶部滑动加载上一章
    /**
     * Total chapter count from viewModel.totalResult, refreshed on each non-empty list result.
     * ivNext compares against it, and the panel header shows it.
     */
    private var totalChapter = 0

    /**
     * Sets the bottom seek bar to the page position and writes the current_set_number label with
     * the chapter name, current page and total, in that order. Example: "Ch 3", 5 and 20 give a
     * bar at 5 of 20. The toolbar title also becomes the chapter name.
     */
    private fun updateCurrPagerProcess(
        currentProcess: Int,
        totalProcess: Int,
        currentChapterName: String
    ) {
        binding.includeBottomMenu.seekBar.max = totalProcess
        binding.includeBottomMenu.seekBar.progress = currentProcess
        binding.tvCurrPager.text = String.format(
            getString(R.string.current_set_number),
            currentChapterName,
            currentProcess,
            totalProcess
        )

        titleBarTitleView?.text = currentChapterName
    }

    override fun initListener() {
        // Time of the last tap that started the menu delay, shared with the touch callback below.
        var clickSec: Long = 0

        binding.rvPreview.setEnableScale(true)
        // Example: a tap at t=0 starts sleepSecond(200) and stores 0. A tap at t=150 is under 200
        // ms, so the delay is cancelled and the callback returns without storing the time. A third
        // tap at t=180 therefore cancels as well. A tap during scrolling starts the delay and
        // cancels it at once.
        binding.rvPreview.setTouchCallBack {
            Log.e("log", "间隔时间=>${System.currentTimeMillis() - clickSec}")
            if (System.currentTimeMillis() - clickSec < 200L) {
                viewModel.cancelSleepSecond()
                return@setTouchCallBack
            }
            viewModel.sleepSecond(200)
            if (isScrolling) {
                viewModel.cancelSleepSecond()
            }
            clickSec = System.currentTimeMillis()
        }

        //点击事件
        binding.includeBottomMenu.tvMenu.setOnClickListener(this)
        binding.includeBottomMenu.tvNightModel.setOnClickListener(this)
        binding.includeBottomMenu.tvSetting.setOnClickListener(this)
        binding.includeBottomMenu.ivBefore.setOnClickListener(this)
        binding.includeBottomMenu.ivNext.setOnClickListener(this)

        // Hides the overlay. If it was shown by the upward-scroll trigger (slideType -1),
        // comicIndex steps back to that previous chapter, which is reloaded as KEY_REQUEST_PAGE.
        // The progress label is reset to page 1 with the stored chapter name before the result
        // arrives.
        binding.includePaymentChapter.ivClose.click(600) {
            initPaymentChapter(false)
            if (slideType == -1) {
                comicIndex--
                updateCheck()
                showLoading()
                viewModel.getChapterData(
                    comicId,
                    comicChapterAdapter.data[comicIndex].cartoonid,
                    comicIndex,
                    KEY_REQUEST_PAGE
                )
                updateCurrPagerProcess(1, currentChapterTotalNum, currentChapterName)
            }
        }

        // With enough coins, it unlocks chapterId. comicIndex is sent along and comes back as
        // unLockResult.index. Otherwise it opens the VIP payment page for this comic.
        binding.includePaymentChapter.btnUnlock.click(600) {
            if (isEnoughPay) {

                // 直接解锁章节
                val param: HashMap<String, String?> = HashMap()
                param["id"] = chapterId.toString()

                showLoading()

                viewModel.unLock(param, comicIndex)
            } else {
                RouterHelper.build("/vip/VipPayActivity")
                    .withInt("id", comicId)
                    .withInt("page", 1)
                    .navigation()
            }
        }

        // Opens the same VIP payment route that btnUnlock uses when coins are short.
        binding.includePaymentChapter.btnOpenVip.click(600) {
            RouterHelper.build("/vip/VipPayActivity")
                .withInt("id", comicId)
                .withInt("page", 1).navigation()
        }

        //设置底部进度条监听器
        binding.includeBottomMenu.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, index: Int, fromUser: Boolean) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                // Acts only when the thumb is released. A progress of 0 is shown as page 1, and
                // the list scrolls to the adapter position equal to the progress. Example: release
                // at 5 of 20 shows 5/20 and scrolls to position 5.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (seekBar != null) {
                        updateCurrPagerProcess(
                            if (seekBar.progress == 0) 1 else seekBar.progress,
                            seekBar.max,
                            currentChapterName
                        )
                        binding.rvPreview.scrollToPosition(seekBar.progress)
                    }
                }
            })

        //设置亮度滑动条监听器
        binding.includeSetting.seekBarBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, index: Int, fromUser: Boolean) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                // Brightness is applied and saved only when the thumb is released, not on every
                // progress change.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (seekBar != null) {
                        AppBrightness.changeAppBrightness(this@ComicPreviewActivity, seekBar.progress)//调节亮度
                        SpComicReader.saveAppBrightness(seekBar.progress)
                    }
                }
            })

        //画质点击回调
        binding.includeSetting.rgPictureQuality.setOnCheckedChangeListener { group, checkedId ->
            if (binding.includeSetting.llSetting.translationY == 0F) {
                switchSettingMenu()
            }

            when {
                binding.includeSetting.rbPictureQualityLow.isChecked -> {
                    SpComicReader.savePictureQuality(1)
                }
                binding.includeSetting.rbPictureQualityMedium.isChecked -> {
                    SpComicReader.savePictureQuality(2)
                }
                binding.includeSetting.rbPictureQualityHigh.isChecked -> {
                    SpComicReader.savePictureQuality(3)
                }
            }
        }

        //屏幕方向点击回调
        binding.includeSetting.rgScreenOrientation.setOnCheckedChangeListener { group, checkedId ->
            if (binding.includeSetting.llSetting.translationY == 0F) {
                switchSettingMenu()
            }

            requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (binding.includeSetting.llPreviewOrientation.visibility == View.GONE) {
                    binding.includeSetting.llPreviewOrientation.visibility = View.VISIBLE
                }
                SpComicReader.saveScreenOrientation(true)
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                binding.includeSetting.llPreviewOrientation.visibility = View.GONE
                preCacheLayoutManager = PreCacheLayoutManager(this)
                binding.rvPreview.layoutManager = preCacheLayoutManager

                SpComicReader.saveScreenOrientation(false)
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        //预览方向点击回调
        binding.includeSetting.rgPreviewOrientation.setOnCheckedChangeListener { group, i ->
            if (binding.includeSetting.llSetting.translationY == 0f) {
                switchSettingMenu()
            }

            val layoutManager = binding.rvPreview.layoutManager
            if (layoutManager != null) {
                preCacheLayoutManager = if (layoutManager.canScrollVertically()) {
                    SpComicReader.savePreviewOrientation(false)
                    PreCacheLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                } else {
                    SpComicReader.savePreviewOrientation(true)
                    PreCacheLayoutManager(this)
                }
                binding.rvPreview.layoutManager = preCacheLayoutManager
            }
        }

        //章节进度显示回调
        binding.includeSetting.switchChapter.setOnCheckedChangeListener { buttonView, isChecked ->
            SpComicReader.saveShowChapter(isChecked)
            binding.tvCurrPager.visibility = if (isChecked) View.VISIBLE else View.GONE
        }


        //RecyclerView滚动监听器
        binding.rvPreview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // When scrolling stops, the first visible page drives the progress label. A
                    // negative position (none visible) and positions past the data, such as a
                    // footer, are skipped.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        var firstItem = layoutManager.findFirstVisibleItemPosition()

                        if (firstItem < 0) {
                            return
                        }

                        if (firstItem >= comicPreviewAdapter.data.size) {
                            return
                        }

                        var item: ComicPreviewBean = comicPreviewAdapter.getItem(firstItem)

                        updateCurrPagerProcess(item.listorder, item.total, item.name)

                        // For the chapter that owns the visible page, the recently-read mark is
                        // moved to comicIndex, the overlay is shown if user_type is 0 and the
                        // chapter is priced and not bought, and the details screen is told the
                        // chapter id.
                        for (chapterItem in comicChapterAdapter.data) {
                            if (chapterItem.cartoonid == item.cartoonid) {
                                updateCheck()

                                if (SpUser.userInfo.user_type == 0) {
                                    if (chapterItem.amount > 0) {
                                        if (chapterItem.is_buy == 0) {
                                            slideType = 0
                                            initPaymentChapter(
                                                true,
                                                chapterItem.amount,
                                                chapterItem.name,
                                                btn1Str,
                                                btn2Str,
                                                btn2StrTip
                                            )
                                        }
                                    }
                                }
                                EventBusHelper.post(UpdateDetailsEvent(false, item.cartoonid))

                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScrolling = true
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        isScrolling = true
                    }
                }
            }

            // Each scroll sets comicIndex to the chapter-panel position whose cartoonid matches
            // the first visible page. If ids repeat, the last match wins.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                var manager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager;
                var firstItem: Int = manager.findFirstVisibleItemPosition()

                comicChapterAdapter.data.forEachIndexed { index, item ->
                    if (firstItem >= 0 && item.cartoonid == comicPreviewAdapter.data[firstItem].cartoonid) {
                        comicIndex = index
                    }
                }

                // The top edge only triggers when dy < 0, meaning an upward drag. isLastAutoPage
                // blocks a second KEY_REQUEST_LAST until the first one lands in
                // handleComicChapterDataResult.
                if (!recyclerView.canScrollVertically(-1)) {
                    // In a horizontal list dy stays 0, so this branch does not fire there.
                    if (comicChapterAdapter.data.size > 0 && !isLastAutoPage && dy < 0) {
                        // 等于0说明第一章就是你了
                        if (comicPreviewAdapter.data.size > 2 && comicIndex > 0) {
                            // A locked previous chapter (user_type 0, priced, not bought) shows
                            // the overlay with slideType -1. Otherwise it is requested as
                            // KEY_REQUEST_LAST, and that result is prepended. The current
                            // comicIndex, not the previous one, is passed.
                            var data: ComicChapterBean = comicChapterAdapter.data[comicIndex - 1]
                            if (SpUser.userInfo.user_type == 0 && data.amount > 0 && data.is_buy == 0) {
                                slideType = -1
                                initPaymentChapter(
                                    true,
                                    data.amount,
                                    data.name,
                                    btn1Str,
                                    btn2Str,
                                    btn2StrTip
                                )
                            } else {
                                isLastAutoPage = true
                                viewModel.getChapterData(
                                    comicId,
                                    comicChapterAdapter.data[comicIndex - 1].cartoonid,
                                    comicIndex,
                                    KEY_REQUEST_LAST
                                )
                            }
                        }
                    }
                }

                // The end is the bottom edge of a vertical list or the right edge of a horizontal
                // one (a list never scrolls the other way), reached by a forward dy or dx.
                if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollHorizontally(1)) {
                    // loadMoreEnd is set when a content result has count 0, and from then on the
                    // end trigger does nothing.
                    if (comicPreviewAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        return
                    }
                    // A list of two rows or fewer does not trigger loading at either edge.
                    if (comicPreviewAdapter.data.size <= 2) {
                        return
                    }

                    if (dy > 0 || dx > 0) {
                        // No further request while one is on its way: the flag is cleared when its
                        // result arrives in handleComicChapterDataResult, or when a request fails.
                        if (isLoading) {
                            return
                        }
                        // Records the chapter being read. When isNeedMore is set,
                        // handleComicChapterListResult opens loadingIndex + 1.
                        loadingIndex = comicIndex
                        loadMoreProgress.visibility = View.VISIBLE
                        loadMoreTextView.text = "正在努力加载中"
                        // The current chapter is the last one loaded, so the next page of the
                        // chapter list is fetched first. isNeedMore then makes
                        // handleComicChapterListResult request the next chapter's content as
                        // KEY_REQUEST_MORE.
                        if (comicIndex + 1 == comicChapterAdapter.data.size) {
                            isChapterLoadMore = true
                            isNeedMore = true
                            chapterPage++
                            viewModel.getChapterList(comicId, chapterPage, true)
                        } else {
                            comicIndex++
                            Log.e("log", "我这里请求了一次")
                            viewModel.getChapterData(
                                comicId,
                                comicChapterAdapter.data[comicIndex].cartoonid,
                                comicIndex,
                                KEY_REQUEST_MORE
                            )
                        }
                        // Set after either request, so no second request starts until the result
                        // or showMsg clears it.
                        isLoading = true
                    }
                }
            }
        })

        //加载更多
        comicChapterAdapter.loadMoreModule.setOnLoadMoreListener {

            if (comicChapterAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                return@setOnLoadMoreListener
            }

            isChapterLoadMore = true
            chapterPage++
            viewModel.getChapterList(comicId, chapterPage, true)

        }

        //列表点击事件
        comicChapterAdapter.setOnItemClickListener { adapter, view, position ->
            comicIndex = position
            readAdCount = position

            currentChapterTotalNum = comicChapterAdapter.data[position].count
            currentChapterName = comicChapterAdapter.data[position].name
            chapterId = comicChapterAdapter.data[position].cartoonid

            for (index in 0 until comicChapterAdapter.data.size) {
                if (comicChapterAdapter.data[index].recently == 1) {
                    comicChapterAdapter.data[index].recently = 0
                    comicChapterAdapter.notifyItemChanged(index)
                }
            }
            comicChapterAdapter.data[position].recently = 1
            comicChapterAdapter.notifyItemChanged(position)

            showLoading()
            viewModel.getChapterData(comicId, chapterId, comicIndex, KEY_REQUEST_PAGE)

            //弹出左边栏目
            switchRightMenu()
        }

        //广告关闭点击事件
        comicPreviewAdapter.setOnAdCloseClick {
            comicPreviewAdapter.data.removeAt(it)
            comicPreviewAdapter.notifyItemRemoved(it)
        }

        //广告点击
        comicPreviewAdapter.setOnAdClick { url, type ->
            when (type) {
                1 -> {
                    RouterHelper.build("/basic_module/H5Activity")
                        .withString("url", url)
                        .withString("id", "")
                        .withString("method", "")
                        .withString("adId", "")
                        .navigation(this, RouterPaths.BACK_WEB_RESULT)
                }
                2 -> {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    startActivityForResult(intent, RouterPaths.BACK_WEB_RESULT)
                }
                3 -> {
                    RouterHelper.build("/basic_module/WebGameActivity")
                        .withString("url", url)
                        .withString("id", "")
                        .withString("method", "")
                        .navigation()
                }
                else -> {

                }
            }
        }

        // A tap on a loading row toggles the top and bottom menus.
        comicPreviewAdapter.setOnLoadingClick {
            switchTopAndBottomMenu()
        }

        //底部加载更多点击事件
        loadMoreTextView.click(600) {
            if (isChapterLoadMore) {
                isChapterLoadMore = false
                comicChapterAdapter.loadMoreModule.loadMoreToLoading()
                loadMoreTextView.text = "正在努力加载中"
                loadMoreProgress.visibility = View.VISIBLE
            }
        }

        //取消或去升级事件
        customTipDialog.setOnItemClick {
            RouterHelper.build("/vip/VipPayActivity")
                .withInt("id", comicId)
                .withInt("page", 1)
                .navigation()
        }
        customTipDialog.setOnFinishClick {
            finish()
        }
    }

    override fun initResponseListener() {
        // Footers are removed before every content result, as long as the page list is not empty.
        viewModel.comicChapterDataResult.observe(this, {
            if (comicPreviewAdapter.data.size > 0) {
                comicPreviewAdapter.removeAllFooterView()
            }

            handleComicChapterDataResult(it)
        })

        viewModel.comicChapterListResult.observe(this, {
            handleComicChapterListResult(it)
        })

        viewModel.comicAddViewHistoryResult.observe(this, {
            handleComicAddViewHistoryResult()
        })

        viewModel.userInfoResult.observe(this, {
            handleUserInfoResult(it)
        })

        viewModel.unLockResult.observe(this, {
            handleUnLockResult(it)
        })

        // Error path for the requests: it clears the loading view and isLoading, so the end
        // trigger can fire again, and turns the footer into a retry prompt.
        viewModel.showMsg.observe(this, {
            hideLoading()
            isLoading = false
            loadMoreProgress.visibility = View.GONE
            loadMoreTextView.text = "加载失败了,请点击重试"
            ToastUtil.showToast(it)
        })

        // Fires when a tap's 200 ms delay ends without a cancel. An open chapter panel is closed
        // first. Otherwise an open settings panel is closed. Otherwise the top and bottom menus
        // are toggled, unless the list is scrolling.
        viewModel.sleepResult.observe(this) {
            var rightLayoutX = binding.includeChapter.llRightLayout.translationX
            if (rightLayoutX == 0F) {
                switchRightMenu()
            } else {
                if (binding.includeSetting.llSetting.translationY == 0F) {
                    switchSettingMenu()
                } else {
                    if (!isScrolling) {
                        switchTopAndBottomMenu()
                    }
                }
            }
        }

        viewModel.noResourceResult.observe(this) {
            showNoResourceDialog()
        }
    }

    /**
     * Type 1 in the dialog's callback ends the activity. The dialog is dismissed in every case.
     */
    private fun showNoResourceDialog() {
        val itemStringCancel = getString(R.string.cn_cancel)
        val itemStringConfirm = getString(R.string.cn_confirm)
        val dialog = CustomerDialogFragment.newInstance(
            1, "温馨提示", "漫画找不见啦！",
            itemStringCancel, itemStringConfirm
        )
        dialog.setOnItemClick { type ->
            if (type == 1) {
                finish()
            }
            dialog.dismissAllowingStateLoss()
        }
        DialogHelper.show(dialog, this)
    }

    /**
     * Chapter position recorded when the end trigger fires. It stays -1 until then.
     */
    private var loadingIndex = -1

    /**
     * Handles every content result. It ends the loading state, clears isComicLoadMore and
     * isLoading, and treats an empty page list as no more chapters. Otherwise it may append an ad
     * row, then applies the pages by request kind and sets the page adapter's load-more state from
     * count.
     */
    private fun handleComicChapterDataResult(it: ComicPreviewWrapperBean) {
        hideLoading()
        isComicLoadMore = false
        isLoading = false
        if (it.list.isEmpty()) {
            loadMoreProgress.visibility = View.GONE
            loadMoreTextView.text = "没有更多章节了"
            return
        }

        // Uses the first ad in AdManager.mAdList with number 5, and falls back to the defaults
        // shown when none is found.
        if (AdManager.isShow(5)) {
            var adBean: AdBean? = null
            for (item in AdManager.mAdList) {
                if (item.number == 5) {
                    adBean = item
                    break
                }
            }
            it.list.add(
                ComicPreviewBean(
                    -2,
                    adBean?.type ?: 1,
                    adBean?.ad_image.orEmpty(),
                    0,
                    0F,
                    0F,
                    adBean?.sdk_sort ?: "1,2,3",
                    1,
                    true,
                    -1
                )
            )
        }

        when (it.type) {
            // If the new chapter is locked for user_type 0, the labels are stored and the overlay
            // is shown, and it returns. Its pages are not added and the load-more state is not
            // updated. Otherwise the pages are appended after the current ones.
            KEY_REQUEST_MORE -> {
                if (comicChapterAdapter.data.size > 0) {
                    for (i in comicChapterAdapter.data.indices) {
                        val bean = comicChapterAdapter.data[i]
                        if (it.cartoonid == bean.cartoonid) {
                            if (SpUser.userInfo.user_type == 0) {
                                if (bean.amount > 0) {
                                    if (bean.is_buy == 0) {
                                        slideType = 1
                                        btn1Str = it.btn1
                                        btn2Str = it.btn2
                                        btn2StrTip = it.btn2_tip
                                        initPaymentChapter(
                                            true,
                                            bean.amount,
                                            bean.name,
                                            it.btn1,
                                            it.btn2,
                                            it.btn2_tip
                                        )
                                        return
                                    }
                                }
                            }
                            break
                        }
                    }
                }

                comicPreviewAdapter.addData(it.list)
                val addLocation = comicPreviewAdapter.data.size - it.list.size
                if (addLocation >= comicPreviewAdapter.data.size) {
                    preCacheLayoutManager.scrollToPositionWithOffset(addLocation, 0)
                }

                // Saves the new chapter as this comic's local read history and tells the details
                // screen which chapter is now read.
                SpUser.saveComicReadHistory(comicId.toString(), it.cartoonid)

                EventBusHelper.post(UpdateDetailsEvent(false, it.list[0].cartoonid))
            }
            // Replaces the list with one chapter and starts the progress at page 1. A locked
            // chapter keeps only its first page, shows the overlay and returns.
            KEY_REQUEST_PAGE -> {
                updateCurrPagerProcess(1, it.list[0].total, it.name)

                if (comicChapterAdapter.data.size > 0) {
                    for (bean in comicChapterAdapter.data) {
                        if (it.cartoonid == bean.cartoonid) {
                            if (SpUser.userInfo.user_type == 0) {
                                if (bean.amount > 0) {
                                    if (bean.is_buy == 0) {
                                        slideType = 0
                                        btn1Str = it.btn1
                                        btn2Str = it.btn2
                                        btn2StrTip = it.btn2_tip
                                        initPaymentChapter(
                                            true,
                                            bean.amount,
                                            bean.name,
                                            it.btn1,
                                            it.btn2,
                                            it.btn2_tip
                                        )
                                        comicPreviewAdapter.setList(listOf(it.list[0]))
                                        return
                                    }
                                }
                            }
                            break
                        }
                    }
                }

                comicPreviewAdapter.setList(it.list)
                binding.rvPreview.scrollToPosition(0)
                currentChapterName = it.name
                currentChapterTotalNum = it.count

                // The server history is recorded only when the user's token is not empty. Its
                // result posts the history and collection events.
                SpUser.saveComicReadHistory(comicId.toString(), it.cartoonid)
                if (SpUser.userInfo.token.isNotEmpty()) viewModel.addViewHistory(comicId, it.cartoonid, comicIndex)

                // When the chapter before this one is open to the user (user_type 1 or bought), it
                // is requested as KEY_REQUEST_LAST, so scrolling up continues into it without a
                // tap.
                if (comicIndex > 0) {
                    var data: ComicChapterBean = comicChapterAdapter.data[comicIndex - 1]
                    if (SpUser.userInfo.user_type == 1 || data.is_buy == 1) {
                        isLastAutoPage = true
                        viewModel.getChapterData(
                            comicId,
                            comicChapterAdapter.data[comicIndex - 1].cartoonid,
                            comicIndex,
                            KEY_REQUEST_LAST
                        )
                    }
                }

                EventBusHelper.post(UpdateDetailsEvent(false, it.list[0].cartoonid))
            }
            // Inserts the previous chapter's pages at position 0 and clears isLastAutoPage, so the
            // top-edge trigger can fire again.
            KEY_REQUEST_LAST -> {
                SpUser.saveComicReadHistory(comicId.toString(), it.cartoonid)

                comicPreviewAdapter.addData(0, it.list)
                isLastAutoPage = false

                EventBusHelper.post(UpdateDetailsEvent(false, it.list[0].cartoonid))
            }
            // Reloads a chapter just unlocked, with no lock check. It always records the server
            // history, unlike the PAGE branch, resets the progress label and may auto-load the
            // previous chapter.
            KEY_REQUEST_BUY -> {
                comicPreviewAdapter.setList(it.list)
                viewModel.addViewHistory(comicId, it.cartoonid, comicIndex)
                binding.rvPreview.scrollToPosition(0)
                currentChapterName = it.name
                currentChapterTotalNum = it.count
                updateCurrPagerProcess(1, currentChapterTotalNum, currentChapterName)
                if (comicIndex > 0) {
                    var data: ComicChapterBean = comicChapterAdapter.data[comicIndex - 1]
                    if (SpUser.userInfo.user_type == 1 || data.is_buy == 1) {
                        isLastAutoPage = true
                        viewModel.getChapterData(
                            comicId,
                            comicChapterAdapter.data[comicIndex - 1].cartoonid,
                            comicIndex,
                            KEY_REQUEST_LAST
                        )
                    }
                }
            }
            else -> {
            }
        }

        // A count of 0 ends load-more, and the end trigger in onScrolled then stops requesting.
        if (it.count != 0) {
            comicPreviewAdapter.loadMoreModule.loadMoreComplete()
        } else {
            comicPreviewAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Takes each chapter-list page. Page 1 replaces the panel and later pages append. It updates
     * totalChapter, marks the chapter to open, and either fetches further pages until comicIndex
     * is loaded or makes the single content request. An empty page ends load-more and marks the
     * footer as finished.
     */
    private fun handleComicChapterListResult(result: List<ComicChapterBean>) {
        comicChapterAdapter.loadMoreModule.loadMoreComplete()
        if (result.isNotEmpty()) {
            comicChapterList = result as MutableList<ComicChapterBean>
            if (chapterPage == 1) {
                comicChapterAdapter.setList(result)
            } else {
                comicChapterAdapter.addData(result)
            }

            val value = viewModel.totalResult.value
            if (value != null) {
                totalChapter = value
                // Example: totalResult 45 with pages of 20, 20 and 5 ends load-more after the
                // third page, once 45 chapters are loaded.
                if (comicChapterAdapter.data.size >= value) {
                    comicChapterAdapter.loadMoreModule.loadMoreEnd()
                }
            }

            // With no chapter id from the launch, the first chapter of this page becomes the one
            // to open. Otherwise every loaded row with that id is marked as recently read.
            if (chapterId == 0) {
                chapterId = result[0].cartoonid
            } else {
                for (i in comicChapterAdapter.data.indices) {
                    val data = comicChapterAdapter.data[i]
                    if (chapterId == data.cartoonid) {
                        comicChapterAdapter.data[i].recently = 1
                        comicChapterAdapter.notifyItemChanged(i)
                    }
                }
            }

            // Keeps paging until the launch or ivNext position is loaded. Example: comicIndex 45
            // with pages of 20 fetches pages 2 and 3 before any content request.
            if (comicIndex >= comicChapterAdapter.data.size) {
                isChapterLoadMore = true
                chapterPage++
                viewModel.getChapterList(comicId, chapterPage, true)
            } else {
                // The content request is made only once. Later chapter-list pages must not reload
                // the reader while content is shown or already requested, unless they were fetched
                // for the next chapter (isNeedMore, isPageMore).
                if ((comicPreviewAdapter.data.size > 0 && !isNeedMore && !isPageMore) || isComicLoadMore) {
                    return
                }

                // Example: loadingIndex 19 gives comicIndex 20, the first chapter of the page that
                // just arrived.
                if (isNeedMore) {
                    comicIndex = loadingIndex + 1
                    viewModel.getChapterData(
                        comicId,
                        comicChapterAdapter.data[comicIndex].cartoonid,
                        comicIndex,
                        KEY_REQUEST_MORE
                    )
                    isComicLoadMore = true
                    isNeedMore = false
                } else if (isPageMore) {
                    viewModel.getChapterData(
                        comicId,
                        comicChapterAdapter.data[comicIndex].cartoonid,
                        comicIndex,
                        KEY_REQUEST_PAGE
                    )
                    isComicLoadMore = true
                    isPageMore = false
                } else {
                    viewModel.getChapterData(
                        comicId,
                        chapterId,
                        comicIndex,
                        KEY_REQUEST_PAGE
                    )
                    isComicLoadMore = true
                }
            }
            // Header label of the total chapter count.
            binding.includeChapter.tvComicNum.text = "${totalChapter}话"
        } else {
            loadMoreProgress.visibility = View.GONE
            loadMoreTextView.text = "没有更多章节了"
            comicChapterAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun handleComicAddViewHistoryResult() {
        EventBusHelper.post(HistoryStatusEvent())
        EventBusHelper.post(CollectionStatusEvent())
    }

    /**
     * Shows the coin balance. isEnoughPay is updated only when a price has been set. Example: 30
     * coins against a price of 50 gives false, so btnUnlock opens the VIP page.
     */
    private fun handleUserInfoResult(userInfo: UserBean) {
        hideLoading()
        binding.includePaymentChapter.tvCurrentBalance.text = "${userInfo.coins} J币"
        val value = viewModel.priceResult.value
        if (value != null) {
            isEnoughPay = userInfo.coins >= value
        }
    }

    /**
     * After a successful unlock, the details screen is told and the overlay is hidden. The chapter
     * at the returned index is marked free and bought locally, so the scroll checks no longer gate
     * it, and it is reloaded as KEY_REQUEST_BUY.
     */
    private fun handleUnLockResult(unLockResult: WalletBalanceBean) {
        hideLoading()
        showToast("解锁成功")

        EventBusHelper.post(UpdateDetailsEvent(true, chapterId))

        initPaymentChapter(false)

        if (comicChapterAdapter.data.isNotEmpty()) {
            var data = comicChapterAdapter.data[unLockResult.index]

            data.amount = 0 //修改当前会员章节
            data.is_buy = 1

            viewModel.getChapterData(
                comicId,
                comicChapterAdapter.data[unLockResult.index].cartoonid,
                comicIndex,
                KEY_REQUEST_BUY
            )
        }
    }

    /**
     * Runs on the main thread when ads are closed. It hides the banner, removes every ad row,
     * hides the overlay and reloads chapterId as KEY_REQUEST_PAGE, so reading restarts at page 1
     * of that chapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseAdEvent(event: CloseAdNowEvent) {
        // Ad rows are removed from the end backwards so the indices still to be checked do not
        // shift. The adapter's removeAt tells the list of each one.
        binding.adBanner.visibility = View.GONE
        for (index in comicPreviewAdapter.data.size - 1 downTo 0) {
            if (comicPreviewAdapter.data[index].isAd) {
                comicPreviewAdapter.removeAt(index)
            }
        }

        initPaymentChapter(false)

        viewModel.getChapterData(
            comicId,
            chapterId,
            comicIndex,
            KEY_REQUEST_PAGE
        )
    }

    /**
     * 开关底部和顶部菜单
     */
    private fun switchTopAndBottomMenu() {
        val bottomLayoutY = binding.includeBottomMenu.llBottom.translationY
        if (bottomLayoutY != 0F) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            ViewCompat.animate(binding.includeBottomMenu.llBottom)
                .translationY(0F)
                .setDuration(300L)
            ViewCompat.animate(binding.includeToolbar.toolbar)
                .translationY(0F)
                .setDuration(300L)
            ViewCompat.animate(binding.includeSetting.llSetting)
                .translationY(binding.includeSetting.llSetting.height.toFloat())
                .setDuration(300L)

            binding.adBanner.setMargins(0, 0, 0, binding.includeBottomMenu.llBottom.height + 20)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            ViewCompat.animate(binding.includeBottomMenu.llBottom)
                .translationY(binding.includeBottomMenu.llBottom.height.toFloat())
                .setDuration(300L)
            ViewCompat.animate(binding.includeToolbar.toolbar)
                .translationY(-binding.includeToolbar.toolbar.height.toFloat())
                .setDuration(300L)
            ViewCompat.animate(binding.includeSetting.llSetting)
                .translationY(binding.includeSetting.llSetting.height.toFloat())
                .setDuration(300L)
            binding.adBanner.setMargins(0, 0, 0, 50)
        }
    }

    /**
     * 开关右边
     */
    private fun switchRightMenu() {
        val rightLayoutX = binding.includeChapter.llRightLayout.translationX
        if (rightLayoutX != 0F) {
            ViewCompat.animate(binding.includeChapter.llRightLayout)
                .translationX(0F)
                .setDuration(300L)
        } else {
            ViewCompat.animate(binding.includeChapter.llRightLayout)
                .translationX(-binding.includeChapter.llRightLayout.width.toFloat())
                .setDuration(300L)
        }
    }

    /**
     * 开关阅读设置
     */
    private fun switchSettingMenu() {
        val settingLayoutY = binding.includeSetting.llSetting.translationY
        if (settingLayoutY != 0F) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            ViewCompat.animate(binding.includeBottomMenu.llBottom)
                .translationY(binding.includeBottomMenu.llBottom.height.toFloat())
                .setDuration(300L)
            ViewCompat.animate(binding.includeToolbar.toolbar)
                .translationY(-binding.includeToolbar.toolbar.height.toFloat())
                .setDuration(300L)
            ViewCompat.animate(binding.includeSetting.llSetting)
                .translationY(0F)
                .setDuration(300L)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ViewCompat.animate(binding.includeBottomMenu.llBottom)
                .translationY(binding.includeBottomMenu.llBottom.height.toFloat())
                .setDuration(300L)
            ViewCompat.animate(binding.includeToolbar.toolbar)
                .translationY(-binding.includeToolbar.toolbar.height.toFloat())
                .setDuration(300L)

            if (settingHeight < binding.includeSetting.llSetting.height) {
                settingHeight = binding.includeSetting.llSetting.height.toFloat()
            }

            // Example: a 400 px panel on a density-3 screen gives 400 + 150 = 550. Because
            // screenOrientation is then set to true, the extra 50 dp is added only once.
            if (!screenOrientation) {
                settingHeight =
                    binding.includeSetting.llSetting.height.toFloat() + DisplayUtils.dp2px(50F)
                screenOrientation = true
            }

            ViewCompat.animate(binding.includeSetting.llSetting)
                .translationY(settingHeight)
                .setDuration(300L)
        }
    }

    /**
     * 隐藏所有Layout
     */
    private fun hideLayout() {
        settingHeight =
            ViewUtils.getViewMeasuredHeight(binding.includeBottomMenu.llBottom).toFloat()
        binding.includeBottomMenu.llBottom.translationY =
            ViewUtils.getViewMeasuredHeight(binding.includeBottomMenu.llBottom).toFloat()
        binding.includeSetting.llSetting.translationY =
            ViewUtils.getViewMeasuredHeight(binding.includeSetting.llSetting).toFloat()
        binding.includeToolbar.toolbar.translationY =
            -(ViewUtils.getViewMeasuredHeight(binding.includeToolbar.toolbar).toFloat() + ImmersionBar.getStatusBarHeight(
                this
            ).toFloat())
        binding.includeChapter.llRightLayout.translationX = -ScreenUtil.getScreenWidth().toFloat()
        ImmersionBar.hideStatusBar(window)

        binding.includeBottomMenu.llBottom.visibility = View.VISIBLE
        binding.includeToolbar.toolbar.visibility = View.VISIBLE
        binding.includeSetting.llSetting.visibility = View.VISIBLE
        binding.includeChapter.llRightLayout.visibility = View.VISIBLE
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayEvent(paySuccessEvent: PaySuccessEvent) {

    }
}
