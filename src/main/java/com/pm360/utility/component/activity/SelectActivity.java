/*
 * Hosts one fragment, chosen by the caller, for picking data. initArguments copies the launch
 * intent's extras into fields. init sets the title and, unless a fragment already sits in the
 * content container, calls selectContent, which repacks those fields into a Bundle for a new
 * fragment. The fragment hands its choice back through setSelectedData, which passes it on to
 * onDataResult. The filter and default lists travel only in multi-select mode; the situation
 * object and the show-data list travel in either mode.
 */
package com.pm360.utility.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pm360.utility.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择页面，在其中加载传入的Fragment
 */

public class SelectActivity extends BaseActivity {
    /**
     * The extra under this key must be a Class object for a Fragment subclass; it is read back
     * with getSerializableExtra and cast.
     */
    public static final String FRAGMENT_KEY = "fragment_class";
    public static final String TITLE_KEY = "title_key";
    public static final String SELECT_MODE_KEY = "select_mode_key";
    public static final String FILTER_MODE_KEY = "filter_mode";
    public static final String BUNDLE_DATA_KEY = "bundle_data_key";
    public static final String RESULT_KEY = "result_key";
    public static final String FILTER_DATA_KEY = "filter_data_key";
    public static final String DEFAULT_DATA_KEY="default_data_key";
    public static final String SHOW_DATA="show_data";

    /**
     * SINGLE_SELECT is therefore false, which matches the default used when SELECT_MODE_KEY is
     * absent from the intent.
     */
    public static final boolean MULTI_SELECT = true;
    public static final boolean SINGLE_SELECT = !MULTI_SELECT;

    private Class<?> mTargetFragmentClass;
    private Serializable mSituationObject;
    private ArrayList<? extends Serializable> mFilterList;
    private ArrayList<? extends Serializable> mShowDataList;
    private ArrayList<? extends Serializable> mDefaultList;
    private String mTitle;
    private FragmentManager mFragmentManager;

    private boolean mIsMultiSelectMode;
    private boolean mFilterMode;


    @Override
    protected void initArguments() {
        super.initArguments();
        Intent intent = getIntent();
        mTargetFragmentClass = (Class<?>) intent.getSerializableExtra(FRAGMENT_KEY);

        mIsMultiSelectMode=intent.getBooleanExtra(SELECT_MODE_KEY,false);
        mFilterMode=intent.getBooleanExtra(FILTER_MODE_KEY,false);
        mSituationObject=intent.getSerializableExtra(BUNDLE_DATA_KEY);
        mTitle=intent.getStringExtra(TITLE_KEY);
        // Outside multi-select mode both lists stay null even if the caller supplied them, so the
        // fragment never receives them.
        if(mIsMultiSelectMode){
            mFilterList= (ArrayList<? extends Serializable>) intent.getSerializableExtra(FILTER_DATA_KEY);
            mDefaultList= (ArrayList<? extends Serializable>) intent.getSerializableExtra(DEFAULT_DATA_KEY);
        }
        mShowDataList= (ArrayList<? extends Serializable>) intent.getSerializableExtra(SHOW_DATA);
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
    }

    @Override
    protected void init() {
        if (mTargetFragmentClass != null) {
            // The title is the "please select" string followed by the caller's title, or the bare
            // string when no title was passed.
            setTitle(getString(R.string.please_select) + (mTitle == null ? "" : mTitle));
            mFragmentManager = getSupportFragmentManager();
            // After recreation the fragment manager restores the fragment by itself, so adding
            // another one here would stack two copies in the container.
            if (mFragmentManager.findFragmentById(R.id.content_fragment) == null) {
                selectContent(mTargetFragmentClass);
            }
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_select_layout;
    }

    /**
     * 选择显示的内容
     *
     */
    public void selectContent(Class<?> targetFragmentClass) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The keys match the intent's keys, so the fragment reads the same names its launcher
        // wrote; null values are left out of the bundle rather than stored.
        Bundle args=new Bundle();
        args.putBoolean(SELECT_MODE_KEY,mIsMultiSelectMode);
        args.putBoolean(FILTER_MODE_KEY,mFilterMode);
        if(mSituationObject!=null){
                args.putSerializable(BUNDLE_DATA_KEY,mSituationObject);
        }
        if(mFilterList!=null && mIsMultiSelectMode) {
            args.putSerializable(FILTER_DATA_KEY, mFilterList);
        }
        if(mShowDataList !=null){
            args.putSerializable(SHOW_DATA, mShowDataList);
        }
        if(mDefaultList!=null&& mIsMultiSelectMode){
            args.putSerializable(DEFAULT_DATA_KEY,mDefaultList);
        }
        // Fragment.instantiate builds a fresh instance by reflection from the class name and
        // attaches args; the class needs a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(this, targetFragmentClass.getCanonicalName(), args);
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.content_fragment, fragment);
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved, but
        // the transaction may then be missing if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Fragments call this with the picked item, and it is forwarded unchanged to onDataResult.
     */
    public <T extends Serializable> void setSelectedData(T data){
        onDataResult(data);
    }

}
