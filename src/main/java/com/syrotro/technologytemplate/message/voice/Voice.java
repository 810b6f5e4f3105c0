/*
 * Routes voice-message playback between loudspeaker and earpiece and manages audio focus through
 * one shared instance returned by getInstance. mCurMode holds the route: changeReceiverMode flips
 * it, and onSensorChanged and unRegisterListener read it before changing the AudioManager mode.
 * requestAudioFocus takes transient focus, and abandonAudioFocus releases it and restores normal
 * mode. registerListener and unRegisterListener bracket the time during which proximity readings
 * are acted on.
 */
package com.syrotro.technologytemplate.message.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.message.R;

/**
 * Voice utils. singleton
 */
public class Voice implements SensorEventListener {

    private final String TAG = "Voice";
    /**
     * Created on the first getInstance call; any Context passed on later calls is ignored.
     */
    private static Voice mVoice;
    private AudioManager mAudioManager;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Context mContext;
    public boolean isInit = false;
    public int mCurMode = MODE_EARPHONE;
    public static final int MODE_LOUDSPEAKER = 1;
    public static final int MODE_EARPHONE = 2;
    /**
     * Set by a granted request or a gain event, and cleared by a loss event or abandonAudioFocus,
     * so focus is neither requested twice nor abandoned when not held.
     */
    private boolean mIsGetAudioFocus = false;
    /**
     * Stays true until changeReceiverMode first runs; while it is true, requestAudioFocus forces
     * the earpiece and shows the earpiece hint.
     */
    private boolean isDefaultMode  = true;

    private Voice(Context context) {
        mContext = context;
        init(mContext);
    }

    /**
     * The isInit guard keeps a repeated call from fetching the services and the proximity sensor
     * again.
     */
    private void init(Context context) {
        if (!isInit) {
            mContext = context;
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            isInit = true;
        }
    }
    
    public int getCurMode() {
        return mCurMode;
    }

    public static Voice getInstance(Context context) {
        if (mVoice == null) {
            mVoice = new Voice(context);
        }
        return mVoice;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float range = event.values[0];

        // Only the loudspeaker route reacts here. A reading equal to the sensor's maximum range
        // means nothing is near and keeps normal mode; any smaller reading switches to in-call
        // mode.
        if (mCurMode == MODE_LOUDSPEAKER) {
            if (range == mSensor.getMaximumRange()) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }

    }

    /**
     * Each call flips the route and shows a long toast naming the new one. It also clears
     * isDefaultMode, so requestAudioFocus stops forcing the earpiece.
     */
    public void changeReceiverMode() {
        if (mCurMode == MODE_EARPHONE) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tt_chat_voice_now_loudspeaker), Toast.LENGTH_LONG).show();
            setSpeakerphoneOn(true);
            mCurMode = MODE_LOUDSPEAKER;
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tt_chat_voice_now_earphone), Toast.LENGTH_LONG).show();
            setSpeakerphoneOn(false);
            mCurMode = MODE_EARPHONE;
        }
        
        isDefaultMode = false;
    }

    public void registerListener() {
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterListener() {
        mSensorManager.unregisterListener(this);

        // The earpiece route left a call or communication mode in place, so the mode is reset to
        // normal here.
        if (mCurMode == MODE_EARPHONE) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Every gain variant sets mIsGetAudioFocus and every loss variant clears it; any other code is
     * only logged.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN");
                    mIsGetAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    mIsGetAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                    mIsGetAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS");
                    mIsGetAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    mIsGetAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    mIsGetAudioFocus = false;
                    break;
                default:
                    Log.i(TAG, "AudioFocusChange focus = " + focusChange);
                    break;
            }
        }
    };

    /**
     * Asks for transient focus on the music stream only when it is not already held; a refusal is
     * logged and the flag stays false. Whatever the outcome, the isDefaultMode step below still
     * runs.
     */
    public void requestAudioFocus() {
        if (!mIsGetAudioFocus) {
            int result = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mIsGetAudioFocus = true;
            } else {
                Log.e(TAG, "AudioManager request Audio Focus result = " + result);
            }
        }

        Log.v(TAG, "requestAudioFocus mAudioFocus = " + mIsGetAudioFocus);
        //if is default tip
        if(isDefaultMode){
            setSpeakerphoneOn(false);
            ToastUtils.showToast(mContext, R.string.tt_chat_voice_note_earphone);
        }
    }

    /**
     * Releases focus only if it is held, then restores normal mode and clears the flag so the next
     * request asks again.
     */
    public void abandonAudioFocus() {
        Log.v(TAG, "abandonAudioFocus mAudioFocus = " + mIsGetAudioFocus);
        if (mIsGetAudioFocus == true) {
            mAudioManager.abandonAudioFocus(afChangeListener);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mIsGetAudioFocus = false;
        }
    }
    
    /**
     * The earpiece branch picks communication mode from API level 21 and in-call mode below that,
     * then raises voice-call volume to its maximum, for example from 2 to 5 when the maximum is 5.
     * The flags value 0 means no volume UI is shown.
     */
    private void setSpeakerphoneOn(boolean on){
        if(on){
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        }else{
            //keep volume in telephone's max
            mAudioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= 21) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } 
            else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }

}
