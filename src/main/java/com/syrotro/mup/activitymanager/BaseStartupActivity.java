/*
 * Sends a fresh launch to either a guide page or a splash page, then closes itself. On the first
 * launch with the guide enabled, it opens the subclass's guide activity with the
 * "isGuideLoadToOther" extra and stores in shared preferences that the first launch is done. In
 * every other case it opens the subclass's splash activity without keeping it in history.
 * Subclasses supply both target classes and may turn the guide off.
 */
package com.syrotro.mup.activitymanager;

import android.content.Intent;
import android.os.Bundle;

import com.syrotro.mup.guide.BaseGuidePageActivity;
import com.syrotro.mup.splash.BaseSplashActivity;
import com.syrotro.mup.utils.SharedPreferencesUtils;

/**
 * 作用：启动页所在的activity，该Activity负责启动引导页和欢迎页
 * <p/>
 * 实现思想：
 * 1. 判断app是否是第一次启动且开启了引导页，如果是，
 * 则直接启动引导页，并传递参数。
 * 2. 否则直接启动欢迎页。
 * 3. 启动后关闭本Activity。
 */

public abstract class BaseStartupActivity extends BaseActivity {
    /**
     * A missing key reads as true, so a fresh install counts as a first launch.
     */
    private static final String SP_KEY_APP_FIRST_STARTUP = "app_first_startup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPage();
    }

    private void startPage() {
        // 判断该应用是否是第一次启动
        boolean isFirst = SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean(SP_KEY_APP_FIRST_STARTUP, true);
        if (isEnableGuidePage() && isFirst) {
            // 启动引导页
            Intent intent = new Intent(this, loadGuidePage());
            intent.putExtra("isGuideLoadToOther", true);
            startActivity(intent);
            // The flag is cleared only on the guide path, so while the guide is disabled the next
            // launch still counts as the first.
            SharedPreferencesUtils.getSharedPreferencesUtils().put(SP_KEY_APP_FIRST_STARTUP, false);
        } else {
            // 直接启动欢迎页
            Intent welcomeIntent = new Intent(this, loadSplashPage());
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(welcomeIntent);

        }
        finish();
    }

    /**
     * 返回引导页的Class
     *
     * @return
     */
    protected abstract Class<? extends BaseGuidePageActivity> loadGuidePage();

    /**
     * 返回欢迎页的Class
     *
     * @return
     */
    protected abstract Class<? extends BaseSplashActivity> loadSplashPage();

    /**
     * 是否开启引导页,默认引导页开启
     *
     * @return
     */
    protected boolean isEnableGuidePage() {
        return true;
    }

}
