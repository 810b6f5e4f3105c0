/*
 * Chooses the first screen at launch from a stored flag. While FIRST_OPEN reads false, including
 * when it was never stored, it opens WelcomeGuideActivity; otherwise it opens the activity
 * returned by getJumpActivity. Either way the splash finishes itself so Back does not return to
 * it. This class only reads the flag and never writes it.
 */
package com.pm360.utility.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pm360.utility.custinterface.ActivityJump;
import com.pm360.utility.utils.SharedPrefUtil;

/**
 * 启动屏
 */
public abstract class SplashActivity extends AppCompatActivity implements ActivityJump {
    /** 是否第一次打开 */
    public static final String FIRST_OPEN = "first_open";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFirstOpen = SharedPrefUtil.getBoolean(FIRST_OPEN, false);
        if (!isFirstOpen) {
            // 跳转到欢迎引导页
            Intent intent = new Intent(this, WelcomeGuideActivity.class);
            // The concrete splash subclass's Class travels under this key for the guide screen to
            // read.
            intent.putExtra("splash_implement_class", this.getClass());
            startActivity(intent);
            finish();
        } else {
            // 进入主页面
            enterHomeActivity();
        }

    }

    /**
     * 进入主页面
     *
     */
    private void enterHomeActivity() {
        Intent intent = new Intent(this, getJumpActivity());
        startActivity(intent);
        finish();
    }
}
