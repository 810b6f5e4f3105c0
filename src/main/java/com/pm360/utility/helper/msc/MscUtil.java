/*
 * Voice dictation with the iFlytek SDK, where recognized text is appended to an EditText. There
 * are two paths. With a UI, initDialogListener builds a RecognizerDialog and startDialogListener
 * shows it. Without a UI, startRecognizerListener creates a SpeechRecognizer once, configures it
 * and starts listening. Both paths deliver results to printResult through shared static fields,
 * and the latest call to either entry method decides which EditText and Context receive the text
 * and the toasts.
 */
package com.pm360.utility.helper.msc;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.pm360.utility.R;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 讯飞语音听写工具类
 */

public class MscUtil {
    // 默认听写
    private static EditText sEditText;
    /**
     * Taken from the most recent EditText; every toast and resource string in this class uses it.
     */
    private static Context sContext;
    /**
     * Rebuilt on each initDialogListener call, and set to null until the first one.
     */
    private static RecognizerDialog sRecognizerDialog;
    /**
     * Created lazily on the first startRecognizerListener call and reused after that.
     */
    private static SpeechRecognizer sSpeechRecognizer;

    /**
     * 初始化带UI的听写对话框，识别结果追加到 editText 中；
     * 之后调用 startDialogListener() 开始听写
     */
    public  static void initDialogListener(EditText editText) {
        sEditText = editText;
        sContext = editText.getContext();
        sRecognizerDialog = new RecognizerDialog(sContext, new InitListener() {

            @Override
            public void onInit(int code) {
                // A failed init only shows a toast; the dialog reference is still stored.
                if (code != ErrorCode.SUCCESS) {
                    ToastUtil.show(sContext, sContext.getString(R.string.init_failed) + code);

                }
            }
        });
    }

    public static void startDialogListener() {
        // This only checks whether initDialogListener has run. It does not check whether the SDK
        // init succeeded.
        if (sRecognizerDialog != null) {
            sRecognizerDialog.setListener(recognizerDialogListener);
            sRecognizerDialog.show();
            ToastUtil.show(sContext, R.string.please_speak);
        } else {
            ToastUtil.show(sContext, R.string.init_failed);
        }
    }

    /**
     * Shared by every dialog session. isLast is ignored, so each partial result is appended as
     * soon as it arrives.
     */
    private static RecognizerDialogListener recognizerDialogListener =
            new RecognizerDialogListener() {
                @Override
                public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                    printResult(recognizerResult);
                }

                @Override
                public void onError(SpeechError speechError) {
                    ToastUtil.show(sContext, speechError.getPlainDescription(true));
                }
            };

    /**
     * Requires initDialogListener to have run first, because sRecognizerDialog is dereferenced
     * without a check.
     */
    public static void dismissDialog() {
        sRecognizerDialog.dismiss();
    }

    public static void isDialogShowing() {
        sRecognizerDialog.isShowing();
    }

    /**
     * Each result is added to what the EditText already holds. The map is new on every call and
     * holds a single entry keyed by sn, so the loop appends only this result's text. If the JSON
     * cannot be parsed, sn stays null, which HashMap accepts as a key. For example, existing text
     * "你好" plus a result "世界" becomes "你好世界", and the cursor moves to position 4.
     */
    private static void printResult(RecognizerResult recognizerResult) {
        LogUtil.w("resultString = " + recognizerResult.getResultString());
        String text = JsonParser.parseIatResult(recognizerResult.getResultString());
        String sn = null;
        try {
            JSONObject resultObjcet = new JSONObject(recognizerResult.getResultString());
            sn = resultObjcet.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> iatResults = new HashMap<String, String>();
        iatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : iatResults.keySet()) {
            resultBuffer.append(iatResults.get(key));
        }
        sEditText.setText(sEditText.getText().toString() + resultBuffer.toString());
        sEditText.setSelection(sEditText.length());
    }

    // 无UI听写
    public static final int BEFORE_TIMEOUT = 4000;
    public static final int AFTER_TIMEOUT = 1000;
    public static final int WITH_PUNCTUATION = 1000;

    public static void startRecognizerListener(EditText editText) {
        sEditText = editText;
        sContext = editText.getContext();
        // On the first call, listening starts only from the onInit callback and only when init
        // succeeds. Later calls start at once on the existing recognizer.
        if (sSpeechRecognizer == null) {
            sSpeechRecognizer = SpeechRecognizer.createRecognizer(sContext, new InitListener() {
                @Override
                public void onInit(int code) {
                    LogUtil.e("------demo-- code = " + code);
                    if (code != ErrorCode.SUCCESS) {
                        ToastUtil.show(sContext, sContext.getString(R.string.init_failed) + code);
                    } else {  //初始化成功才执行下一步操作
                        doStartRecognizerListener();
                    }
                }
            });
        } else {
            doStartRecognizerListener();
        }
    }

    private static void doStartRecognizerListener() {
        // Parameters are reapplied before every session, so each call starts from the same
        // configuration.
        setSpeechRecognizerParam();
        int ret = sSpeechRecognizer.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            ToastUtil.show(sContext, sContext.getString(R.string.speech_failed) + ret);
        } else {
            ToastUtil.show(sContext, R.string.please_speak);
        }
    }


    private static RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            // This shows a toast on every volume update during recording, and it also logs the
            // length of the audio buffer.
            ToastUtil.show(sContext, sContext.getString(R.string.volume_size) + volume);
            LogUtil.d(sContext.getString(R.string.recognizer_result) + bytes.length);
        }

        @Override
        public void onBeginOfSpeech() {
            ToastUtil.show(sContext, R.string.please_speak);
        }

        @Override
        public void onEndOfSpeech() {
            ToastUtil.show(sContext, R.string.stop_speak);
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            LogUtil.d(recognizerResult.getResultString());
            // Results use the same append path as the dialog flow.
            printResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            ToastUtil.show(sContext, speechError.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }

    };


    /**
     * Requires sSpeechRecognizer to exist, which means startRecognizerListener must have run at
     * least once.
     */
    public static void setSpeechRecognizerParam() {
        // 清空参数
        sSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        sSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        String mResultType = "json";
        sSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, mResultType);

        String lag = "zh_cn";
        // lag is fixed to "zh_cn", so the else branch always runs and both LANGUAGE and ACCENT are
        // set to zh_cn.
        if (lag.equals("en_us")) {
            // 设置语言
            sSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
            // 设置语言区域
            sSpeechRecognizer.setParameter(SpeechConstant.ACCENT, null);
        } else {
            // 设置语言
            sSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            sSpeechRecognizer.setParameter(SpeechConstant.ACCENT, lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        sSpeechRecognizer.setParameter(SpeechConstant.VAD_BOS, "" + BEFORE_TIMEOUT);
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        sSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "" + AFTER_TIMEOUT);
        // 设置标点符号
        sSpeechRecognizer.setParameter(SpeechConstant.ASR_PTT, "" + WITH_PUNCTUATION);
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        sSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recording is written to msc/iat.wav under external storage, which needs the
        // WRITE_EXTERNAL_STORAGE permission.
        sSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }





}
