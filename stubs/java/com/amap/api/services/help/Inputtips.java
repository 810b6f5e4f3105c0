// Stand-in for the AMap search SDK's Inputtips (com.amap.api.services.help), which no registry serves: no map server can be asked, so the tips come back empty.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.MainThread;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // The tips are always empty, where AMap asks its server.
                    mListener.onGetInputtips(new ArrayList<Tip>(), MainThread.CODE_SUCCESS);
                }
            }
        });
    }
}
