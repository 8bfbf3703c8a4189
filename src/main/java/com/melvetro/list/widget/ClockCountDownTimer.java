/*
 * CountDownTimer that passes each tick, with the milliseconds remaining, and the final finish on
 * to an OnCountDownListener. A null listener turns both callbacks into no-ops.
 */
package com.melvetro.list.widget;

import android.os.CountDownTimer;

public class ClockCountDownTimer extends CountDownTimer {
    private OnCountDownListener onCountDownListener;
    /**
     * millisInFuture is the total duration and countDownInterval the time between ticks, both
     * handed straight to CountDownTimer.
     */
    public ClockCountDownTimer(OnCountDownListener onCountDownListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.onCountDownListener = onCountDownListener;
    }
    @Override
    public void onFinish() {
        if(onCountDownListener != null){
            onCountDownListener.onFinish();
        }
    }
    @Override
    public void onTick(long millisUntilFinished) {
        if(onCountDownListener != null){
            onCountDownListener.onTick(millisUntilFinished);
        }
    }

    public interface OnCountDownListener {

        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
