/*
 * Guide page shown on first launch. Its enter button stores the first-open flag through
 * SharedPrefUtil, starts the splash class passed in the intent, and finishes itself.
 */
package com.pm360.utility.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pm360.utility.R;
import com.pm360.utility.utils.SharedPrefUtil;

/**
 * 第一次打开时的欢迎引导页：点“进入”记下已打开，再回到启动屏进入主页面
 */
public class WelcomeGuideActivity extends AppCompatActivity {

    public static final String SPLASH_CLASS_KEY = "splash_implement_class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored first, so the splash page started below can already read the flag.
                SharedPrefUtil.putEffect(SplashActivity.FIRST_OPEN, true);
                Class<?> splashClass = (Class<?>) getIntent().getSerializableExtra(SPLASH_CLASS_KEY);
                // Without the extra, no page is started, and finish just leaves the guide.
                if (splashClass != null) {
                    startActivity(new Intent(WelcomeGuideActivity.this, splashClass));
                }
                finish();
            }
        });
    }
}
