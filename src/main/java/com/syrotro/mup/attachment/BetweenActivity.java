/*
 * Go-between activity that opens the camera and hands the camera's result intent to a callback.
 * OpenBetweenActivity can be called on any instance. It stores the type, callback and optional
 * save path in static fields and starts a new BetweenActivity, whose onCreate reads them back. A
 * second call before the first result arrives replaces the pending callback. On the camera result
 * the callback runs only for RESULT_OK, and the activity finishes after any result.
 */
package com.syrotro.mup.attachment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrotro.mup.utils.IntentUtils;

/**
 * 描述：启动照相、视频采集等页面
 * a new activity 用于打开第三方 又能传入回掉代码块
 */
public class BetweenActivity extends AppCompatActivity {

    private static final int OPEN_CAMERA = 1001;
    public static final String TASK_PHOTO = "task_photo";
    /**
     * Static so the instance that the system starts sees the values set by the instance that
     * launched it.
     */
    private static String type;
    private static BetweenActivityOnBackInterface OnBackinterface;
    /**
     * Null means no save path is handed to the camera; the first overload resets it so a path from
     * an earlier call is not reused.
     */
    private static String sSaveFilePath = null;

    /**
     * 打开本Activity，并记录打开类型和回调
     * @param context
     * @param openType
     * @param onBackinterfaces
     */
    public void OpenBetweenActivity(Context context, String openType, BetweenActivityOnBackInterface onBackinterfaces) {
        this.OnBackinterface = onBackinterfaces;
        this.type = openType;
        sSaveFilePath = null;
        Intent openBAc = new Intent();
        openBAc.setClass(context, BetweenActivity.class);
        context.startActivity(openBAc);
    }

    public void OpenBetweenActivity(Context context, String openType, BetweenActivityOnBackInterface onBackinterfaces,String saveFilePath) {
        this.OnBackinterface = onBackinterfaces;
        this.type = openType;
        sSaveFilePath = saveFilePath;
        Intent openBAc = new Intent();
        openBAc.setClass(context, BetweenActivity.class);
        context.startActivity(openBAc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openWhat();
    }

    private void openWhat() {
        // Only TASK_PHOTO opens anything; another type leaves the activity open with no camera
        // request.
        if (type != null && type.equals(TASK_PHOTO)) {
            OpenCamera();
        }
    }

    private void OpenCamera() {
        IntentUtils.startCamera(this, OPEN_CAMERA,sSaveFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case OPEN_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The callback is called without a null check, so OpenBetweenActivity must
                    // have set one.
                    OnBackinterface.onBackItent(data);
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 回调处理方式
     */
    public interface BetweenActivityOnBackInterface {
        void onBackItent(Intent baskData);
    }
}
