/*
 * Optional ad event callbacks, each with an empty default body, so implementers override only the
 * events they need.
 */
package com.ralneza.callback

interface InsertAdCallBack {
    fun onADReceive() {}
    fun onVideoCached() {}
    fun onADExposure() {}
    fun onADClicked() {}
    fun onADClosed() {}
    fun onADLeftApplication() {}
    fun onADOpened() {}
    fun onRenderFail() {}
    fun onRenderSuccess() {}
    fun onNoAD(error: String?) {}
}
