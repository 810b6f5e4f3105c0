package com.syrotro.community.function.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.syrotro.community.function.app.AppFragment;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

/**
 * Hosts an AppFragment in apps_center_content_layout as the application centre.
 */
public class ApplicationActivity extends TTCoreBaseActivity {

    private final static String TAG = ApplicationActivity.class
            .getSimpleName();

    AppFragment appFragment;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_center);
        mContext = this;
        initView();

        // Marks the fragment as visible straight away. The fragment is set by initView, which
        // must run before this line.
        appFragment.setUserVisibleHint(true);
    }

    private void initView() {
        FragmentManager fm = getSupportFragmentManager();
        appFragment = (AppFragment) fm.findFragmentById(R.id.apps_center_content_layout);
        // Builds and adds a fresh AppFragment only when none was restored into the container.
        if (appFragment == null) {
            appFragment = new AppFragment();
            fm.beginTransaction().add(R.id.apps_center_content_layout, appFragment).commit();
        }
        appFragment.setAppCompatActivity(this);
    }
}
