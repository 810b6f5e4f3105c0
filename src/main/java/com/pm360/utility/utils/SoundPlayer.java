package com.pm360.utility.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音频播放工具类
 * <br/>使用方式：
 * <br/>开始播放 - startPlay(String path)
 * <br/>停止播放 - stopPlay()
 * <br/>监听音频播放完成（可选）- setOnCompletionListener(@NonNull MediaPlayer.OnCompletionListener listener)
 * <br/>建议：
 * <br/>播放完成之后可以选择stop，因为同时只能播放一个音频。
 */
public class SoundPlayer {
    /**
     * One shared player, so only one sound plays at a time across the app.
     */
    private static MediaPlayer mPlayer;

    public static void startPlay(String path) {
        // The completion listener is attached only when a new player is created, so it must be set
        // before the first startPlay after a stop.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            if (mCompletionListener != null) {
                mPlayer.setOnCompletionListener(mCompletionListener);
            }
        }
        try {
            // The existing player is reset before the data source is set, so calling startPlay
            // again without stopPlay reuses the player with a fresh source.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            LogUtil.e("prepare() failed: " + e);
            mPlayer.reset();
        }
    }

    public static void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            // Stopping also drops the listener, so callers must set it again for the next
            // playback.
            mCompletionListener = null;
        }
    }

    private static MediaPlayer.OnCompletionListener mCompletionListener;

    public static void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
    }
}
