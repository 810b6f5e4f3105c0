/*
 * Builds a left-drawer navigation page on top of the drawer framework. It supplies the content and
 * left panel layouts and the panel width, then fills the panel with user name, organisation,
 * avatar and a two-level expandable menu, and sets the title bar and main fragment. super.onCreate
 * runs the parent setup, which calls this class's layout overrides, so mLeftDrawerLayout exists
 * before this class's own initView reads it. Menu data from getFrameworkData is copied into
 * parallel arrays indexed by group and child position, and the adapter and both click listeners
 * read those arrays.
 */
package com.syrotro.mup.mainpage.framework.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.mainpage.framework.R;
import com.syrotro.mup.mainpage.framework.model.FrameworkVo1_1;
import com.syrotro.mup.mainpage.framework.model.SlideChildMenuVo1_1;
import com.syrotro.mup.mainpage.framework.model.SlideMenuVo1_1;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.titlebar.TitlebarHelper;
import com.syrotro.mup.titlebar.TitlebarVo;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ResourceUtils;
import com.syrotro.mup.widgets.RoundImageView;

import java.util.List;

/**
 * 框架1.1：包含可伸缩菜单的左侧抽屉框架
 * 
 */
public abstract class BaseFrameworkWithNavigationDrawerActivity1_1 extends BaseFrameworkWithNavigationDrawerActivity1 implements View.OnTouchListener{

	/**
	 * In these parallel arrays, index i of each top-level array and row i of each sub-item array
	 * describe the same menu group. They stay null when ListUtils.isNotNull rejects the menu list,
	 * and in that case no adapter is set.
	 */
	private String[] mTopItemNameArray = null;
	private String[][] mSubItemNameArray = null;
	private String[] mTopItemLinkTextArray = null;
	private String[][] mSubItemLinkTextArray = null;
	private Drawable[] mTopItemPicArray = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This private initView is separate from the parent's, so both run: the parent's builds
		// the views and this one fills them.
		initView();
	}

	private void initView() {
		// 初始化左侧导航区域
		initNavigationDrawer();
		
		// 初始化标题栏
		initTitlebar(getFrameworkData());

		// 初始化主页
		initPage();
	}

	/**
	 * 初始化左侧导航区域
	 */
	private void initNavigationDrawer() {
		// The parent leaves the panel null only when the left panel id is not positive.
		if (mLeftDrawerLayout != null) {
			mLeftDrawerLayout.setOnTouchListener(this); // 增加事件拦截

			// 设置用户名和单位信息
			((TextView) mLeftDrawerLayout.findViewById(R.id.user_name))
					.setText(getFrameworkData().getUserName());
			((TextView) mLeftDrawerLayout.findViewById(R.id.user_org))
					.setText(getFrameworkData().getUserOrg());

			// 设置用户头像
			RoundImageView headImageView = (RoundImageView) mLeftDrawerLayout
					.findViewById(R.id.user_head_pic);
			// The default head picture resource id is passed for both of the loader's resource
			// arguments.
			PicassoImageLoader.load(this, getFrameworkData().getHeadPicUrl(),
					getFrameworkData().getHeadPicDefaultResId(), getFrameworkData().getHeadPicDefaultResId(),
					headImageView);

			// 设置导航区域可伸缩菜单信息
			List<SlideMenuVo1_1> slideMenus = getFrameworkData()
					.getSlideMenuVos();
			if (ListUtils.isNotNull(slideMenus)) {
				int slideMenusLen = slideMenus.size();
				mTopItemNameArray = new String[slideMenusLen];
				mTopItemLinkTextArray = new String[slideMenusLen];
				mTopItemPicArray = new Drawable[slideMenusLen];
				mSubItemNameArray = new String[slideMenusLen][];
				mSubItemLinkTextArray = new String[slideMenusLen][];
				SlideMenuVo1_1 slideMenuVo = null;
				// For example, two menus where the first has three children and the second has
				// none give sub arrays of length 3 and 0. The empty row makes the second group
				// handle clicks directly instead of expanding.
				for (int i = 0; i < slideMenusLen; i++) {
					slideMenuVo = slideMenus.get(i);
					mTopItemNameArray[i] = slideMenuVo.getName();
					mTopItemLinkTextArray[i] = slideMenuVo.getUrl();
					mTopItemPicArray[i] = ResourceUtils.getResourceDrawable(
							this,
							FileUtils.escapeFileExtension(slideMenuVo
									.getIcon()));
					// Each row is sized from getItems(), so its length equals that group's child
					// count, which getChildrenCount reports.
					mSubItemNameArray[i] = new String[slideMenuVo.getItems().size()];
					mSubItemLinkTextArray[i] = new String[slideMenuVo.getItems().size()];
					for (int j = 0; j < slideMenuVo.getItems().size(); j++) {
						// Each item must be a SlideChildMenuVo1_1; any other item type throws
						// ClassCastException.
						SlideChildMenuVo1_1 childMenu = slideMenuVo.getItems()
								.get(j);
						mSubItemNameArray[i][j] = childMenu.getName();
						mSubItemLinkTextArray[i][j] = childMenu.getUrl();
					}
				}
				ExpandableListView expandableListView = (ExpandableListView) mLeftDrawerLayout
						.findViewById(R.id.two_level_tree);
				expandableListView
						.setAdapter(new BaseFrameworkWithNavigationDrawerActivity1_1.NavigationDrawerAdapter());
				expandableListView
						.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								// 无子菜单或有链接时，直接处理点击而不展开
								final boolean flag = mSubItemNameArray[groupPosition] == null || mSubItemNameArray[groupPosition].length < 1
										|| (mTopItemLinkTextArray.length > groupPosition && !TextUtils.isEmpty(mTopItemLinkTextArray[groupPosition]));
								if (flag) {
									// The listener is fetched from getFrameworkData at click time
									// and receives the group's url. With no listener, the drawer
									// still closes.
									closeLeftDrawer();
									OnLeftDrawerTreeTopLevelClickListener onLeftDrawerTreeTopLevelClickListener = getFrameworkData().getOnLeftDrawerTreeTopLevelClickListener();
									if (onLeftDrawerTreeTopLevelClickListener != null) {
										onLeftDrawerTreeTopLevelClickListener.onClick(mTopItemLinkTextArray[groupPosition]);
									}
								}
								// Returning true marks the click as handled, so the list does not
								// expand the group. For example, an empty url with 3 children
								// gives false and the group expands, while a non-empty url gives
								// true even when children exist.
								return flag;
							}
						});
				expandableListView
						.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition, long id) {
								// Child clicks always close the drawer and pass the child's url to
								// the same listener type, returning true to mark the click
								// handled.
								closeLeftDrawer();
								OnLeftDrawerTreeTopLevelClickListener onLeftDrawerTreeTopLevelClickListener = getFrameworkData().getOnLeftDrawerTreeTopLevelClickListener();
								if (onLeftDrawerTreeTopLevelClickListener != null) {
									onLeftDrawerTreeTopLevelClickListener.onClick(mSubItemLinkTextArray[groupPosition][childPosition]);
								}
								return true;
							}
						});

			}

			// 设置设置按钮点击监听
			View.OnClickListener onClickSettingsBtnListener = getFrameworkData()
					.getOnClickSettingsBtnListener();
			// The settings and exit rows become visible and clickable only when a listener is
			// supplied; otherwise their visibility stays as the layout defines it.
			if (onClickSettingsBtnListener != null) {
				LinearLayout settingLayout = (LinearLayout) mLeftDrawerLayout
						.findViewById(R.id.setting_layout);
				settingLayout.setVisibility(View.VISIBLE);
				settingLayout.setOnClickListener(onClickSettingsBtnListener);
			}

			// 设置退出按钮点击监听
			View.OnClickListener onClickExitBtnListener = getFrameworkData()
					.getOnClickExitBtnListener();
			if (onClickExitBtnListener != null) {
				LinearLayout exitLayout = (LinearLayout) mLeftDrawerLayout
						.findViewById(R.id.exit_layout);
				exitLayout.setVisibility(View.VISIBLE);
				exitLayout.setOnClickListener(onClickExitBtnListener);
			}
		}
	}

	private void initTitlebar(FrameworkVo1_1 data) {
		TitlebarVo vo = data.getCustomTitlebar();
		// A custom TitlebarVo takes precedence; only without one is the title bar style used.
		if (vo != null) {
			TitlebarHelper.createTitlebar(this, vo, null);
		} else {
			TitlebarHelper.createTitlebar(this, null, data.getTitlebarStyle());
		}
	}

	private void initPage() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment currentFragment = fm.findFragmentById(R.id.main_content_layout);

		// findFragmentById finds a fragment restored after recreation, so adding only when the
		// container is empty keeps a single main fragment.
		if (currentFragment == null) {
			currentFragment = getFrameworkData().getMainPageFragment();
			fm.beginTransaction()
					.add(R.id.main_content_layout, currentFragment).commit();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch that reaches the panel view itself, so it does not fall through to
		// the main content laid beneath the drawer.
		return true;
	}

	@Override
	protected int getContentViewRId() {
		// The parent inflates this layout as the main content beneath the drawers.
		return R.layout.main_page_1_1;
	}

	@Override
	protected int getLeftDrawerPanelResId() {
		return R.layout.left_navigation_drawer_1_1;
	}

	@Override
	protected int getRightDrawerPanelResId() {
		// Zero makes the parent skip the right panel, leaving mRightDrawerLayout null.
		return 0;
	}

	@Override
	protected int getDrawerPanelWidth() {
		// 275 dp is converted to pixels for the screen; since the result is positive, the parent
		// uses it as the panel width.
		return DisplayUtils.dip2px(this, 275);
	}

	/**
	 * 可伸缩菜单适配器
	 * 
	 */
	public class NavigationDrawerAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// The adapter is set only after the arrays are built, so mTopItemNameArray is non-null
			// here.
			return mTopItemNameArray.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Rows built in initNavigationDrawer are never null, only possibly empty; the null
			// check makes a missing row count as zero children.
			return mSubItemNameArray[groupPosition] != null ? mSubItemNameArray[groupPosition].length : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mTopItemNameArray[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mSubItemNameArray[groupPosition][childPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids restart at zero in each group.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final View ll = LayoutInflater.from(
					BaseFrameworkWithNavigationDrawerActivity1_1.this).inflate(
					R.layout.navigation_drawer_tree_topitem_layout_1_1, null);

			final ImageView logoPic = (ImageView) ll
					.findViewById(R.id.navigation_drawer_tree_topitem_pic);
			logoPic.setImageDrawable(mTopItemPicArray[groupPosition]);

			final TextView textView = (TextView) ll
					.findViewById(R.id.navigation_drawer_tree_topitem_name);
			textView.setText(getGroup(groupPosition).toString());

			final ImageView arrowPic = (ImageView) ll
					.findViewById(R.id.navigation_drawer_tree_topitem_arrow);
			// The arrow shows only for groups with children, pointing down when expanded and right
			// when collapsed. Groups without children use GONE, so the arrow takes no space.
			final String[] childArray = mSubItemNameArray[groupPosition]; 
			if (childArray != null && childArray.length > 0) { 
				arrowPic.setVisibility(View.VISIBLE);
				if (isExpanded) {
					arrowPic.setImageResource(R.drawable.arrow_down_icon);
				} else {
					arrowPic.setImageResource(R.drawable.arrow_right_icon);
				}
			} else {
				arrowPic.setVisibility(View.GONE);
			}

			return ll;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View ll = LayoutInflater.from(
					BaseFrameworkWithNavigationDrawerActivity1_1.this).inflate(
					R.layout.navigation_drawer_tree_subitem_layout_1_1, null);
			TextView tv = (TextView) ll
					.findViewById(R.id.navigation_drawer_tree_subitem_name);
			// getChild returns the name string stored at this group and child index.
			tv.setText(getChild(groupPosition, childPosition).toString());
			return ll;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every child is selectable, which lets onChildClick fire for each child row.
			return true;
		}
	}
	
	/**
	 * 左侧封面-一级菜单（可展开/收缩的菜单）点击接口
	 */
	public interface OnLeftDrawerTreeTopLevelClickListener {
		/**
		 * 一级菜单单击
		 * @param linkText 菜单链接
		 */
		public void onClick(String linkText);
	}

	/**
	 * 返回VO对象
	 */
	protected abstract FrameworkVo1_1 getFrameworkData();
}
