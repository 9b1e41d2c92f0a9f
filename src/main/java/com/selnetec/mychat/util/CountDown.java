/*
 * Wraps Android's CountDownTimer so callers work in seconds and get each tick's remaining time and
 * the finish through a CountDownCallback.
 */
package com.selnetec.mychat.util;

import android.os.CountDownTimer;

public class CountDown extends CountDownTimer {

    CountDownCallback callback;

    public interface CountDownCallback{
        void ongoingCallback(long second);
        void onFinish();
    }

    public CountDown(long millisInFuture, long countDownInterval, CountDownCallback callback) {
        // Both arguments are seconds. For example, 60 and 1 become a 60000 ms total with 1000 ms
        // ticks.
        super(millisInFuture * 1000,countDownInterval * 1000);
        this.callback = callback;
    }

    @Override
    public void onTick(long msTillFinish) {
        // Integer division truncates, so 59500 ms reports 59.
        callback.ongoingCallback(msTillFinish / 1000);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
