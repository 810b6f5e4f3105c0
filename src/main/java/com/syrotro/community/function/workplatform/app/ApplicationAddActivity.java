/*
 * Builds the screen for adding applications. It reuses the ApplicationAddFragment already held in
 * the layout container, or makes a new one, and gives it a fresh ApplicationPresenter backed by an
 * ApplicationBaseModelLogic. The toolbar's back icon closes the activity. The presenter is rebuilt
 * on every onCreate, so a fragment that the fragment manager restores still gets a presenter.
 */
package com.syrotro.community.function.workplatform.app;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syrotro.community.function.workplatform.app.logic.ApplicationBaseModelLogic;
import com.syrotro.community.function.workplatform.app.presenter.ApplicationPresenter;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

public class ApplicationAddActivity extends TTCoreBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_add);
        FragmentManager fm = getSupportFragmentManager();
        ApplicationAddFragment mApplicationFragment = (ApplicationAddFragment) fm.findFragmentById(R.id.application_add_layout);
        // Remembered so that only a new fragment is added; adding a restored one again would put a
        // second copy in the container.
        boolean isNewFragment = mApplicationFragment == null;
        if (isNewFragment) {
            mApplicationFragment = new ApplicationAddFragment();
        }
        ApplicationBaseModelLogic applicationFactory = new ApplicationBaseModelLogic();
        ApplicationPresenter applicationPresenter = new ApplicationPresenter(this, applicationFactory, mApplicationFragment);
        // Set before the commit, because the fragment's view setup reads mApplicationImpl without
        // a null check.
        mApplicationFragment.setPresenter(applicationPresenter);
        if (isNewFragment) {
            fm.beginTransaction().add(R.id.application_add_layout, mApplicationFragment).commit();
        }

        Toolbar toolBar = (Toolbar)findViewById(R.id.application_add_titlebar);
        toolBar.setTitle(getResources().getString(R.string.workplatform_add_application_title));
        toolBar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
