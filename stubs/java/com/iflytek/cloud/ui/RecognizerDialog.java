// Stand-in for the iFlytek speech SDK's RecognizerDialog (com.iflytek.cloud.ui), which no registry serves: no recogniser is available, so init and show report it through the listeners (on the main thread) and nothing is shown.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED, "语音识别不可用"));
                }
            }
        });
    }

    /**
     * Does nothing in this stub, unlike the iFlytek dialog, which closes when shown.
     */
    public void dismiss() {
    }

    public boolean isShowing() {
        return false;
    }
}
