/*
 * Generic host screen that creates the fragment class named in the intent and places it in
 * R.id.content_fragment, with optional arguments and title. initArguments reads the extras before
 * initTopBarViews and init use them.
 */
package com.pm360.utility.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pm360.utility.R;

/**
 * 承载一个Fragment的页面：fragment_key 给出Fragment类，fragment_args 为其参数，title_key 为标题
 */
public class FragmentActivity extends BaseActivity {

    public static final String FRAGMENT_KEY = "fragment_key";
    public static final String FRAGMENT_ARGS_KEY = "fragment_args";
    public static final String TITLE_KEY = "title_key";

    private Class<?> mFragmentClass;
    private Bundle mFragmentArgs;
    private String mTitle;

    @Override
    protected void initArguments() {
        super.initArguments();
        Intent intent = getIntent();
        mFragmentClass = (Class<?>) intent.getSerializableExtra(FRAGMENT_KEY);
        mFragmentArgs = intent.getBundleExtra(FRAGMENT_ARGS_KEY);
        mTitle = intent.getStringExtra(TITLE_KEY);
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        if (mTitle != null) {
            setTitle(mTitle);
        }
    }

    @Override
    protected void init() {
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only when the container is empty. With no class extra, the screen stays blank.
        if (mFragmentClass != null
                && getSupportFragmentManager().findFragmentById(R.id.content_fragment) == null) {
            Fragment fragment = Fragment.instantiate(this, mFragmentClass.getName(), mFragmentArgs);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fragment, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_select_layout;
    }
}
