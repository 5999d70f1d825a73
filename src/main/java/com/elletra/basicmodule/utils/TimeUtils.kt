/*
 * Formats timestamps and durations as text. getStrTime takes seconds and getDateStrTime takes
 * milliseconds. Both return "" for zero or negative input, and setVideoTime renders a millisecond
 * duration as mm:ss or hh:mm:ss.
 */
package com.elletra.basicmodule.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    fun getStrTime(time: Long,pattern:String = "yyyy-MM-dd"): String {
        if (time > 0) {
            val sdf =
                SimpleDateFormat(pattern, Locale.getDefault())
            // Seconds are multiplied by 1000 because Date expects milliseconds.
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
        // For 3725000 ms: seconds 3725, hours 1, hoursMillis 3600000, minutes 125000/60000 = 2,
        // restSeconds 5, giving "01:02:05".
        val seconds = duration / 1000 //秒数
        val hours = seconds / 60 / 60 //时
        val hoursMillis = hours * 1000 * 60 * 60 //整时的毫秒数，不满1时为0
        val minutes = (duration - hoursMillis) / 60000 //分，不满1分为0
        val restSeconds = (duration - minutes * 1000 * 60 - hoursMillis) / 1000 //秒
        var hourText = ""
        // The hour part is dropped when the duration is under one hour, so 59000 ms gives "00:59".
        hourText = if (hours in 1..9) {
            "0$hours"
        } else if (hours > 9) {
            hours.toString()
        } else {
            ""
        }
        val minuteText = if (minutes in 0..9) {
            "0$minutes"
        } else {
            minutes.toString()
        }
        val secondText = if (restSeconds in 0..9) {
            "0$restSeconds"
        } else {
            restSeconds.toString()
        }
        return if (hourText == "") {
            "$minuteText:$secondText"
        } else {
            "$hourText:$minuteText:$secondText"
        }
    }
}
