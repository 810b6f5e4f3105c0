/*
 * Launcher activity with no UI of its own. On creation it may start a pre-startup page, then
 * starts either the guide page or the welcome page, and finishes itself. The guide is shown only
 * on first launch and only when a guide class is supplied. The first-launch flag lives in shared
 * preferences and is flipped the first time the guide is started.
 */
package com.syrotro.technologytemplate.ui;

import android.content.Intent;
import android.os.Bundle;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.guide.BaseGuidePageActivity;
import com.syrotro.technologytemplate.welcome.BaseWelcomePageActivity;

/**
 * 启动页：第一次启动时打开引导页（引导页结束后进入其指定页面），否则打开欢迎页；随后关闭本页
 */
public abstract class BaseStartupActivity extends TTCoreBaseActivity {

    /** 是否第一次启动，未保存时为true，打开引导页后置为false */
    private static final String SP_KEY_APP_FIRST_STARTUP = "app_first_startup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPage();
    }

    private void startPage() {
        // 启动前需要先打开的页面
        Intent beforeStartupIntent = getBeforeStartupIntent();
        if (beforeStartupIntent != null) {
            startActivity(beforeStartupIntent);
        }
        boolean isFirst = SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean(SP_KEY_APP_FIRST_STARTUP, true);
        Class<? extends BaseGuidePageActivity> guidePage = loadGuidePage();
        // A null guide class sends even a first launch to the welcome page. In that case the flag
        // stays true, so a guide supplied later would still appear once.
        if (isFirst && guidePage != null) {
            // 启动引导页
            Intent intent = new Intent(this, guidePage);
            intent.putExtra(BaseGuidePageActivity.INTENT_PARAMS_KEY_IS_GUIDE_LOADTO_OTHERPAGE_ACTION, true);
            startActivity(intent);
            // The flag is written only after the guide has been started.
            SharedPreferencesUtils.getSharedPreferencesUtils().put(SP_KEY_APP_FIRST_STARTUP, false);
        } else {
            // 启动欢迎页
            startActivity(new Intent(this, loadWelcomePage()));
        }
        // Finishing removes this page, so pressing back on the next page does not return here.
        finish();
    }

    /**
     * 返回引导页的Class，不需要引导页时返回null
     */
    protected abstract Class<? extends BaseGuidePageActivity> loadGuidePage();

    /**
     * 返回欢迎页的Class
     */
    protected abstract Class<? extends BaseWelcomePageActivity> loadWelcomePage();

    /**
     * 启动引导页或欢迎页之前要打开的页面，没有时返回null
     */
    protected abstract Intent getBeforeStartupIntent();
}
