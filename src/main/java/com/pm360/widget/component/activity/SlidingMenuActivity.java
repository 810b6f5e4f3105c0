/*
 * Hosts a side menu opened by dragging. activity_sliding_menu holds a DragLayout (dl), a cover
 * view over the main screen (main_cover) and a fragment_menu container filled with the subclass's
 * menu fragment. The DragLayout listener keeps mIsOpen in step and fades the cover as the menu
 * moves, and the top-bar menu button and the back key read mIsOpen to close an open menu. init
 * calls super.init before the drag layout and menu are set up.
 */
package com.pm360.widget.component.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.pm360.utility.component.activity.CompatSegmentActivity;
import com.pm360.widget.R;
import com.pm360.widget.view.draghelper.DragLayout;

/**
 * 侧滑条菜单父类
 */
public abstract class SlidingMenuActivity extends CompatSegmentActivity {

    private DragLayout mDragLayout;

    // 主界面遮罩，侧滑拖动时随拖动比例改变其透明度
    private View mMainCoverView;

    /**
     * Set only by the DragLayout open and close callbacks.
     */
    private boolean mIsOpen;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_sliding_menu;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setLeftImageButton(R.mipmap.ic_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsOpen) {
                    mDragLayout.open();
                } else {
                    mDragLayout.close();
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initDragLayout();
        initMenuFragment();
    }

    protected void initDragLayout() {
        mDragLayout = (DragLayout) getViewById(R.id.dl);
        mMainCoverView = getViewById(R.id.main_cover);
        // The cover starts transparent; onDrag sets its alpha to percent × 255, so 0.5 gives (int)
        // 127.5 = 127.
        mMainCoverView.getBackground().setAlpha(0);
        mDragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                mIsOpen = true;
            }

            @Override
            public void onClose() {
                mIsOpen = false;
            }

            @Override
            public void onDrag(float percent) {
                mMainCoverView.getBackground().setAlpha((int) (percent * 255));
            }
        });
    }

    private void initMenuFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment f = getMenuFragment();
        // A fragment already added is just shown; otherwise it replaces what fragment_menu holds.
        // commitAllowingStateLoss lets the commit run even after state is saved.
        if (f.isAdded()) {
            ft.show(f);
        } else {
            ft.replace(R.id.fragment_menu, f);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back closes an open menu and otherwise calls goHome. Either way the key is consumed,
        // while other keys go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsOpen) {
                mDragLayout.close();
            } else {
                goHome();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 获取菜单fragment对象
     * @return
     */
    public abstract Fragment getMenuFragment();
}
