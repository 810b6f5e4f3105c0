/*
 * Records microphone audio as AMR-NB into a new file under FileUtil.SDPATH, holding one
 * MediaRecorder and a recording flag in static fields shared by every caller. startRecord first
 * ends an earlier session, then configures, prepares and starts a recorder and returns its path.
 * stopRecord stops and releases the recorder only while the flag is set.
 */
package com.pm360.utility.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 音频录制类
 * <br/>使用方式
 * <br/>开始录制 - startRecord()
 * <br/>停止录制 - stopRecord()
 * <br/>开始录制之后，停止录制时调用一次即可。
 */
public class SoundRecoder {
    public static MediaRecorder mRecorder;
    public static boolean isRecording = false;

    /**
     * 开始录制音频
     *
     * @return 录制文件的地址
     */
    public static String startRecord() {
        String path = newFileName();
        if (mRecorder != null) {
            stopRecord();
        }
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source before output format, and format before
        // encoder and prepare; otherwise it throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
        mRecorder.setOutputFile(path);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            LogUtil.e("prepare failed");
            mRecorder.release();
            mRecorder = null;
            return null;
        }
        // start() runs only after prepare succeeded; a failed prepare is logged, the recorder is
        // released and null is returned.
        mRecorder.start();
        isRecording = true;
        return path;
    }

    /**
     * 结束录制音频
     */
    public static void stopRecord() {
        if (isRecording) {
            try {
                // A RuntimeException from stop() is only logged, so the release and the flag reset
                // still run.
                mRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.e("stop failed");
            }
            mRecorder.release();
            mRecorder = null;

            isRecording = false;
        }
    }

    public static String newFileName() {
        StringBuilder sb = new StringBuilder(FileUtil.SDPATH);
        String date = DateUtil.getCurrentDate("yyyy-MM-dd hhmmss");
        sb.append("/rcd" + date + ".amr");
        return sb.toString();
    }
}
