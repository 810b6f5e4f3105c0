/*
 * Base for pages made of Fragments. init keeps the support FragmentManager for subclasses, and
 * goHome sends the user to the launcher without finishing this page.
 */
package com.pm360.utility.component.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

/**
 * 由Fragment组成内容的页面基类
 */
public abstract class CompatSegmentActivity extends BaseActivity {

    protected FragmentManager mFragmentManager;

    @Override
    protected void init() {
        // A subclass that overrides init must call super.init before it uses mFragmentManager.
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * 回到桌面，应用留在后台
     */
    protected void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
