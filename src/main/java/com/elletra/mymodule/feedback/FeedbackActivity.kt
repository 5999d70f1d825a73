/*
 * Shows the feedback screen and loads its tabs once a config request answers. initData shows a
 * loader and asks the view model for the config. The observer then hides the loader, builds the
 * tabs and pager, and hides the second tab when refund_switch is 0. Both the back icon and system
 * back check the two SpUser lists of unuploaded images: if either list has entries, a dialog asks
 * whether to keep the edit, and otherwise the screen closes.
 */
package com.elletra.mymodule.feedback

import android.content.Context
import android.content.Intent
import android.view.View
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.db.user.SpUser
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.elletra.mymodule.R
import com.elletra.mymodule.databinding.ActivityFeedbackBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Description 意见反馈
 */
class FeedbackActivity : BaseMvvmActivity<ActivityFeedbackBinding, FeedbackViewModel>() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {

    }

    override fun initData() {
        showLoading()
        viewModel.getConfig()
    }
    override fun initListener() {
        // Repeated taps within 600 ms are ignored
        var isBackClicking = false
        binding.ivBack.setOnClickListener {
            MainScope().launch {
                if (isBackClicking) return@launch
                // The same check as in onBackPressed, so the back icon and system back behave the
                // same way. The 600 ms guard stops repeated taps from opening more dialogs.
                if (SpUser.readUnUploadImages().size > 0 || SpUser.readUnUploadComplainImages().size > 0) {
                    showCacheDialog()
                } else {
                    finish()
                }
                isBackClicking = true
                delay(600L)
                isBackClicking = false
            }
        }
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.apply {
            feedbackConfigResult.observe(this@FeedbackActivity){
                hideLoading()
                // The last argument is true only when refund_switch equals 0. The helper gets that
                // flag along with the radio group and pager.
                FeedbackTabHelper(this@FeedbackActivity).init(binding.rgTab,binding.viewPager,it.refund_switch == 0)
                // The tab at child index 1 is hidden when refund_switch is 0, which matches the
                // flag passed to the helper just above.
                binding.rgTab.getChildAt(1).visibility = if (it.refund_switch == 0) View.GONE else View.VISIBLE
                // The tip text is saved again each time a config result arrives, replacing the
                // value saved before.
                SpUser.saveFeedbackTip(it.refund_tips)

            }

        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Orientation requests are ignored
    }

    override fun initSuperData() {
    }

    override fun onBackPressed() {
        if (SpUser.readUnUploadImages().size > 0 || SpUser.readUnUploadComplainImages().size > 0) {
            showCacheDialog()

        } else {
            super.onBackPressed()
        }
    }

    private fun showCacheDialog(){
        // The dialog asks whether to save this edit.
        val dialog = CustomerDialogFragment.newInstance(0,getString(R.string.tip),"是否保存此次编辑？","不保存","保存")
        dialog.setOnItemClick {
            // Item 1 keeps both cached image lists. Any other item replaces both with empty lists.
            // In either case the activity then closes.
            if (it == 1){
                dialog.dismissAllowingStateLoss()


            }else{
                SpUser.saveUnUploadImages(ArrayList())
                SpUser.saveUnUploadComplainImages(ArrayList())
                dialog.dismissAllowingStateLoss()
            }
            finish()
        }
        DialogHelper.show(dialog,this@FeedbackActivity)

    }
}
