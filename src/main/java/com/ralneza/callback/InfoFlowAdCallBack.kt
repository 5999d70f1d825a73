package com.ralneza.callback

/**
 * Events of a BeiZi info-flow ad; every method defaults to a no-op.
 */
interface InfoFlowAdCallBack {
    /**
     * The default bodies let an implementer override only the events it needs.
     */
    fun onAdClosed() {}
    fun onAdFailed(errorCode: Int) {}
    fun onAdLoaded() {}
}
