/*
 * Shows one comic's detail screen, opened by route with a comic id: its header, tags, counters,
 * reading progress and a paged three-column chapter grid, with buttons to collect, like, sort
 * chapters and open the reader. initData asks the view model for details; the details observer
 * stores the bean and calls updateView, which builds the chapter adapter and then requests the
 * first chapter page. Collect and like requests go through the view model, and their observers
 * patch the cached bean and the counters. EventBus events move the reading marker and unlock rows.
 * An info-flow ad slot shows either a configured image ad or ad SDKs tried in sdk_sort order,
 * moving to the next entry after each failure.
 */
package com.elletra.comicmodule.activity

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.example.lib_ad_linke.callback.InfoFlowCallback
import com.example.lib_ad_linke.linke.LinKeAdPlug
import com.google.android.material.appbar.AppBarLayout
import com.elletra.basicmodule.ad.AdManager
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.bean.VerifyDialogBean
import com.elletra.basicmodule.db.BrowsingComicHistoryEntity
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.db.utils.BrowsingComicHistoryUtil
import com.elletra.basicmodule.event.ChapterEmptyEvent
import com.elletra.basicmodule.event.CollectionStatusEvent
import com.elletra.basicmodule.event.EventBusHelper
import com.elletra.basicmodule.event.UpdateDetailsEvent
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.ArithHelper
import com.elletra.basicmodule.utils.DisplayUtils
import com.elletra.basicmodule.utils.DpAndPx
import com.elletra.basicmodule.utils.LinkUtils
import com.elletra.basicmodule.utils.ScreenUtil
import com.elletra.basicmodule.utils.TimeUtils
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.decoration.SortItemDecoration
import com.elletra.basicmodule.utils.decoration.ItemDecoration
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.comicmodule.R
import com.elletra.comicmodule.adapter.AdBannerAdapter
import com.elletra.comicmodule.adapter.ComicChapterAdapter
import com.elletra.comicmodule.adapter.TagAdapter
import com.elletra.comicmodule.bean.ComicDetailsBean
import com.elletra.comicmodule.databinding.ActivityComicDetailBinding
import com.elletra.comicmodule.fragment.VerifyDialogFragment
import com.elletra.comicmodule.viewmodel.ComicDetailViewModel
import com.ralneza.beizi.BeiZiAdPlug
import com.ralneza.callback.InfoFlowAdCallBack
import kotlin.math.abs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter target path; callers pass the comic id under KEY_COMIC_ID, which fills mComicId on
 * injection.
 */
@Route(path = "/comic/ComicDetailActivity")
class ComicDetailActivity : BaseMvvmActivity<ActivityComicDetailBinding, ComicDetailViewModel>(), OnLoadMoreListener {
    /**
     * Stays 0 if the extra is missing; it is sent with every details, collect, like and chapter
     * request and forwarded to the reader.
     */
    @Autowired(name = "KEY_COMIC_ID")
    @JvmField
    var mComicId: Int = 0

    /**
     * Null until the first details result; collect and favor refuse with a toast while it is null,
     * and the observers and updateView dereference it with !!, so they assume it is set.
     */
    var mComicDetailBean: ComicDetailsBean? = null

    /**
     * Built in initView over tagList, so later tag updates only refill that list and notify.
     */
    private lateinit var tagAdapter: TagAdapter

    override fun getLayout(): Int {
        return R.layout.activity_comic_detail
    }

    /**
     * Copied from the details title and passed to the reader as KEY_COMIC_TITLE.
     */
    var comicTitle = ""

    /**
     * Current chapter order, sent with every chapter request and flipped by the sort button.
     */
    var isAsc = true

    /**
     * 1-based chapter page; a result for page 1 replaces the adapter list, any higher page is
     * appended.
     */
    var page = 1

    /**
     * Starts as -1, then takes the record's chapter_index; UpdateDetailsEvent later sets it to the
     * adapter position of the matching chapter, and it goes to the adapter for highlighting and to
     * the reader.
     */
    var readIndex = -1

    /**
     * Chapter id of the reading record, saved with SpUser.saveReadChapter before the continue
     * button opens the reader.
     */
    var chapterId = 0

    /**
     * The same list object is held by tagAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private var tagList: ArrayList<String> = arrayListOf()
    private lateinit var mEmptyView: View
    /**
     * Created in updateView; onLoadMore, the chapter observer and the event handlers use it, so
     * they rely on details having arrived first.
     */
    private lateinit var mAdapter: ComicChapterAdapter
    private lateinit var verifyDialog: VerifyDialogFragment

    override fun initSuperData() {
        RouterHelper.inject(this)
    }

    /**
     * The loading indicator is hidden by whichever observer answers first, the details result or
     * showMsg on failure.
     */
    override fun initData() {
        showLoading()
        viewModel.getDetails(mComicId)
        showInfoFlowAd()
    }

    override fun initView() {
        initToolBar(binding.toolbar)
        tagAdapter = TagAdapter(tagList)
        binding.rvTag.adapter = tagAdapter
        binding.rvTag.layoutManager = LinearLayoutManager(this@ComicDetailActivity, LinearLayoutManager.HORIZONTAL, false)
        // Tags scroll horizontally in one row, spaced by the dp values given to
        // SortItemDecoration.
        binding.rvTag.addItemDecoration(SortItemDecoration(DisplayUtils.dp2px(5f), 0, DisplayUtils.dp2px(15f)))
    }

    override fun initListener() {
        binding.appBar.apply {
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                // fade the header out while the app bar collapses
                val scale = 1 - ArithHelper.div(abs(verticalOffset), appBarLayout.totalScrollRange)
                // With totalScrollRange 400 and verticalOffset -100, a quotient of 0.25 from
                // ArithHelper.div gives alpha 0.75; at -400 the header is invisible.
                binding.constraintLayout.alpha = scale
                // The name in the toolbar appears only once the bar is fully collapsed; the
                // visibility checks avoid resetting it on every offset callback.
                if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    if (binding.tvComicName.visibility != View.VISIBLE) {
                        binding.tvComicName.visibility = View.VISIBLE
                    }
                } else {
                    if (binding.tvComicName.visibility != View.GONE) {
                        binding.tvComicName.visibility = View.GONE
                    }
                }
            })
        }
        binding.ivCollect.click {
            collect()
        }
        binding.ivFavor.click {
            favor()
        }
        binding.ivIntroduction.click {
            // The arrow is hidden for the 300 ms animation and shown again in the end action, so
            // it cannot be tapped mid-animation; content slides down by the intro panel's height
            // when shown and back to 0 when hidden.
            isIntroShow = !isIntroShow
            binding.ivIntroduction.visibility = View.GONE
            val translationAnimY = if (isIntroShow) binding.clIntroduction.height.toFloat() else 0f
            binding.clContent.animate().translationY(translationAnimY).setInterpolator(AccelerateDecelerateInterpolator()).setDuration(300).start()
            binding.ivIntroduction.animate().rotationBy(180f).setDuration(300).start()
            binding.clIntroduction.animate().alpha(if (isIntroShow) 1f else 0f).setInterpolator(AccelerateDecelerateInterpolator()).setDuration(300).withEndAction {
                binding.ivIntroduction.visibility = View.VISIBLE
            }.start()
        }
        // Hides the whole ad container, whichever ad filled it.
        binding.ivClose.click {
            binding.clAd.visibility = View.GONE
        }
    }

    /**
     * Requests the opposite of the cached state: is_collect 0 asks for 1, any other value asks for
     * 0; the bean itself changes only when the result arrives.
     */
    fun collect() {
        if (mComicDetailBean == null) {
            ToastUtil.showToast(R.string.error_null)
            return
        }
        showLoading()
        val status = if (mComicDetailBean!!.is_collect == 0) 1 else 0
        viewModel.collectComic(mComicId, status)
    }

    /**
     * Same toggle as collect, on is_like, through doLikeComic.
     */
    fun favor() {
        if (mComicDetailBean == null) {
            ToastUtil.showToast(R.string.error_null)
            return
        }
        showLoading()
        val status = if (mComicDetailBean!!.is_like == 0) 1 else 0
        viewModel.doLikeComic(mComicId, status)
    }

    override fun initResponseListener() {
        viewModel.apply {
            // Each details result replaces the cached bean and rebuilds the view, including a new
            // chapter adapter.
            comicDetailsResult.observe(this@ComicDetailActivity) {
                hideLoading()
                mComicDetailBean = it
                comicTitle = it.title
                updateView(it)
            }
            // The boolean result, not the requested status, decides the new state; the count rises
            // on true and falls on false but not below 0, and CollectionStatusEvent is posted
            // either way so other screens can refresh.
            comicCollectResult.observe(this@ComicDetailActivity) {
                hideLoading()
                EventBusHelper.post(CollectionStatusEvent())
                if (it) {
                    mComicDetailBean?.is_collect = 1
                    binding.ivCollect.setImageResource(R.mipmap.ic_collect_select)
                    mComicDetailBean?.collect_num = mComicDetailBean!!.collect_num + 1
                    ToastUtil.showToast("收藏成功")
                } else {
                    mComicDetailBean?.is_collect = 0
                    binding.ivCollect.setImageResource(R.mipmap.ic_collect_normal)
                    if (mComicDetailBean!!.collect_num > 0) {
                        mComicDetailBean?.collect_num = mComicDetailBean!!.collect_num - 1
                    }
                }
                binding.tvCollect.text = mComicDetailBean?.collect_num.toString()
            }
            // true marks the comic as liked and adds one to like_num; false clears it and
            // subtracts one.
            comicDoLikeResult.observe(this@ComicDetailActivity) {
                hideLoading()
                if (it) {
                    mComicDetailBean?.is_like = 1
                    binding.ivFavor.setImageResource(R.mipmap.ic_favor_select_48)
                    mComicDetailBean?.like_num = mComicDetailBean!!.like_num + 1
                    ToastUtil.showToast("点赞成功")

                } else {
                    mComicDetailBean?.is_like = 0
                    binding.ivFavor.setImageResource(R.mipmap.ic_favor_normal_48)
                    mComicDetailBean?.like_num = mComicDetailBean!!.like_num - 1
                }
                binding.tvFavorNum.text = mComicDetailBean?.like_num.toString()
            }

            // An empty banner list hides the banner; otherwise clicks open the item's ad_url
            // through a confirmation dialog when SpUser.getReminderLogin() is true, or straight in
            // the browser when it is false.
            bannerResult.observe(this@ComicDetailActivity) {
                if (it.isEmpty()) {
                    binding.adBanner.visibility = View.GONE
                } else {
                    binding.adBanner.visibility = View.VISIBLE
                    val bannerAdapter = AdBannerAdapter(this@ComicDetailActivity, it)
                    binding.adBanner.addBannerLifecycleObserver(this@ComicDetailActivity).setAdapter(bannerAdapter)
                        .setIndicatorGravity(2).setBannerGalleryEffect(5, 3, 0.9f).isAutoLoop(true)
                    bannerAdapter.setOnItemClick { position ->
                        val adBean = it[position]
                        if (SpUser.getReminderLogin()) {
                            DialogHelper.showOpenUrlDialog(adBean.ad_url, this@ComicDetailActivity)
                        } else {
                            LinkUtils.openBrowser(this@ComicDetailActivity, adBean.ad_url)
                        }
                    }
                }
            }
            // Also ends the loading state, so a failed request does not leave the indicator up.
            showMsg.observe(this@ComicDetailActivity) {
                hideLoading()
                ToastUtil.showToast(it)
            }
            // Hides the inline loader and finishes the load-more state before placing the page.
            comicChapterListResult.observe(this@ComicDetailActivity) {
                hideLoading()
                binding.clLoading.visibility = View.GONE
                mAdapter.loadMoreModule.loadMoreComplete()
                if (page == 1) {
                    mAdapter.setList(it)
                } else {
                    mAdapter.addData(it)
                }

                // totalResult is read as it stands when the chapters arrive; once the loaded row
                // count reaches it, loadMoreEnd stops further onLoadMore calls, e.g. total 25 with
                // 25 rows loaded ends paging.
                val total = totalResult.value
                if (total != null) {
                    // The header text is HTML so the chapter count can be drawn smaller than the
                    // label.
                    val number = "<font>章节列表</font><font><small>  共${total}章</small></font>"
                    binding.tvChapterSize.text = HtmlCompat.fromHtml(number, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    if (mAdapter.data.size >= total) {
                        mAdapter.loadMoreModule.loadMoreEnd()
                    }
                    if (!isAsc) {
                        totalPage = total
                    }
                }

                // The empty view is attached whenever the delivered page is empty, whatever its
                // page number.
                if(it.isEmpty()) {
                    mAdapter.setEmptyView(mEmptyView)
                }
            }
        }
    }

    /**
     * Runs on every details result and fills all header views from the bean before setting up the
     * chapter list.
     */
    private fun updateView(item: ComicDetailsBean) {
        readIndex = mComicDetailBean!!.record.chapter_index
        chapterId = mComicDetailBean!!.record.cartoonid
        binding.tvComicName.text = item.title
        binding.tvTitle.text = item.title
        // finish 1 picks the first label and any other value the second.
        val finish = if (item.finish == 1) "连载中" else "已完结"
        binding.tvAuthor.text = item.author + "  |  " + finish
        ImageLoaderUtils.loadImageCenterCropWithRadius(binding.ivCover, item.thumb, 9)
        binding.ivCustom.visibility = if (item.is_custom == 1) View.VISIBLE else View.GONE
        // 保存浏览记录
        BrowsingComicHistoryUtil.save(BrowsingComicHistoryEntity(item.id, item.title, item.thumb, 0, System.currentTimeMillis()))
        tagList.apply {
            this.clear()
            this.addAll(item.tag)
        }
        tagAdapter.notifyDataSetChanged()
        binding.tvHot.text = item.views.toString()
        binding.tvCollect.text = item.collect_num.toString()
        binding.tvFavorNum.text = item.like_num.toString()
        // A record id of 0 means there is no reading record, so the button offers to start reading
        // instead of naming the last chapter.
        if (item.record.id == 0) {
            binding.tvPreview.text = "立即阅读"
        } else {
            binding.tvPreview.text = "继续阅读：${item.record.chapter_name}"
        }
        if (item.is_like > 0) {
            binding.ivFavor.setImageResource(R.mipmap.ic_favor_select_48)
        } else {
            binding.ivFavor.setImageResource(R.mipmap.ic_favor_normal_48)
        }
        if (item.is_collect > 0) {
            binding.ivCollect.setImageResource(R.mipmap.ic_collect_select)
        } else {
            binding.ivCollect.setImageResource(R.mipmap.ic_collect_normal)
        }

        // Asks SpUser whether the dialog is due for this comic, its sensitivity level and today's
        // date as yyyy-MM-dd (the timestamp is in seconds); cancelling the dialog closes this
        // screen.
        if (item.is_sensitive > 0 && SpUser.isNeedShowDialog(
                VerifyDialogBean(
                    item.id,
                    item.is_sensitive,
                    TimeUtils.getStrTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd")
                )
            )
        ) {
            verifyDialog = VerifyDialogFragment()
            verifyDialog.setOnCancelClick {
                finish()
            }
            DialogHelper.show(verifyDialog, this@ComicDetailActivity)
        }
        // Opens the reader at the recorded chapter with RouterPaths.BACK_PREVIEW as request code.
        binding.tvPreview.click {
            SpUser.saveReadChapter(chapterId.toString())
            RouterHelper.build("/comic/PreviewActivity")
                .withInt("KEY_COMIC_ID", mComicId)
                .withInt("KEY_CHAPTER_INDEX", readIndex)
                .withInt("KEY_CHAPTER_ID", chapterId)
                .withString("KEY_COMIC_TITLE", comicTitle)
                .withBoolean("KEY_CUSTOM", mComicDetailBean!!.is_custom == 1)
                .navigation(this@ComicDetailActivity, RouterPaths.BACK_PREVIEW)
        }
        binding.tvSort.click {
            isAsc = !isAsc
            // Page is reset so the next load-more continues from page 2 in the new order. The
            // loaded rows are reversed locally, or fetched again when only part is loaded.
            page = 1
            if (isAsc) {
                binding.tvSort.text = "正序▲"
            } else {
                binding.tvSort.text = "倒序▼"
            }
            mAdapter.reverse()
            // When every chapter is already loaded (End), the local reverse is enough; otherwise
            // page 1 is fetched in the new order and, since page is 1, replaces the list.
            if (mAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                viewModel.getChapterList(mComicId, page, isAsc)
            }
        }
        binding.tvIntroduction.text = item.description
        // Gets the reading index, cover, custom flag and comic id so rows can mark the current
        // chapter.
        mAdapter = ComicChapterAdapter(readIndex, item.thumb, item.is_custom == 1,item.id)
        val layoutManager = GridLayoutManager(this@ComicDetailActivity, 3)
        // The last adapter position spans all three columns and every other one spans one; with 7
        // items, positions 0 to 5 fill two rows and 6 takes a full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == mAdapter.itemCount - 1) 3 else 1
            }
        }
        binding.rvChapter.adapter = mAdapter
        binding.rvChapter.layoutManager = layoutManager
        binding.rvChapter.addItemDecoration(ItemDecoration(DpAndPx.dp2px(1f), DpAndPx.dp2px(1f), DpAndPx.dp2px(1f), 0))

        // Inflated against the list for its layout params but not attached; the chapter observer
        // attaches it through setEmptyView.
        mEmptyView = layoutInflater.inflate(R.layout.view_empty_dark, binding.rvChapter, false)

        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        // Opens the reader at the tapped chapter's id while still passing the recorded readIndex.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!isAsc) {
                totalPage
            }
            SpUser.saveReadChapter(mAdapter.data[position].cartoonid.toString())
            RouterHelper.build("/comic/PreviewActivity")
                .withInt("KEY_COMIC_ID", mComicId)
                .withInt("KEY_CHAPTER_INDEX", readIndex)
                .withInt("KEY_CHAPTER_ID", mAdapter.data[position].cartoonid)
                .withString("KEY_COMIC_TITLE", comicTitle)
                .withBoolean("KEY_CUSTOM", mComicDetailBean!!.is_custom == 1)
                .navigation(this@ComicDetailActivity, RouterPaths.BACK_PREVIEW)
        }


        // First chapter request, made only now because the observer needs mAdapter to exist.
        viewModel.getChapterList(mComicId, page, isAsc)
    }

    /**
     * Makes the read button visible again when another screen reports an empty chapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChapterEmptyEvent(event: ChapterEmptyEvent) {
        binding.tvPreview.visibility = View.VISIBLE
    }

    /**
     * event.position is compared with chapter ids, not adapter positions; when isUnLock, the
     * matching row is marked bought and refreshed. The second loop then moves the reading marker
     * to that chapter, updating the button text, readIndex and chapterId and redrawing all rows
     * with a payload; if the chapter is not loaded yet nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateDetailsEvent(event: UpdateDetailsEvent) {
        if (event.isUnLock) {
            for (i in mAdapter.data.indices) {
                if (event.position == mAdapter.data[i].cartoonid) {
                    mAdapter.data[i].is_buy = 1
                    mAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
        for (i in mAdapter.data.indices) {
            if (event.position == mAdapter.data[i].cartoonid) {
                binding.tvPreview.text = "继续阅读：${mAdapter.data[i].name}"
                readIndex = i
                chapterId = event.position
                mAdapter.setReadIndex(readIndex)
                mAdapter.notifyItemRangeChanged(0, mAdapter.data.size, true)
                break
            }
        }
    }

    override fun useEventBus() = true

    /**
     * The empty body drops every orientation request made through this activity.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {

    }

    /**
     * Tracks whether the introduction panel is open; flipped by the arrow before the animations
     * read it.
     */
    var isIntroShow = false
    var isCanShowAd = false
    /**
     * Set to the total chapter count when a chapter page arrives in descending order.
     */
    private var totalPage = 0

    override fun onResume() {
        super.onResume()
        if (isCanShowAd) {
            isCanShowAd = false
        }
    }

    /**
     * Ignored once paging has ended; otherwise asks for the next page in the current order, which
     * the observer appends.
     */
    override fun onLoadMore() {
        if (mAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
            return
        }
        page += 1
        viewModel.getChapterList(mComicId, page, isAsc)
    }

    /**
     * Counts SDK attempts and indexes the next sdk_sort entry; with sdk_sort "2,1" the first call
     * uses "2", adTimes becomes 1, and a failure moves to "1".
     */
    private var adTimes = 0

    /**
     * Works on ad slot number 10, taking the last matching AdBean in AdManager.mAdList. show_num
     * is saved to SpUser when the count is due for saving and positive, and also when it is 0;
     * then SpUser decides between the configured image ad, which needs both url and image, and the
     * SDK chain starting at adTimes.
     */
    private fun showInfoFlowAd() {
        if (AdManager.isShow(10)) {
            lateinit var item: AdBean
            for (i in 0 until AdManager.mAdList.size) {
                if (AdManager.mAdList[i].number == 10) {
                    item = AdManager.mAdList[i]
                }
            }

            if (SpUser.isNeedSaveDetailsInfoFlowAdCount()) {
                if (item.show_num > 0) {
                    SpUser.saveDetailsInfoFlowAdCount(item.show_num)
                }
            }
            if (item.show_num == 0) {
                SpUser.saveDetailsInfoFlowAdCount(item.show_num)
            }
            if (SpUser.isShowDetailsInfoFlowBaseAd() && item.ad_url.isNotEmpty() && item.ad_image.isNotEmpty()) {
                showBaseAd(item)
            } else {
                val sdkList = item.sdk_sort.split(",")
                whatAdLogic(item, sdkList[adTimes])
            }
        }
    }

    /**
     * The image is loaded with Glide; a click opens ad_url only when sdk is 0 or less, through the
     * dialog or browser choice used by the banner.
     */
    private fun showBaseAd(adBean: AdBean) {
        if (adBean.ad_url.isEmpty() || adBean.ad_image.isEmpty()) {
            return
        }
        binding.clAd.visibility = View.VISIBLE
        binding.ivAd.visibility = View.VISIBLE
        Glide.with(this).load(adBean.ad_image).into(binding.ivAd)
        binding.ivAd.click {
            if (adBean.sdk <= 0) {
                if (SpUser.getReminderLogin()) {
                    DialogHelper.showOpenUrlDialog(adBean.ad_url, this@ComicDetailActivity)
                } else {
                    LinkUtils.openBrowser(this@ComicDetailActivity, adBean.ad_url)
                }
            }
        }
    }


    // index is one entry of the ad's sdk_sort list: "1" BeiZi, "2" LinKe
    private fun whatAdLogic(item: AdBean, index: String) {
        // Incremented before dispatch so a failure callback reads the next entry; an entry of "3"
        // shows nothing but still uses up an attempt.
        adTimes++
        when (index) {
            "1" -> {
                showBzInfoFlowAd(item)
            }
            "2" -> {
                showLkInfoFlowAd(item)
            }
            "3" -> {
            }
        }
    }

    /**
     * Nothing happens if the BeiZiAdPlug instance is null; on failure the next sdk_sort entry is
     * tried while fewer than three attempts were made and entries remain, so "1,2,1,2" stops after
     * three.
     */
    private fun showBzInfoFlowAd(item: AdBean) {
        val plug = BeiZiAdPlug.getInstance()
        plug?.apply {
            showSmallInfoFLowAd(this@ComicDetailActivity, binding.flAd, 0, object : InfoFlowAdCallBack {
                override fun onAdClosed() {
                    binding.clAd.visibility = View.GONE
                }

                override fun onAdFailed(errorCode: Int) {
                    if (adTimes < 3) {
                        val sdkList = item.sdk_sort.split(",")
                        if (adTimes < sdkList.size) {
                            whatAdLogic(item, sdkList[adTimes])
                        }
                    }
                }

                override fun onAdLoaded() {
                    // The container and close button appear only after the ad has loaded.
                    binding.clAd.visibility = View.VISIBLE
                    binding.ivClose.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * The close button stays hidden until onAdLoad; failures go through the same three-attempt
     * chain as the BeiZiAdPlug path.
     */
    private fun showLkInfoFlowAd(item: AdBean) {
        binding.flAd.visibility = View.VISIBLE
        binding.clAd.visibility = View.VISIBLE
        binding.ivClose.visibility = View.GONE
        // The ad width is the screen width minus 80, e.g. 1080 gives 1000.
        val width = ScreenUtil.getScreenWidth() - 80
        // Inflated without a parent and handed to the SDK as the ad's custom close view.
        val customView = LayoutInflater.from(this).inflate(R.layout.item_ad_close_layout, null)
        val plug = LinKeAdPlug.getInstance()
        plug?.apply {
            showInfoFlowAd(this@ComicDetailActivity, this@ComicDetailActivity, width, -1, binding.flAd, customView, object : InfoFlowCallback {
                override fun onAdLoad() {
                    binding.ivClose.visibility = View.VISIBLE
                }

                override fun onAdError() {
                    if (adTimes < 3) {
                        val sdkList = item.sdk_sort.split(",")
                        if (adTimes < sdkList.size) {
                            whatAdLogic(item, sdkList[adTimes])
                        }
                    }
                }

                override fun onAdClose() {
                }
            })
        }
    }

}
