/*
 * Shows the user's projects in a pull-to-refresh list that loads page by page, filters by name as
 * the user types, and opens the detail and add-project screens. Queries go through an IProjectBC
 * proxy that posts replies to mHandler with a message code. The handler closes the progress dialog
 * and passes the result map to the matching update method. mProjectList collects every loaded page
 * and is the unfiltered source: search results replace only the adapter's data, and clearing the
 * search box restores it.
 */
package com.syrotro.technologytemplate.pm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.adapter.MainProjectAdapter;
import com.syrotro.technologytemplate.pm.bc.IProjectBC;
import com.syrotro.technologytemplate.pm.bc.ProjectBC;
import com.syrotro.technologytemplate.pm.vo.LoginSimpleConfig;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主项目列表
 * 
 * 
 */
public class MainProjectListActivity extends TTCoreBaseActivity {
	/**
	 * Extra key for the current project count, passed to the add-project screen.
	 */
	public static final String INTENT_MAIN_PROJECT_SUM_PARAMS = "projectsum";
	/**
	 * Request code for the add-project screen; onActivityResult checks resultCode, not this value.
	 */
	private static final int SKIP_TO_PROJECT_DETAIL_CODE = 100;
	private static final int MSG_QUERY_PROJECT_LIST = 1;
	private static final int MSG_QUERY_PROJECT_LIST_BY_NAME = 2;

	/**
	 * 1-based page of the unfiltered list; each pull-up raises it before loading, and a failed
	 * load lowers it again.
	 */
	private int mPage = 1;
	private int mPageSize = 12;

	private Handler mHandler;

	private PullToRefreshListView pLvMainProject;
	private MainProjectAdapter mMainProjectAdapter;
	private IProjectBC mProjectBC;

	private ProgressDialog mProgressDialog;
	// 如果 projectList 有数据，则加入到 listView 的底部
	private ArrayList<ProjectVo> mProjectList = new ArrayList<ProjectVo>();
	private TextView tvAddProject;
	private Toolbar mToolbar;
	private EditText etSearch;

	/**
	 * Search always asks for page 1 with up to 60 items; neither value is changed anywhere here,
	 * so only that first page of matches is requested.
	 */
	private int mPageProjectName = 1;
	private int mPageSizeProjectName = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_project_select);
		initView();
		setWidgetListener();

		// The handler and the BC must exist before the first query, because
		// queryProjectsForPageAndPageSum uses both.
		initHandler();
		initBC();
		queryProjectsForPageAndPageSum(mPage, mPageSize);
	}

	private void initTitlebar() {
		mToolbar = (Toolbar) findViewById(R.id.titlebar);
		mToolbar.setTitle(getString(R.string.tt_pm_mainpage_titlebar_title_text));
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		// 设置导航条
		initTitlebar();
		tvAddProject = (TextView) findViewById(R.id.addproject);
		etSearch = (EditText) findViewById(R.id.search);
		tvAddProject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToAddProjectActivity();

			}
		});

		pLvMainProject = (PullToRefreshListView) findViewById(R.id.mainProjectList);
		// 设置上拉刷新的模式
		pLvMainProject.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	private void setWidgetListener() {
		pLvMainProject.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 获取到当前列表的头Item的数量
						int headCount = pLvMainProject
								.getRefreshableView().getHeaderViewsCount();
						// ListView positions include header views, so they are subtracted to get
						// the adapter index; with one header, position 3 maps to item 2.
						int pos = position - headCount;
						goToProjectDetailActivity(pos);
					}
				});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every text change starts its own search request and progress dialog; replies
				// come back under MSG_QUERY_PROJECT_LIST_BY_NAME.
				if (s.toString() != null && s.toString().length() > 0) {
					queryProjectsByProjectName(mPageProjectName,
							mPageSizeProjectName, s.toString());
				} else {
					// 还原为未搜索状态
					if (mMainProjectAdapter != null) {
						// Restores the collected unfiltered pages; the adapter is still null only
						// if no page or search has loaded yet.
						mMainProjectAdapter.setData(mProjectList);
						mMainProjectAdapter.notifyDataSetChanged();
					}
				}

			}
		});
		// 开始刷新
		pLvMainProject.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新loading layout最后更新的时间
				// 最好在页面打开的时候也打开一次，可以不要在有上拉下拉的时候才更新时间
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Only a pull from the end loads the next page, the single mode set in initView.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					mPage++;
					queryProjectsForPageAndPageSum(mPage, mPageSize);
				}
			}
		});
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every reply closes the dialog first, whichever query it answers and whether or
				// not it succeeded.
				closeProgressDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				switch (msg.what) {
				case MSG_QUERY_PROJECT_LIST:
					updateProjectListByPageSelect(result);
					break;
				case MSG_QUERY_PROJECT_LIST_BY_NAME:
					updateProjectListByProjectName(result);
					break;
				default:
					break;
				}
			}
		};
	}

	private void initBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		// BC calls go through the object AccessServerProxy returns, not straight to ProjectBC.
		mProjectBC = (IProjectBC) proxy.getProxyInstance(new ProjectBC());
	}

	private void queryProjectsForPageAndPageSum(int page, int pageSum) {
		mProjectBC.getAllProjectList(page, pageSum, 1,
				mHandler, MSG_QUERY_PROJECT_LIST);
		openProgressDialog(getString(R.string.tt_pm_data_loading));
	}

	private void queryProjectsByProjectName(int page, int pageSum,
			String projectName) {
		mProjectBC.getAllProjectListByProjectName(page, pageSum,
				1, projectName, mHandler,
				MSG_QUERY_PROJECT_LIST_BY_NAME);
		openProgressDialog(getString(R.string.tt_pm_data_loading));
	}

	/**
	 * 开启进度条
	 */
	protected void openProgressDialog(String msg) {
		// Only one dialog is kept: one still open from an earlier query is dismissed before the
		// new one takes its place.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this,
				msg, (ToastUtils.OnProgressDialogListener) null);
	}

	/**
	 * 关闭进度条
	 */
	protected void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 通过分页，分页大小，获取项目的数据的结果
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	private void updateProjectListByPageSelect(Map<String, Object> result) {
		if (ResultHelper.checkResponseOK(result)) {
			ArrayList<ProjectVo> mResultData = (ArrayList<ProjectVo>) result
					.get("resultValue");
			if (mProjectList == null) {
				mProjectList = new ArrayList<ProjectVo>();
			}
			// Pages are appended, so after two successful loads of 12 the list holds 24 projects.
			mProjectList.addAll(mResultData);
			// The first success builds the adapter over mProjectList itself, so the adapter and
			// the unfiltered list are one object until a search replaces the adapter's data.
			if (mMainProjectAdapter == null) {
				mMainProjectAdapter = new MainProjectAdapter(this, mProjectList);
				pLvMainProject.setAdapter(mMainProjectAdapter);
			} else {
				// Also ends any search display, since the adapter goes back to the full list.
				mMainProjectAdapter.setData(mProjectList);
				mMainProjectAdapter.notifyDataSetChanged();
			}
		} else {
			// Undoes the increment made in onRefresh so the next pull asks for the same page; if
			// the first load fails, mPage becomes 0 and the next pull retries page 1.
			mPage--;
			Toast.makeText(this,
					getString(R.string.tt_pm_data_load_error),
					Toast.LENGTH_SHORT).show();
		}
		// Ends the refresh spinner after success and failure alike.
		pLvMainProject.onRefreshComplete();
	}

	/**
	 * 由于搜索状态为还原原来的数据源，所以更新数据要十分謹慎
	 * 每次都从网络获取源数据比较好
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	private void updateProjectListByProjectName(Map<String, Object> result) {
		if (ResultHelper.checkResponseOK(result)) {
			ArrayList<ProjectVo> searchData = (ArrayList<ProjectVo>) result
					.get("resultValue");
			// A null or empty result only shows a toast and leaves whatever the adapter shows
			// unchanged.
			if (searchData == null) {
				// 根据筛选条件，搜索不到数据
				Toast.makeText(this,
						getString(R.string.tt_pm_search_project_no_find),
						Toast.LENGTH_SHORT).show();
			} else {
				if (searchData.size() < 1) {
					// 根据筛选条件，搜索不到数据
					Toast.makeText(this,
							getString(R.string.tt_pm_search_project_no_find),
							Toast.LENGTH_SHORT).show();
				} else {
					if (mMainProjectAdapter == null) {
						// Search results go into the adapter only; mProjectList keeps the
						// unfiltered pages for restoring later.
						mMainProjectAdapter = new MainProjectAdapter(this, searchData);
						pLvMainProject.setAdapter(mMainProjectAdapter);
					} else {
						mMainProjectAdapter.setData(searchData);
						mMainProjectAdapter.notifyDataSetChanged();
					}
				}
			}

		} else {
			Toast.makeText(this,
					getString(R.string.tt_pm_data_load_error),
					Toast.LENGTH_SHORT).show();
		}
		pLvMainProject.onRefreshComplete();

	}

	/**
	 * 跳转到添加项目页面
	 */
	private void goToAddProjectActivity() {
		Intent intent = new Intent(this, ProjectEditActivity.class);
		// 添加创建项目数量这个参数
		intent.putExtra(INTENT_MAIN_PROJECT_SUM_PARAMS, mProjectList.size());
		// The new project comes back through onActivityResult, matched there by resultCode.
		startActivityForResult(intent, SKIP_TO_PROJECT_DETAIL_CODE);
	}

	private void goToProjectDetailActivity(int position) {
		Intent intent = new Intent(this, ProjectDetailActivity.class);
		intent.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT,
				(ProjectVo) mMainProjectAdapter.getItem(position));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches read a ProjectVo from the result under
		// ProjectEditActivity.INTENT_PARAM_PROJECT; a result without data changes nothing.
		if (data != null) {
			// 由项目详情页返回
			if (resultCode == ProjectDetailActivity.INTENT_ACTIVITY_PROJECT_CODE) {
				ProjectVo updatedProjectVo = (ProjectVo) data
						.getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
				updateProject(updatedProjectVo);
			}

			// 由添加项目页面返回
			if (resultCode == ProjectEditActivity.INTENT_PARAM_ADD_CODE) {
				ProjectVo addProject = (ProjectVo) data
						.getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
				// A new project with no member list, or an empty one, gets the current user as its
				// only member.
				if (addProject.getMembers() == null
						|| addProject.getMembers() != null
						&& addProject.getMembers().size() == 0) {
					addMySelfToProjectMember(addProject);
				}
				if (mMainProjectAdapter == null) {
					mMainProjectAdapter = new MainProjectAdapter(this, mProjectList);
					pLvMainProject.setAdapter(mMainProjectAdapter);
				}
				if (mProjectList == null) {
					mProjectList = new ArrayList<ProjectVo>();
					mMainProjectAdapter.setData(mProjectList);
				}
				// Inserts at the top of the main list, and also at the top of the search
				// result if a search is active.
				mProjectList.add(0, addProject);
				// Compares references: when the adapter already shows mProjectList, the add above
				// has updated it, and adding again would list the project twice.
				if (mMainProjectAdapter.getData() != mProjectList) {
					mMainProjectAdapter.getData().add(0, addProject);
				}
				mMainProjectAdapter.notifyDataSetChanged();
				// 由于此处没有网络请求，所以重置刷新状态
				pLvMainProject.onRefreshComplete();
			}
		}
	}

	/**
	 * 若更新成功，则更新项目信息
	 * @param updateProject
	 */
	private void updateProject(ProjectVo updateProject) {
		// Searches the list the adapter currently shows and replaces the first entry with the same
		// projectId; while search results are shown, mProjectList keeps its old entry.
		ArrayList<ProjectVo> mData = mMainProjectAdapter.getData();
		for (int i = 0; i < mData.size(); i++) {
			ProjectVo oldProjectVo = mData.get(i);
			if (oldProjectVo.getProjectId().equals(updateProject.getProjectId())) {
				mData.remove(i);
				mData.add(i, updateProject);
				mMainProjectAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 将自己加入到项目成员
	 * @param addProject
	 */
	private void addMySelfToProjectMember(ProjectVo addProject) {
		// Built only from the locally stored login data and the project's creation date, without a
		// server call.
		SpaceUserVo spaceUserVo = new SpaceUserVo();
		spaceUserVo.setUserId(LoginSimpleConfig.getInstance().getUserId());
		spaceUserVo.setUserName(LoginSimpleConfig.getInstance().getUserName());
		spaceUserVo.setUserType("1");
		spaceUserVo.setSpaceManager(true);
		spaceUserVo.setSpaceUserCount(0);
		spaceUserVo.setJoinDate(addProject.getCreateDate());
		List<SpaceUserVo> members = new ArrayList<SpaceUserVo>();
		members.add(spaceUserVo);
		addProject.setMembers(members);
	}

}
