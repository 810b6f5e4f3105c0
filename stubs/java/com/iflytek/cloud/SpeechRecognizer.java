// Stand-in for the iFlytek speech SDK's SpeechRecognizer (com.iflytek.cloud), which no registry serves: no recogniser is available, so its init and every start report ERROR_COMPONENT_NOT_INSTALLED.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    private SpeechRecognizer() {
    }

    /** The init listener hears, on the main thread, that no recogniser can start. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /**
     * Ignored in this stub, unlike the iFlytek recogniser, which applies the value.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
    }
}
