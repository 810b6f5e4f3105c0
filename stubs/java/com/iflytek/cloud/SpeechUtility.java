// Stand-in for the iFlytek speech SDK's SpeechUtility (com.iflytek.cloud), which no registry serves: there is no speech service to connect to.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
