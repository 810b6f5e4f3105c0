/*
 * Hosts the home screen: a DragLayout side drawer with user, server, version, about and logout
 * entries, and ContentFragment in the content frame. onCreate sets up the top bar, the fragment
 * and the drawer in that order. The drawer reports open and close through the DragListener
 * callbacks, which keep isShow current. The menu button and the back key read isShow to choose
 * between opening, closing or leaving.
 */
package com.pm360.superepip.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.pm360.superepip.R;
import com.pm360.superepip.main.login.LoginActivity;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.AppUtil;
import com.pm360.widget.view.draghelper.DragLayout;

public class HomeActivity extends BaseActivity implements DragLayout.DragListener {

    private FragmentManager mFragmentManager;

    private View mCover;
    private DragLayout mDragLayout;
    private View mServerView;
    private View mPersonView;
    private View mLogoutView;
    private TextView mPersonTextView;
    private TextView mServerTextView;
    private TextView mVersionTextView;
    private TextView mAboutTextView;

    /**
     * Changed only by onOpen and onClose, so it follows the drawer's own reported state rather
     * than the button presses.
     */
    private Boolean isShow = false;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_superepip_home;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mUser is needed before initDraglayout, which shows the user's name in the drawer.
        mUser = Global.getLoginUser();
        initTopBarViews();
        initViews();
        initDraglayout();
    }

    private void initDraglayout() {
        mDragLayout = (DragLayout) findViewById(R.id.activity_home_draglayout);
        mCover = findViewById(R.id.home_cover);
        // The cover starts fully transparent; onDrag then raises its alpha as the drawer opens.
        mCover.getBackground().setAlpha(0);
        mDragLayout.setDragListener(this);
        initLeftContent();
        mPersonView = findViewById(R.id.rl_person);
        mServerView = findViewById(R.id.rl_server);
        mLogoutView = findViewById(R.id.rl_logout);
        mPersonTextView = (TextView) findViewById(R.id.tv_person);
        mServerTextView = (TextView) findViewById(R.id.tv_server);
        mVersionTextView = (TextView) findViewById(R.id.tv_version);
        mAboutTextView = (TextView) findViewById(R.id.tv_about);

        mPersonTextView.setText(mUser.getActualName());
        mServerTextView.setText(RemoteService.getServer());
        mVersionTextView.setText(getString(R.string.version) + ": " + AppUtil.getVersionName(this));

        initEvents();
    }

    private void initLeftContent() {
    }

    private void initEvents() {
        mLogoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(LoginActivity.class);
            }
        });
        mAboutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAbout();
            }
        });
    }

    @Override
    protected void initTopBarViews() {
        initTopBar();
        setTitle(R.string.app_name);
        // When LoginActivity.sIsModule is set, the back flag is turned on before the menu button
        // is placed.
        if (LoginActivity.sIsModule) {
            mIsEnableBack = true;
        }
        setLeftImageButton(R.mipmap.ic_menu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button toggles the drawer: it opens it when closed and closes it when
                // shown.
                if (!isShow) {
                    mDragLayout.open();
                } else {
                    mDragLayout.close();
                }
            }
        });
    }

    private void initViews() {
        mFragmentManager = getSupportFragmentManager();
        // replace rather than add keeps a single ContentFragment in content_frame.
        mFragmentManager.beginTransaction().replace(R.id.content_frame,
                ContentFragment.newInstance(null)).commit();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and only a second back press leaves the screen.
        if (isShow) {
            mDragLayout.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onOpen() {
        isShow = true;
    }

    @Override
    public void onClose() {
        isShow = false;
    }

    @Override
    public void onDrag(float percent) {
        // Maps drag progress 0 to 1 onto alpha 0 to 255; for example, 0.5 gives (int) 127.5, which
        // is 127.
        mCover.getBackground().setAlpha((int) (255 * percent));
    }


    private void doAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        // The drawer is closed after the about screen is started, so it is shut when the user
        // returns.
        mDragLayout.close();
    }

}
