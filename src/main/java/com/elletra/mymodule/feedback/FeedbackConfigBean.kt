package com.elletra.mymodule.feedback

import java.io.Serializable

/**
 * Feedback config; refund_switch 0 hides the second tab.
 */
data class FeedbackConfigBean(val refund_switch: Int, val refund_tips: String):
    Serializable
