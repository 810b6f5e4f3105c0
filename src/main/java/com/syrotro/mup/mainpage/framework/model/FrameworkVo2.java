/*
 * Holds a reduced main-screen setup: only the main-area fragment and the titlebar settings,
 * without the user, drawer-menu and button-listener fields of FrameworkVo1_1. The getters return
 * the stored values unchanged.
 */
package com.syrotro.mup.mainpage.framework.model;

import android.support.v4.app.Fragment;

import com.syrotro.mup.titlebar.TitlebarVo;

/**
 * 主框架
 */
public class FrameworkVo2 {
	
	/**
	 * Null until setMainPageFragment is called, because no default is given.
	 */
	private Fragment mainPageFragment;
	/**************************************titlebar区域-start*******************************************/
	private int titlebarStyle = 0;
	/**
	 * Starts null, and titlebarStyle starts at 0, matching the defaults in FrameworkVo1_1.
	 */
	private TitlebarVo customTitlebar = null;
	/**************************************titlebar区域-end*******************************************/

	/*******************************************Getter&Setter************************************************************************/

	public Fragment getMainPageFragment() {
		return mainPageFragment;
	}
	public void setMainPageFragment(Fragment mainPageFragment) {
		this.mainPageFragment = mainPageFragment;
	}
	public int getTitlebarStyle() {
		return titlebarStyle;
	}
	public void setTitlebarStyle(int titlebarStyle) {
		this.titlebarStyle = titlebarStyle;
	}
	public TitlebarVo getCustomTitlebar() {
		return customTitlebar;
	}
	public void setCustomTitlebar(TitlebarVo customTitlebar) {
		this.customTitlebar = customTitlebar;
	}
	
	/*******************************************Getter&Setter************************************************************************/
}
