/*
 * Counts a burst of clicks on one view. A click within 500 ms of the previous one adds to the
 * count; otherwise the count restarts at 1. A timer restarted on each click fires 500 ms after the
 * last one, and the Handler then calls onClick(view, count) and resets the count to 0. Subclasses
 * override onClick(View, int) to act on the total.
 */
package com.syrotro.community.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class ClickCountListener implements View.OnClickListener {
    private int mCount = 0;
    private long mFirstTime = 0;
    private Timer mDelayTimer;
    private TimerTask mTask;
    /**
     * Milliseconds, used both as the longest gap between clicks of one burst and as the delay
     * after the last click before reporting.
     */
    private long mInterval = 500;
    /**
     * 点击执行
     *
     * @param v     点击控件
     * @param count 点击次数
     */
    public void onClick(View v, int count) {

    }

    private View mView;

    public ClickCountListener(View view) {
        mView = view;
    }

    /**
     * Bound to the constructing thread's Looper, so the report runs there while the Timer thread
     * only posts a message.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onClick(mView, mCount);
            mDelayTimer.cancel();
            mCount = 0;
        }
    };

    /**
     * 启动延时操作
     */
    private void delay() {
        // Cancelling the pending task and timer leaves only the newest click's timer able to post,
        // so one report comes per burst.
        if (mTask != null) {
            mTask.cancel();
        }
        if (mDelayTimer != null) {
            mDelayTimer.cancel();
        }
        mTask = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        mDelayTimer = new Timer();
        mDelayTimer.schedule(mTask, mInterval);
    }

    @Override
    public void onClick(View v) {
        long secondTime = System.currentTimeMillis();
        // Example: clicks at 0, 300 and 700 ms: the first gap is huge because mFirstTime starts at
        // 0, so count is 1, then 300 ms gives 2, then 400 ms gives 3, and about 1200 ms the report
        // is onClick(view, 3).
        if (secondTime - mFirstTime <= mInterval) {
            mCount++;
        } else {
            mCount = 1;
        }
        delay();
        mFirstTime = secondTime;
    }
}
