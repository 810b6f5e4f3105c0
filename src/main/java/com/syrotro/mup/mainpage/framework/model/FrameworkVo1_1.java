/*
 * Holds the settings for a main screen with a navigation drawer: the signed-in user's name, org
 * and avatar, the fragment for the main area, the titlebar settings, the drawer menu list with its
 * top-level click listener, and the settings and exit button listeners. Callers fill it through
 * the setters, and the getters hand back exactly what was stored. No method checks or copies its
 * argument, so every reference field stays null until set. The two fields with starting values are
 * the avatar fallback drawable and titlebarStyle.
 */
package com.syrotro.mup.mainpage.framework.model;

import android.support.v4.app.Fragment;
import android.view.View;

import com.syrotro.mup.mainpage.framework.R;
import com.syrotro.mup.mainpage.framework.activity.BaseFrameworkWithNavigationDrawerActivity1_1;
import com.syrotro.mup.titlebar.TitlebarVo;

import java.util.List;

/**
 * 主框架
 */
public class FrameworkVo1_1 {
	/**************************************用户信息-start*******************************************/
	/**用户姓名**/
	private String userName;
	/**用户头像图片地址**/
	private String headPicUrl;
	/**用户头像图片默认资源id**/
	private int headPicDefaultResId = R.drawable.user_head_pic_default;
	/**用户所属机构**/
	private String userOrg;
	/**************************************用户信息-end*******************************************/
	/**************************************主界面区域-start*******************************************/
	private Fragment mainPageFragment;
	/**************************************主界面区域-end*******************************************/
	/**************************************titlebar区域-start*******************************************/
	private int titlebarStyle = 0;
	/**
	 * Starts null, and titlebarStyle beside it starts at 0; both keep those values until their
	 * setters run.
	 */
	private TitlebarVo customTitlebar = null;
	/**************************************titlebar区域-end*******************************************/
	/**************************************左侧菜单-start*******************************************/
	private BaseFrameworkWithNavigationDrawerActivity1_1.OnLeftDrawerTreeTopLevelClickListener onLeftDrawerTreeTopLevelClickListener;
	/**
	 * Stored as the caller's own list object, so later changes made through that list show up here
	 * too.
	 */
	private List<SlideMenuVo1_1> slideMenuVos;
	/**************************************左侧菜单-end*******************************************/
	/*********************************************点击事件-start**************************************************************************************/
	/**设置点击事件**/
	private View.OnClickListener onClickSettingsBtnListener;
	/**退出点击事件**/
	private View.OnClickListener onClickExitBtnListener;
	/**************************************点击事件-end***********************************************************************************/
	
	
	/*******************************************Getter&Setter************************************************************************/
	public String getUserName() {
		// Returns null if setUserName was never called; the same holds for every other reference
		// getter in this class.
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHeadPicUrl() {
		return headPicUrl;
	}
	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}
	public int getHeadPicDefaultResId() {
		// Returns the bundled R.drawable.user_head_pic_default id unless setHeadPicDefaultResId
		// has replaced it.
		return headPicDefaultResId;
	}
	public void setHeadPicDefaultResId(int headPicDefaultResId) {
		this.headPicDefaultResId = headPicDefaultResId;
	}
	public String getUserOrg() {
		return userOrg;
	}
	public void setUserOrg(String userOrg) {
		this.userOrg = userOrg;
	}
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
	/**
	 * The listener type is nested in BaseFrameworkWithNavigationDrawerActivity1_1, so this model
	 * depends on that activity class at compile time.
	 */
	public BaseFrameworkWithNavigationDrawerActivity1_1.OnLeftDrawerTreeTopLevelClickListener getOnLeftDrawerTreeTopLevelClickListener() {
		return onLeftDrawerTreeTopLevelClickListener;
	}
	public void setOnLeftDrawerTreeTopLevelClickListener(
			BaseFrameworkWithNavigationDrawerActivity1_1.OnLeftDrawerTreeTopLevelClickListener onLeftDrawerTreeTopLevelClickListener) {
		this.onLeftDrawerTreeTopLevelClickListener = onLeftDrawerTreeTopLevelClickListener;
	}
	public List<SlideMenuVo1_1> getSlideMenuVos() {
		return slideMenuVos;
	}
	public void setSlideMenuVos(List<SlideMenuVo1_1> slideMenuVos) {
		// Keeps the reference as given, and null is accepted; getSlideMenuVos then returns that
		// same object.
		this.slideMenuVos = slideMenuVos;
	}
	public View.OnClickListener getOnClickSettingsBtnListener() {
		return onClickSettingsBtnListener;
	}
	public void setOnClickSettingsBtnListener(View.OnClickListener onClickSettingsBtnListener) {
		// Stored as given, with no null check; the settings and exit listeners are two separate
		// fields, so each must be set on its own.
		this.onClickSettingsBtnListener = onClickSettingsBtnListener;
	}
	public View.OnClickListener getOnClickExitBtnListener() {
		return onClickExitBtnListener;
	}
	public void setOnClickExitBtnListener(View.OnClickListener onClickExitBtnListener) {
		this.onClickExitBtnListener = onClickExitBtnListener;
	}
	/*******************************************Getter&Setter************************************************************************/
}
