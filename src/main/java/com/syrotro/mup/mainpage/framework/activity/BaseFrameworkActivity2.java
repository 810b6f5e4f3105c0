/*
 * Base activity that shows one layout with a title bar and a main fragment, both described by the
 * subclass's FrameworkVo2. onCreate sets the layout first, then builds the title bar and then the
 * fragment. getFrameworkData is called once for each of those two steps, so it should return
 * matching data each time.
 */
package com.syrotro.mup.mainpage.framework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syrotro.mup.activitymanager.BaseActivity;
import com.syrotro.mup.mainpage.framework.R;
import com.syrotro.mup.mainpage.framework.model.FrameworkVo2;
import com.syrotro.mup.titlebar.TitlebarHelper;
import com.syrotro.mup.titlebar.TitlebarVo;

public abstract class BaseFrameworkActivity2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_2);
        initView();
    }

    private void initView() {
       FrameworkVo2 data = getFrameworkData();
       initTitlebar(data);
       initPage();
    }

    private void initTitlebar(FrameworkVo2 data){
        TitlebarVo vo = data.getCustomTitlebar();
        // A custom TitlebarVo takes precedence, and only without one is the title bar style passed
        // instead.
        if (vo != null){
            TitlebarHelper.createTitlebar(this, vo, null);
        }else{
            TitlebarHelper.createTitlebar(this, null, data.getTitlebarStyle());
        }
    }

    private void initPage(){
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm
                .findFragmentById(R.id.main_content_layout);

        // After recreation the FragmentManager restores its fragments, so adding only when the
        // container is empty avoids stacking a second main fragment.
        if (currentFragment == null) {
            currentFragment = getFrameworkData().getMainPageFragment();
            fm.beginTransaction()
                    .add(R.id.main_content_layout, currentFragment).commit();
        }
    }

     protected abstract FrameworkVo2 getFrameworkData();

}
