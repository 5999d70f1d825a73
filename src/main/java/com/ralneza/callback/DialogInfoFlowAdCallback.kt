package com.ralneza.callback

import android.view.View

/**
 * Events of a BeiZi info-flow ad shown in a dialog; the loaded view is handed over for the caller
 * to place. Every method defaults to a no-op.
 */
interface DialogInfoFlowAdCallback {
    /**
     * The loaded view may be null, so callers must check it before adding it anywhere.
     */
    fun onAdLoaded(view: View?) {}
    fun onAdClosed(view: View?) {}
    fun onAdError(message: String) {}
}
