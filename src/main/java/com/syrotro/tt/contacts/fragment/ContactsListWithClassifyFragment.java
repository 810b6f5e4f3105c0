/*
 * Builds the contacts main page: a search box that only opens the search screen, a row of tabs,
 * and a ViewPager with three child pages (recent, favorite, full list) matched to the tabs by
 * index. onCreateView wires the views first, then registers a command that refreshes the favorites
 * page, then selects tab 0. initData must come after initView because it uses the pager and the
 * tab row. Tab taps and page swipes update each other, and one shared flag stops the tab listener
 * from re-entering itself. The command is unregistered and any progress dialog is closed in
 * onDestroy.
 */
package com.syrotro.tt.contacts.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ResourceUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.technologytemplate.core.fragment.BaseSupportFragment;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.activity.ContactSearchActivity;
import com.syrotro.tt.contacts.adapter.PageFragmentAdapter;
import com.syrotro.tt.contacts.global.TTContactsCommandIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录内容页
 *
 */
public class ContactsListWithClassifyFragment extends BaseSupportFragment {
	private static final int INIT_TAB_INDEX = 0;

	/**
	 * Pages in pager order. The refresh methods below cast entries by position, so index 0 must
	 * stay the recent page and index 1 the favorite page.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>(0);

	private ClearEditText mSearchInput;
	private LinearLayout mTabLayout; // 用于放置tab布局
	private ViewPager mViewPager;
	private PageFragmentAdapter mAdapter;

	private Context mContext;
	private ProgressDialog mProgressDialog;
	
	/**
	 * Set while the tab listener rewrites every tab's checked state, so the check events those
	 * calls raise on the other groups return at once.
	 */
	private boolean mTabChangingFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View mainView = inflater.inflate(R.layout.contacts_mainpage_content_withclassify, container,
				false);
		initView(mainView);
		initCommand();
		initData();
		return mainView;
	}

	private void initView(View mainView) {
		mSearchInput = (ClearEditText)mainView.findViewById(R.id.mainpage_content_withclassify_search_input);
		// Not focusable, so a tap never brings up the keyboard here; it only fires the click
		// listener that launches search.
		mSearchInput.setFocusableInTouchMode(false);
		mSearchInput.setFocusable(false);
		mSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到搜索页
                startActivity(ContactSearchActivity.getActivityIntent(mContext, 0));
            }
        });
		initViewPager(mainView);
		initTabView(mainView);
	}

	private void initViewPager(View mainView) {
		mViewPager = (ViewPager) mainView.findViewById(R.id.mainpage_content_withclassify_content);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			// Keeps the tab row in step when the user swipes. setCurrentTabItem checks that tab's
			// button, which then runs the tab listener in initTabView.
			@Override
			public void onPageSelected(int index) {
				// 滑动ViewPages viewPage，同步修改Tab状态
				setCurrentTabItem(index);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		// The list must be filled before the adapter is built from it.
		initFragmentViewPage();
		mAdapter = new PageFragmentAdapter(getChildFragmentManager(), mFragmentList);
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * 绑定各分类列表Fragment
	 */
	private void initFragmentViewPage() {
		// Skips when pages already exist, so a recreated view reuses the same three fragments
		// instead of adding duplicates.
		if (!mFragmentList.isEmpty()) {
			return;
		}
		mFragmentList.add(new ContactsRecentListFragment(this));
		mFragmentList.add(new ContactsFavoriteListFragment(this));
		mFragmentList.add(new ContactsListFragment());
	}

	public void refreshContactsFavoriteList() {
		((ContactsFavoriteListFragment) mFragmentList.get(1)).refreshList();
	}

	public void refreshContactsRecentList() {
		((ContactsRecentListFragment) mFragmentList.get(0)).refreshList();
	}

	/**
	 * 设置当前选中TabItem
	 *
	 * @param index
	 */
	private void setCurrentTabItem(int index) {
		// Each tab is a FrameLayout whose first child is a RadioGroup holding one RadioButton.
		// Only the chosen button is checked here, and the check event it raises unchecks the other
		// tabs.
		FrameLayout mainView = (FrameLayout) mTabLayout.getChildAt(index);
		RadioGroup tabItemGroup = (RadioGroup) (mainView.getChildAt(0));
		((RadioButton) tabItemGroup.getChildAt(0)).setChecked(true);
	}

	/** 初始化Tab菜单 */
	private void initTabView(View mainView) {
		mTabLayout =  (LinearLayout)mainView.findViewById(R.id.mainpage_content_withclassify_tab_layout);
		String[] tabNameArray = getResources().getStringArray(R.array.contacts_mainpage_content_tab_name_array);
		String[] tabIconArray = getResources().getStringArray(R.array.contacts_mainpage_content_tab_icon_array);
		for (int i = 0; i < tabNameArray.length; i++) {
			// Each tab gets its own RadioGroup, so the groups do not exclude one another and the
			// listener does that by hand.
			FrameLayout tabItemMain  = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.contacts_mainpage_content_tab_view, null);
			RadioGroup tabItemGroup = (RadioGroup)tabItemMain.findViewById(R.id.tab_item_radiogroup);
			// The tag is stored one-based and read back minus one: the third tab is tagged 3 and
			// maps to page 2.
			tabItemGroup.setTag(i + 1);
			tabItemGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                	if(!mTabChangingFlag) {
                		mTabChangingFlag = true;
                		int index = (Integer)group.getTag() - 1;
                		// Checks only the tab at index and clears the rest. The check events these
                		// calls raise meet the set flag and return.
                		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                			FrameLayout mainView = (FrameLayout) mTabLayout.getChildAt(i);
                			RadioGroup tabItemGroup = (RadioGroup) mainView.getChildAt(0);
                			((RadioButton) tabItemGroup.getChildAt(0)).setChecked(i == index);
                		}
                		mViewPager.setCurrentItem(index);
                		mTabChangingFlag = false;
                	}

                }
            });

			TextView tabItemBtnCopy = (TextView)tabItemMain.findViewById(R.id.tab_item_radiobtn_copy);
			tabItemBtnCopy.setText(tabNameArray[i]);
			// Zero width with weight 1 splits the row evenly across all tabs.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			
			((RadioButton)tabItemGroup.getChildAt(0)).setText(tabNameArray[i]);
			Drawable tabIcon = ResourceUtils.getResourceDrawable(mContext, tabIconArray[i]);
			int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.contacts_mainpage_content_tab_icon_size);
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// a square of the configured size first.
			tabIcon.setBounds(0, 0, iconSize, iconSize);
			((RadioButton)tabItemGroup.getChildAt(0)).setCompoundDrawables(null, tabIcon, null, null);
			mTabLayout.addView(tabItemMain, params);
		}

	}

	/**
	 * 注册Command
	 */
	private void initCommand() {
		// Lets other code refresh the favorites page through the command center. It is paired with
		// unRegister in onDestroy.
		MupCommandsCenter.register(TTContactsCommandIds.REFRESH_CONTACTS_FAVORITE_LIST, new IMupCommand() {
			@Override
			public void execute(Object[] param) {
				refreshContactsFavoriteList();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Selects page 0 and its tab at start. The tab check also runs the tab listener, which
		// clears the other tabs.
		mViewPager.setCurrentItem(INIT_TAB_INDEX);
		setCurrentTabItem(INIT_TAB_INDEX);
	}

	@Override
	protected void refreshData() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeProgressDialog();
		MupCommandsCenter.unRegister(TTContactsCommandIds.REFRESH_CONTACTS_FAVORITE_LIST);
	}

	/**
	 * Dismisses any open dialog first, so the field holds at most one.
	 */
	private void openProgressDialog(String message) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(mContext,
				message, null);
	}

	private void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
