// Stand-in for the BeiZi ad plug (com.ralneza.beizi.BeiZiAdPlug; wraps the BeiZi ad SDK, not on Maven Central): fills no ad.
package com.ralneza.beizi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralneza.callback.DialogInfoFlowAdCallback;
import com.ralneza.callback.InfoFlowAdCallBack;

/** Every show call reports "no ad" through its callback, later, on the main looper. */
public class BeiZiAdPlug {
    private static final int ERROR_NO_AD = -1;

    public static BeiZiAdPlug instance = new BeiZiAdPlug();

    public static BeiZiAdPlug getInstance() {
        return instance;
    }

    public void init(Application application) {
    }

    public void showSmallInfoFLowAd(Activity activity, FrameLayout adLayout, int width, InfoFlowAdCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onAdFailed(ERROR_NO_AD));
    }

    public void showBigInfoFlowAd(Context context, ViewGroup adLayout, int width, int height, InfoFlowAdCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onAdFailed(ERROR_NO_AD));
    }

    public void showDialogInfoFlowAd(Context context, int width, DialogInfoFlowAdCallback callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onAdError("no ad"));
    }
}
