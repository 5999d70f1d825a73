/*
 * Shows DialogFragments only when their host can still take them. The public overloads check that
 * the activity is neither finishing nor destroyed, or that the fragment is added. Both then go to
 * the private show with the matching FragmentManager. showOpenUrlDialog builds a two-button
 * CustomerDialogFragment whose listener closes it and, on confirm, opens the URL with an
 * ACTION_VIEW intent.
 */
package com.elletra.basicmodule.widgets.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.elletra.basicmodule.R
import com.elletra.basicmodule.utils.ToastUtil

/**
 * 显示对话框；对话框为空、已显示或宿主已结束时什么也不做
 */
object DialogHelper {

    fun show(dialog: DialogFragment?, activity: FragmentActivity) {
        if (dialog == null || activity.isFinishing || activity.isDestroyed) return
        show(dialog, activity.supportFragmentManager)
    }

    fun show(dialog: DialogFragment?, fragment: Fragment) {
        if (dialog == null || !fragment.isAdded) return
        // childFragmentManager ties the dialog to this fragment rather than to its activity.
        show(dialog, fragment.childFragmentManager)
    }

    private fun show(dialog: DialogFragment, manager: FragmentManager) {
        // Adding an instance that is already added makes the FragmentManager throw, so a second
        // call with the same dialog is skipped.
        if (dialog.isAdded) return
        // The tag is only the class's simple name, so two open dialogs of one class carry the same
        // tag.
        val tag = dialog.javaClass.simpleName
        if (manager.isStateSaved) {
            // After onSaveInstanceState a normal show() throws.
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
        } else {
            dialog.show(manager, tag)
        }
    }

    /**
     * 询问是否用浏览器打开链接，确认后交给系统浏览器
     */
    fun showOpenUrlDialog(url: String, activity: FragmentActivity) {
        if (url.isBlank()) return
        val dialog = CustomerDialogFragment.newInstance(
            CustomerDialogFragment.TYPE_TWO_BUTTONS,
            activity.getString(R.string.widget_open_url_title),
            activity.getString(R.string.widget_open_url_content, url),
            activity.getString(R.string.widget_cancel),
            activity.getString(R.string.widget_open_url_confirm)
        )
        dialog.setOnItemClick {
            // The listener must close the dialog itself, because once a listener is set
            // CustomerDialogFragment no longer dismisses on click.
            dialog.dismissAllowingStateLoss()
            if (it == CustomerDialogFragment.CLICK_CONFIRM) {
                try {
                    // Uri.parse does not check the text; when no installed app handles the result,
                    // startActivity throws ActivityNotFoundException.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    ToastUtil.showToast(R.string.widget_no_browser)
                }
            }
        }
        show(dialog, activity)
    }
}
