package com.ralneza.mod_select.adapter

import com.elletra.basicmodule.utils.TimeUtils

/** Milliseconds as "mm:ss", or "HH:mm:ss" from one hour. */
fun Long.formatDuration(): String = TimeUtils.setVideoTime(this)
