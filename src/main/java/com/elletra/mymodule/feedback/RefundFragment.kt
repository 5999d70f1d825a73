/*
 * Collects a refund complaint and sends it through the view model's complainRefund. The complaint
 * holds a category from the radio group, free text, the phone and etQq fields, and up to three
 * images taken with the camera or picked from the gallery. The image list is kept in SpUser
 * storage between visits: initData reads it, onActivityResult adds new picks and saves it, and the
 * remove handler deletes from both storage and the adapter. While fewer than three images are
 * held, an ImageBean with type -1 sits at the end of the adapter list as an add tile. A successful
 * result clears the stored images and finishes the host activity.
 */
package com.elletra.mymodule.feedback

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.elletra.basicmodule.base.mvvm.BaseMvvmFragment
import com.elletra.basicmodule.bean.ImageBean
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.utils.DpAndPx
import com.elletra.basicmodule.utils.GlideKEngine
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.FragmentRefundBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * A simple [Fragment] subclass.
 * Use the [RefundFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
@RuntimePermissions
class RefundFragment : BaseMvvmFragment<FragmentRefundBinding, FeedbackViewModel>() {

    /**
     * Created in initView. initData and initListener both use it, so initView has to run first,
     * because reading a lateinit before it is set throws.
     */
    private lateinit var imageAdapter: FeedBackImageAdapter
    /**
     * True while the type -1 add tile is in the adapter list. The remove handler checks it so the
     * tile is not appended twice.
     */
    private var isAddInsert: Boolean = false
    /**
     * Counts real images only, not the add tile.
     */
    private var checkedImage = 0
    /**
     * Created on the first tap of the add tile and reused on later taps.
     */
    private lateinit var selectDialog: BottomSelectDialog


    override fun getLayout(): Int {
        return R.layout.fragment_refund
    }

    override fun initSuperData() {

    }

    /**
     * Example: with 2 stored images, checkedImage becomes 2 and the add tile is appended, so the
     * grid shows 3 cells. With 3 stored images, no tile is added and isAddInsert keeps its value.
     */
    override fun initData() {
        val unUploadComplainImages = SpUser.readUnUploadComplainImages()
        checkedImage = unUploadComplainImages.size
        if (unUploadComplainImages.size < 3) {
            unUploadComplainImages.add(ImageBean(type = -1))
            isAddInsert = true
        }
        imageAdapter.setList(unUploadComplainImages)
    }

    override fun initView() {
        imageAdapter = FeedBackImageAdapter()
        val rvAdd = binding.rvAdd
        // Three columns, so three images, or two images plus the add tile, fill exactly one row.
        rvAdd.layoutManager = GridLayoutManager(requireContext(), 3)
        rvAdd.adapter = imageAdapter
        rvAdd.addItemDecoration(
            com.elletra.basicmodule.utils.decoration.ItemDecoration(
                DpAndPx.dp2px(3f),
                DpAndPx.dp2px(3f),
                DpAndPx.dp2px(6f),
                0
            )
        )
        // The stored tip replaces the layout's text only when it is non-empty.
        if (SpUser.readFeedbackTip().isNotEmpty()) {
            binding.tvBotTip.text = SpUser.readFeedbackTip()
        }

    }

    /**
     * Starts at 1 and changes only when the radio group reports a new checked id. It is sent as
     * the first argument of complainRefund.
     */
    var feedbackType = 1
    override fun initListener() {
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The save button gets the selected background and becomes clickable only while the
            // text is non-empty. The counter shows the current length, e.g. 12 characters gives
            // "12/500".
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
        })
        binding.rgGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> {
                    feedbackType = 1
                }
                R.id.rb_2 -> {
                    feedbackType = 2
                }
                R.id.rb_3 -> {
                    feedbackType = 3
                }
                R.id.rb_4 -> {
                    feedbackType = 4
                }
            }
        }
        // The click lambda captures this flag. It stays true for 600 ms after a submit, and taps
        // in that window return early.
        var isSingleClick = false // 防止短时间内重复点击
        binding.tvSave.setOnClickListener {
            MainScope().launch {
                if (isSingleClick) {
                    return@launch
                }
                showLoading()
                // 未上传的图片地址
                val unUploadComplainImages = SpUser.readUnUploadComplainImages()
                // One path per stored image, in stored order. The list is empty when nothing is
                // stored.
                val picUrls = arrayListOf<String>()
                if (unUploadComplainImages.size > 0) {
                    unUploadComplainImages.forEach {
                        picUrls.add(it.path)
                    }
                }
                // The loading shown above is hidden by the observer in initResponseListener.
                viewModel.complainRefund(
                    feedbackType,
                    binding.etContent.text.toString(),
                    binding.etPhone.text.toString(),
                    binding.etQq.text.toString(),
                    picUrls
                )
                isSingleClick = true
                delay(600)
                isSingleClick = false
            }
        }
        // Only the add tile opens the picker; taps on real images do nothing here.
        imageAdapter.onItemClick = {
            if (imageAdapter.data[it].type == -1) {
                if (!::selectDialog.isInitialized) {
                    selectDialog = BottomSelectDialog()
                }
                // Option 0 opens the camera and option 1 opens the gallery. The
                // WithPermissionCheck functions come from the PermissionsDispatcher processor
                // driven by @RuntimePermissions. They call openCamera or openGallery once the
                // annotated permission is granted.
                selectDialog.setOnItemClick {
                    when (it) {
                        0 -> {
                            this.openCameraWithPermissionCheck()
                        }
                        1 -> {
                            this.openGalleryWithPermissionCheck()
                        }
                    }
                }
                DialogHelper.show(selectDialog, this)
            }
        }
        // The index is used both to remove from storage and to remove from the adapter data.
        imageAdapter.onRemoveClick = {
            val unUploadComplainImages = SpUser.readUnUploadComplainImages()
            unUploadComplainImages.removeAt(it)
            SpUser.saveUnUploadComplainImages(unUploadComplainImages)
            imageAdapter.data.removeAt(it)
            imageAdapter.notifyItemRemoved(it)
            if (checkedImage > 0) {
                checkedImage -= 1
            }
            if (imageAdapter.data.size < 3) {
                // The add tile is appended only if it is not already present. onActivityResult
                // sets isAddInsert to false once three images are held, and that is what lets a
                // removal bring the tile back.
                if (!isAddInsert) {
                    imageAdapter.data.add(ImageBean(type = -1))
                    imageAdapter.notifyItemInserted(imageAdapter.data.size - 1)
                    isAddInsert = true
                }
            }
        }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        // hideLoading runs for either result. Only a true result clears the stored images and
        // closes the activity.
        viewModel.complainRefundResult
            .observe(this, Observer {
                hideLoading()
                if (it) {
                    ToastUtil.showToast("反馈成功,感谢您的支持~")
                    // Emptying storage means the next visit starts with no images and only the add
                    // tile.
                    SpUser.saveUnUploadComplainImages(ArrayList())
                    requireActivity().finish()
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated dispatcher so the annotated permission callbacks run.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * Request code 1028 is matched in onActivityResult.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun openCamera() {
        EasyPhotos.createCamera(this, false)
            .setFileProviderAuthority("com.ralneza.comic.baseProvider")
            .start(1028)
    }


    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onCameraPermissionDenied() {
        ToastUtil.showToast("需要相机权限,请到设置页面打开存储权限哦")
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onCameraNeverAskAgain() {
        ToastUtil.showToast("需要相机权限,请到设置页面打开存储权限哦")
    }

    /**
     * The gallery limit is 3 - checkedImage. For example, with one image held the user may pick up
     * to two. Request code 1027 is matched in onActivityResult.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun openGallery() {
        EasyPhotos.createAlbum(
            this,
            false,
            true,
            GlideKEngine.getInstance()
        )
            .setCount(3 - checkedImage)
            .setPuzzleMenu(false).setCleanMenu(false)
            .start(1027)
    }


    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onGalleryPermissionDenied() {
        ToastUtil.showToast("需要存储权限,请到设置页面打开存储权限哦")
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onGalleryNeverAskAgain() {
        ToastUtil.showToast("需要存储权限,请到设置页面打开存储权限哦")
    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery results share this handling. A cancelled pick or missing data leaves
        // everything unchanged.
        if (resultCode == RESULT_OK && (requestCode == 1027 || requestCode == 1028) && data != null) {
            val selectedList =
                data.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)
            if (selectedList != null) {
                val unUploadComplainImages = SpUser.readUnUploadComplainImages()

                if (!selectedList.isNullOrEmpty()) {
                    // checkedImage keeps the running total, so the gallery limit never passes 3.
                    checkedImage += selectedList.size
                    selectedList.forEach {
                        val fileName = it.name
                        val filePath = it.path
                        val width = it.width.toString()
                        val height = it.height.toString()
                        // The photo's size is narrowed to Int for ImageBean.
                        val length = it.size.toInt()
                        unUploadComplainImages.add(
                            ImageBean(
                                fileName, filePath, width, height, length
                            )
                        )
                    }
                }

                // Storage is saved before the add tile is appended, so the type -1 sentinel is
                // never persisted.
                SpUser.saveUnUploadComplainImages(unUploadComplainImages)
                if (unUploadComplainImages.size < 3) {
                    unUploadComplainImages.add(ImageBean(type = -1))
                } else {
                    // With three images there is no add tile, so the flag is cleared to let a
                    // later removal re-insert it.
                    isAddInsert = false
                }
                imageAdapter.setList(unUploadComplainImages)
            }
        }
    }

    /**
     * newInstance takes no arguments and sets nothing on the new fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            RefundFragment().apply {
            }
    }

}
