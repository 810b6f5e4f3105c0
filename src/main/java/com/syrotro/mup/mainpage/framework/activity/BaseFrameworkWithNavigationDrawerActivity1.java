/*
 * Base activity that sets a DrawerLayout, inflates the subclass's main content into it, and adds
 * optional left and right slide-out panels from subclass layout ids. onCreate calls the abstract
 * getters during setup, so overrides must work before any subclass field initialisers that depend
 * on onCreate. The open and close methods use mDrawerLayout and so work only after onCreate.
 */
package com.syrotro.mup.mainpage.framework.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.syrotro.mup.activitymanager.BaseActivity;
import com.syrotro.mup.mainpage.framework.R;

/**
 * 框架1：包含左侧抽屉公告的框架
 *
 */
public abstract class BaseFrameworkWithNavigationDrawerActivity1 extends BaseActivity {

	/**
	 * Each panel field is null when its layout id is not positive; subclasses read them after
	 * super.onCreate returns.
	 */
	protected View mLeftDrawerLayout;
	protected View mRightDrawerLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framework_1);
		
		initView();
	}

	private DrawerLayout mDrawerLayout;
	
	private void initView(){
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(getContentViewRId(), null);
		// Index 0 puts the content first, since DrawerLayout treats its first child as the main
		// content and later children with a gravity as drawers.
		mDrawerLayout.addView(contentView,0);
		
        //初始化左侧侧滑布局，若无此布局则返回null对象
        mLeftDrawerLayout = initDrawerPanel(getLeftDrawerPanelResId(), Gravity.LEFT);
		
        //初始化右侧侧滑布局，若无此布局则返回null对象
        mRightDrawerLayout = initDrawerPanel(getRightDrawerPanelResId(), Gravity.RIGHT);
	}
	
	/**
	 * 初始化侧滑区域
	 * @param drawerPanelResId 侧滑区域布局Id
	 * @param gravity 侧滑类型：Gravity.LEFT - 左； Gravity.RIGHT - 右
	 */
	private View initDrawerPanel(int drawerPanelResId, int gravity) {
		// A zero or negative id means that side has no panel.
		if (drawerPanelResId <= 0) {
			return null;
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(drawerPanelResId, null);
			// A positive getDrawerPanelWidth sets the panel width in pixels; zero or less makes
			// the panel full width.
			DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(getDrawerPanelWidth() > 0 ? getDrawerPanelWidth() : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.gravity = gravity;
			layout.setLayoutParams(params);
			mDrawerLayout.addView(layout);
			
			return layout;
		}
	}
	
	public void closeLeftDrawer() {
		// Checking the state first avoids issuing a close for a drawer that is already shut; the
		// other three methods follow the same pattern.
		if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		}
	}	
	
	public void openLeftDrawer() {
		if(!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.openDrawer(Gravity.LEFT);
		}
	}
	
	public void closeRightDrawer() {
		if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}	
	
	public void openRightDrawer() {
		if(!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			mDrawerLayout.openDrawer(Gravity.RIGHT);
		}
	}
	
	/**
	 * 返回主布局Id，此布局在左侧侧滑布局/右侧侧滑布局之下
	 */
	protected abstract int getContentViewRId();
	
	/**
	 * 返回左侧侧滑布局Id
	 */
	protected abstract int getLeftDrawerPanelResId();
	
	/**
	 * 返回右侧侧滑布局Id
	 */
	protected abstract int getRightDrawerPanelResId();	
	
	/**
	 * 返回侧滑布局界面宽度
	 */
	protected abstract int getDrawerPanelWidth();
}
