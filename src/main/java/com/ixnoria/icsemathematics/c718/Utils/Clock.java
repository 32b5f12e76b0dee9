package com.ixnoria.icsemathematics.c718.Utils;

import android.os.CountDownTimer;

/**
 * One countdown shared by the quiz screens. Starting it cancels the countdown already running, so
 * only the screen that started it last hears the ticks.
 */
public class Clock {

    private static Clock mInstance;
    private CountDownTimer timer;

    public interface OnTimerCount {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public static synchronized Clock getInstance() {
        if (mInstance == null) {
            mInstance = new Clock();
        }
        return mInstance;
    }

    /**
     * Counts down millisInFuture, calling onTick every interval ms and onFinish at the end.
     */
    public void startTimer(long millisInFuture, long interval, final OnTimerCount onTimerCount) {
        cancel();
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimerCount.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onTimerCount.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
