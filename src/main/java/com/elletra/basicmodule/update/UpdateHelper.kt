/*
 * Turns an update reply into a dialog, then downloads and installs the package. update() chooses
 * the dialog from bean.type: 0 returns at once, TYPE_FORCE gives a confirm-only dialog that cannot
 * be cancelled, and any other value gives two buttons. Only the confirm click calls download(),
 * which writes into files/update and reports start, completion and failure as toasts from its
 * callback. onResponse passes a non-null file on to install().
 */
package com.elletra.basicmodule.update

import android.content.Intent
import androidx.core.content.FileProvider
import com.elletra.basicmodule.R
import com.elletra.basicmodule.base.BaseActivity
import com.elletra.basicmodule.utils.ToastUtil
import com.elletra.basicmodule.widgets.dialog.CustomerDialogFragment
import com.elletra.basicmodule.widgets.dialog.DialogHelper
import com.vector.update_app.HttpManager
import java.io.File

/**
 * 版本更新：弹出新版本对话框，确认后通过 [UpdateAppHttpManager] 把安装包下载到应用私有目录
 * （files/update），完成后提示并交给系统安装器。强制更新（type 2）只有确认按钮。
 */
class UpdateHelper(private val activity: BaseActivity) {

    fun update(bean: UpdateAppBean) {
        if (bean.type == 0) return
        val forced = bean.type == TYPE_FORCE
        val content = StringBuilder()
        if (bean.size.isNotEmpty()) {
            // The size line comes first only when the server sent a size, for example "12.5M"; the
            // content text follows it.
            content.append(activity.getString(R.string.widget_update_size, bean.size)).append('\n')
        }
        content.append(bean.content)
        val dialog = CustomerDialogFragment.newInstance(
            if (forced) CustomerDialogFragment.TYPE_CONFIRM_ONLY else CustomerDialogFragment.TYPE_TWO_BUTTONS,
            activity.getString(R.string.widget_update_title, bean.version_name),
            content.toString(),
            activity.getString(R.string.widget_update_later),
            activity.getString(R.string.widget_update_now)
        )
        // A forced update cannot be dismissed with back or an outside tap.
        dialog.isCancelable = !forced
        dialog.setOnItemClick {
            // Either button closes the dialog; only CLICK_CONFIRM goes on to the download.
            dialog.dismissAllowingStateLoss()
            if (it == CustomerDialogFragment.CLICK_CONFIRM) {
                download(bean)
            }
        }
        DialogHelper.show(dialog, activity)
    }

    private fun download(bean: UpdateAppBean) {
        // A blank url shows a toast and downloads nothing.
        if (bean.url.isBlank()) {
            ToastUtil.showToast(R.string.widget_update_no_url)
            return
        }
        val dir = File(activity.filesDir, "update")
        dir.mkdirs()
        // The version code is part of the name, so version_code 331 gives comic_331.apk and each
        // version gets its own file.
        val fileName = "comic_${bean.version_code}.apk"
        UpdateAppHttpManager().download(bean.url, dir.absolutePath, fileName, object : HttpManager.FileCallback {
            override fun onBefore() {
                ToastUtil.showToast(R.string.widget_update_start)
            }

            override fun onProgress(progress: Float, totalSize: Long) {
            }

            override fun onResponse(file: File?) {
                ToastUtil.showToast(activity.getString(R.string.widget_update_done))
                // A null file still shows the done toast, but nothing is installed.
                if (file != null) install(file)
            }

            override fun onError(error: String?) {
                ToastUtil.showToast(activity.getString(R.string.widget_update_failed, error.orEmpty()))
            }
        })
    }

    /** Opens the system's package installer on [file], through the app's FileProvider. */
    private fun install(file: File) {
        // The authority must match the FileProvider declared for the app, and files/update must
        // lie in its configured paths, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, "com.ralneza.comic.baseProvider", file)
        // The read grant lets the installer open the content URI of a file in private storage.
        activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    companion object {
        /**
         * The value of UpdateAppBean.type for a forced update.
         */
        const val TYPE_FORCE = 2
    }
}
