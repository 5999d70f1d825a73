/*
 * Shows one notice, looking its views up by id rather than through a binding. The views are filled
 * when the notice arrives, and only then is the result set. A failed request therefore leaves the
 * caller with the default result.
 */
package com.elletra.mymodule.message

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import com.elletra.basicmodule.base.mvvm.BaseMvvmActivity
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.TimeUtils
import com.elletra.mymodule.R

/**
 * 消息详情：按 extra id 读取公告（服务器同时标记已读），返回 10003 让消息中心去掉红点
 */
class MessageDetailsActivity : BaseMvvmActivity<ViewBinding, MessageCenterViewModel>() {

    override fun getLayout(): Int {
        return R.layout.activity_message_details
    }

    override fun initView() {
        // The toolbar gets the message details title.
        initToolBar(ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar), getString(R.string.message_details))
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.messageDetailsResult.observe(this) {
            ActivityCompat.requireViewById<TextView>(this, R.id.tv_title).text = it.title
            // send_time goes to TimeUtils with a full date-and-time pattern.
            ActivityCompat.requireViewById<TextView>(this, R.id.tv_date).text = TimeUtils.getStrTime(it.send_time, "yyyy-MM-dd HH:mm:ss")
            ActivityCompat.requireViewById<TextView>(this, R.id.tv_content).text = it.content
            setResult(RouterPaths.BACK_NOTICE_RED)
        }
    }

    override fun initData() {
        // A missing id extra becomes 0.
        viewModel.getMessageDetails(intent.getIntExtra("id", 0))
    }
}
