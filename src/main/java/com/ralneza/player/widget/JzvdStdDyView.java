package com.ralneza.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

/**
 * The short-video player of the select list: JzvdStd that reports its progress to an
 * {@link OnChangeListener} and hands a double tap to an {@link OnDoubleClickListener}.
 */
public class JzvdStdDyView extends JzvdStd {

    public interface OnChangeListener {
        /** Playback position and duration, in ms. */
        void onProgressUpdate(long position, long duration);

        /** The user dragged the player's own progress bar to this position, in ms. */
        void onProgressChange(int progress);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    private OnChangeListener changeListener;
    private OnDoubleClickListener doubleClickListener;

    public JzvdStdDyView(Context context) {
        super(context);
        listenDoubleTap(context);
    }

    public JzvdStdDyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenDoubleTap(context);
    }

    public void setChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    /** JiaoZi 7 has no floating tiny window: leaves full screen back to the list row. */
    public void startWindowTiny() {
        gotoNormalScreen();
    }

    public void startWindowFullscreen() {
        gotoFullscreen();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // super runs first, so the player's own bar and time texts are updated before the listener
        // hears of it.
        super.onProgress(progress, position, duration);
        if (changeListener != null) changeListener.onProgressUpdate(position, duration);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // progress is the bar's 0–100 percent. For example, 25 on a 200000 ms video gives 50000
        // ms. The product is formed before the int cast.
        if (fromUser && changeListener != null) changeListener.onProgressChange((int) (getDuration() * progress / 100));
    }

    /** Set after JzvdStd's own detector (which double-tap only presses start). */
    private void listenDoubleTap(Context context) {
        // Replaces the detector JzvdStd built in its constructor. This runs after super(), so the
        // replacement takes effect.
        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A listener takes over double tap entirely. Without one, double tap toggles play
                // and pause, and does nothing in any other state.
                if (doubleClickListener != null) doubleClickListener.onDoubleClick();
                else if (state == STATE_PLAYING || state == STATE_PAUSE) startButton.performClick();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap toggles the controls, except while a drag is changing position or
                // volume.
                if (!mChangePosition && !mChangeVolume) onClickUiToggle();
                return true;
            }
        });
    }
}
