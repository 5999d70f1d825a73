/*
 * Runs a feedback form: the user picks a type from a radio group, enters text and a phone number,
 * attaches up to three images from the camera or gallery, and submits them through the view model.
 * Pending images live in SpUser storage, so they survive leaving the screen. The adapter list
 * mirrors that stored list, plus a trailing placeholder item of type -1 while fewer than three
 * images exist. Camera and gallery open only through the PermissionsDispatcher WithPermissionCheck
 * functions, and their picks return in onActivityResult under codes 1028 and 1027. A successful
 * submit clears stored images and finishes the host activity.
 */
package com.elletra.mymodule.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.bean.ImageBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.utils.ComponentClickableSpan
import com.elletra.basicmodule.utils.DpAndPx
import com.elletra.basicmodule.utils.GlideKEngine
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.utils.decoration.ItemDecoration
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.FragmentFeedbackBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * 建议反馈
 * Fragment 需要进行初始化
 * 首先需要添加 @RuntimePermissions 扫描注解，代码执行的时候会根据版本和权限进行动态申请等功能
 */
@RuntimePermissions
class FeedbackFragment : BaseMvvmFragment<FragmentFeedbackBinding, FeedbackViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): FeedbackFragment {
            return FeedbackFragment()
        }
    }

    private lateinit var imageAdapter: FeedBackImageAdapter
    /**
     * True while the adapter list ends with the type -1 placeholder; the remove handler checks it
     * so a second placeholder is never appended.
     */
    private var isAddInsert: Boolean = false

    override fun getLayout(): Int {
        return R.layout.fragment_feedback
    }

    override fun initSuperData() {

    }

    /**
     * Uses imageAdapter, so initView must already have created it; otherwise the lateinit access
     * throws.
     */
    override fun initData() {
        //默认是三张图片 不够三张的时候 需要自动补齐最后一张图标
        val unUploadImageList = SpUser.readUnUploadImages()
        // Counted before the placeholder is added, so it holds only real images; e.g. 2 stored
        // gives checkedImage 2 and a 3-item list, and the gallery then allows 1 more.
        checkedImage = unUploadImageList.size
        if (unUploadImageList.size < 3) {
            unUploadImageList.add(ImageBean(type = -1))
            isAddInsert = true
        }
        imageAdapter.setList(unUploadImageList)
    }

    override fun initView() {
        //消息中心引入设置
        val feedbackTipSpannableString =
            SpannableString(getString(R.string.feedback_tip))
        // The link covers four characters ending two before the string's end; for a 20-character
        // tip that is indices 14 to 17, so editing the string resource moves the clickable range.
        feedbackTipSpannableString.setSpan(
            object : ComponentClickableSpan(requireContext()) {
                override fun onClick(widget: View) {
                    RouterHelper.build("/my/MessageCenterActivity").navigation()
                }
            },
            feedbackTipSpannableString.length - 6,
            feedbackTipSpannableString.length - 2,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvBotTip.text = feedbackTipSpannableString
        // Without LinkMovementMethod the span draws but taps never reach its onClick.
        binding.tvBotTip.movementMethod = LinkMovementMethod.getInstance()

        //图片展示
        imageAdapter = FeedBackImageAdapter()
        // Three columns match the three-image cap, so the placeholder fills the next free cell.
        binding.rvAdd.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvAdd.adapter = imageAdapter
        binding.rvAdd.addItemDecoration(
            ItemDecoration(
                DpAndPx.dp2px(3f), DpAndPx.dp2px(
                    3f
                ), DpAndPx.dp2px(6f), 0
            )
        )
    }

    override fun initListener() {
        // Toggles the submit button's look and clickability on empty versus non-empty text; the
        // counter only shows the length against 500 and does not limit input.
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.tvSave.setBackgroundResource(R.drawable.ic_gradient_purple_selected)
                    binding.tvSave.isClickable = true
                } else {
                    binding.tvSave.setBackgroundResource(R.drawable.ic_gradient_blue)
                    binding.tvSave.isClickable = false
                }
                binding.tvCount.text = "${s.toString().length}/500"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Maps each radio id to a feedback type; any other id keeps the previous value, which
        // starts at 1.
        binding.rgGroup.setOnCheckedChangeListener { group, checkedId ->
            run {
                if (checkedId == R.id.rb_1) {
                    feedbackType = 1
                } else if (checkedId == R.id.rb_2) {
                    feedbackType = 2
                } else if (checkedId == R.id.rb_3) {
                    feedbackType = 3
                }
            }
        }
        //防止重复点击
        var isSingleClick = false
        // isSingleClick is captured by this listener and set true after a submit for 600 ms, so
        // taps in that window return without sending again.
        binding.tvSave.setOnClickListener {
            MainScope().launch {
                //提交数据
                if (isSingleClick) {
                    return@launch
                }
                showLoading()
                // Paths come from storage rather than adapter data, so the placeholder is never
                // included; an empty store sends an empty list.
                val unUploadImageList = SpUser.readUnUploadImages()
                val imageList = ArrayList<String>()
                //抽取图片数据
                if (unUploadImageList.size > 0) {
                    for (item in unUploadImageList) {
                        imageList.add(item.path)
                    }
                }
                viewModel.feedback(
                    feedbackType,
                    binding.etContent.text.toString(),
                    binding.etPhone.text.toString(),
                    imageList
                )
                isSingleClick = true
                delay(600L)
                isSingleClick = false
            }
        }
        // Only the placeholder opens the picker; tapping a real image does nothing. The dialog is
        // created once and reused, with its item callback reassigned on each open: position 0 is
        // camera, 1 is gallery.
        imageAdapter.onItemClick = {
            //判断类型
            if (imageAdapter.data[it].type == -1) {
                //弹窗选择拍照或者相册
                if (!::selectDialog.isInitialized) {
                    selectDialog = BottomSelectDialog()
                }
                selectDialog.setOnItemClick { position ->
                    run {
                        when (position) {
                            0 -> {
                                openCameraWithPermissionCheck()
                            }
                            1 -> {
                                openGalleryWithPermissionCheck()
                            }
                        }
                    }
                }
                DialogHelper.show(selectDialog, this@FeedbackFragment)

            }
        }
        // One index removes from both storage and adapter data; they line up because stored images
        // fill the leading positions and the placeholder, if any, is last. E.g. three images and
        // no placeholder, remove index 1: two remain, and a placeholder is appended at index 2.
        imageAdapter.onRemoveClick = {
            //需要从sp存储中删除
            val unUploadImageList = SpUser.readUnUploadImages()
            unUploadImageList.removeAt(it)
            SpUser.saveUnUploadImages(unUploadImageList)
            imageAdapter.data.removeAt(it)
            imageAdapter.notifyItemRemoved(it)
            if (checkedImage > 0) {
                // The guard keeps the count from going below zero.
                checkedImage--
            }
            if (imageAdapter.data.size < 3 && !isAddInsert) {
                //需要添加图标
                imageAdapter.data.add(ImageBean(type = -1))
                imageAdapter.notifyItemInserted(imageAdapter.data.size - 1)
                isAddInsert = true
            }
        }
    }

    private var checkedImage = 0

    override fun initResponseListener() {
        super.initResponseListener()
        // Loading is hidden on either result; only true toasts, clears stored images and finishes
        // the activity, while false leaves the form and images in place for a retry.
        viewModel.feedbackResult.observe(this, Observer {
            hideLoading()
            if (it) {
                ToastUtil.showToast("反馈成功,感谢您的支持~")
                //清空本地数据
                SpUser.saveUnUploadImages(ArrayList())
                requireActivity().finish()
            }
        })
    }

    private lateinit var selectDialog: BottomSelectDialog
    private var feedbackType = 1

    //------------动态权限申请----------------
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The two-argument overload lets PermissionsDispatcher call the matching NeedsPermission
        // method or the denied or never-ask handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun openCamera() {
        // Request code 1028 is the one onActivityResult treats as a camera result.
        EasyPhotos.createCamera(this, false)
            .setFileProviderAuthority("com.ralneza.comic.baseProvider")
            .start(1028)
    }

    /**
     * Denied and never-ask cases show the same toast and do not retry the request.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        ToastUtil.showToast("需要相机权限,请到设置页面打开相机权限哦")
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        ToastUtil.showToast("需要相机权限,请到设置页面打开相机权限哦")
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun openGallery() {
        // Request code 1027 marks gallery results; setCount limits the pick to the free slots,
        // e.g. 1 image already gives at most 2.
        EasyPhotos.createAlbum(this, false, true, GlideKEngine.getInstance()).setCount(3 - checkedImage)
            .setPuzzleMenu(false).setCleanMenu(false)
            .start(1027)
    }

    /**
     * Same handling as the camera denial, with a storage-permission message.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onGalleryPermissionDenied() {
        ToastUtil.showToast("需要存储权限,请到设置页面打开存储权限哦")
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onGalleryNeverAskAgain() {
        ToastUtil.showToast("需要存储权限,请到设置页面打开存储权限哦")
    }

    /**
     * Both pickers return here. New photos are appended to the stored list and saved, then the
     * adapter list is rebuilt with a placeholder when the total is under three.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //需要回调两个 图片数据 一个是拍摄的 一个是图库选择的
        if (resultCode == Activity.RESULT_OK && (requestCode == 1027 || requestCode == 1028)) {
            //获取新的图片 将选择或者拍摄的图片保存为对象 添加到Sp中
            Log.e("log","这是建议添加图片")
            if (data != null) {
                //再从本地存储中拿取数据 1修改后再次保存
                val selectPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                if (selectPhotos != null) {
                    val unUploadImageList = SpUser.readUnUploadImages()
                    if (selectPhotos.isNotEmpty()) {
                        checkedImage += selectPhotos.size
                        for (item in selectPhotos) {
                            // Width and height are stored as strings and size as an Int, as
                            // ImageBean's constructor takes them.
                            val imageBean = ImageBean(
                                item.name,
                                item.path,
                                item.width.toString(),
                                item.height.toString(),
                                item.size.toInt()
                            )
                            unUploadImageList.add(imageBean)
                        }
                    }
                    // Saved before the placeholder is added, so storage holds only real images.
                    SpUser.saveUnUploadImages(unUploadImageList)
                    //需要更新最后一张
                    if (unUploadImageList.size < 3) {
                        unUploadImageList.add(ImageBean(type = -1))
                    }else{
                        // Reaching three images drops the placeholder, so the flag is cleared to
                        // let a later removal add it back.
                        isAddInsert = false
                    }
                    imageAdapter.setList(unUploadImageList)
                }
            }
        }
    }
}
