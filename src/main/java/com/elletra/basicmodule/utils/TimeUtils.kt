package com.elletra.basicmodule.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    fun getStrTime(time: Long,pattern:String = "yyyy-MM-dd"): String {
        if (time > 0) {
            val sdf =
                SimpleDateFormat(pattern, Locale.getDefault())
            return sdf.format(Date(time * 1000))
        }
        return ""
    }

    fun getDateStrTime(time: Long): String {
        if (time > 0) {
            val sdf =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return sdf.format(Date(time))
        }
        return ""

    }

    /**
     * 这里把duration默认为毫秒
     */
    @JvmStatic
    fun setVideoTime(duration: Long): String {
        val seconds = duration / 1000 //秒数
        val m = seconds / 60 / 60 //时
        val h = m * 1000 * 60 * 60 //整时的毫秒数，不满1时为0
        val s = (duration - h) / 60000 //分，不满1分为0
        val ss = (duration - s * 1000 * 60 - h) / 1000 //秒
        var sm = ""
        sm = if (m in 1..9) {
            "0$m"
        } else if (m > 9) {
            m.toString()
        } else {
            ""
        }
        val sh = if (s in 0..9) {
            "0$s"
        } else {
            s.toString()
        }
        val ss1 = if (ss in 0..9) {
            "0$ss"
        } else {
            ss.toString()
        }
        return if (sm == "") {
            "$sh:$ss1"
        } else {
            "$sm:$sh:$ss1"
        }
    }
}
