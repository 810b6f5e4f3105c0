/*
 * Lists main projects from the project service, filters them by name as the user types, and
 * returns the tapped project with result code 333. The full server list, minus the project being
 * edited, is kept in mProjectList, and filter passes the matching part to the adapter. The result
 * carries the project twice: as a serializable extra and as a small JSON string holding its id and
 * name.
 */
package com.syrotro.technologytemplate.pm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.adapter.MainProjectChoiceAdapter;
import com.syrotro.technologytemplate.pm.bc.IProjectBC;
import com.syrotro.technologytemplate.pm.bc.ProjectBC;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择主项目：列出主项目，点选一项后以结果码 333 返回所选项目
 */
public class SelectMainProjectActivity extends TTCoreBaseActivity {

	public static final int RESULT_CODE_CHOOSE_MAIN_PROJECT = 333;
	private static final int MSG_QUERY_MAIN_PROJECTS = 1;

	private IProjectBC mProjectBC;
	private Handler mHandler;
	private MainProjectChoiceAdapter mAdapter;
	/**
	 * Holds the unfiltered projects from the last successful reply; after the first filter the
	 * adapter receives filtered copies instead of this list.
	 */
	private List<ProjectVo> mProjectList = new ArrayList<ProjectVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_project_select);

		Toolbar toolbar = (Toolbar) findViewById(R.id.titlebar);
		toolbar.setTitle(getString(R.string.tt_pm_main_project_label));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Hides the add-project control, since this screen only picks a project.
		findViewById(R.id.addproject).setVisibility(View.GONE);

		mAdapter = new MainProjectChoiceAdapter(this, mProjectList);
		// The project being edited, which may be null; it is used only to keep that project out of
		// the choices.
		ProjectVo current = (ProjectVo) getIntent().getSerializableExtra(ProjectEditActivity.INTENT_PARAM_PROJECT);
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.mainProjectList);
		final ListView lv = listView.getRefreshableView();
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list may add header rows, so the tapped position is shifted
				// by the header count before the adapter is indexed; for example, with one header
				// a tap at 3 selects item 2.
				int pos = position - lv.getHeaderViewsCount();
				ProjectVo project = (ProjectVo) mAdapter.getItem(pos);
				mAdapter.updateSelectStats(pos);
				Intent data = new Intent();
				data.putExtra(ProjectEditActivity.INTENT_PARAM_CHOOSE_MAIN_PROJECT, project);
				// the task module reads the pick as JSON (TaskAddPresenter, "selectprojectvojson")
				data.putExtra("selectprojectvojson", new com.alibaba.fastjson.JSONObject().fluentPut("projectId", project.getProjectId())
						.fluentPut("projectName", project.getProjectName()).toJSONString());
				setResult(RESULT_CODE_CHOOSE_MAIN_PROJECT, data);
				finish();
			}
		});

		final EditText etSearch = (EditText) findViewById(R.id.search);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering runs locally on every edit and makes no new server request.
				filter(s.toString());
			}
		});

		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if (ResultHelper.checkResponseOK(result)) {
					List<ProjectVo> list = (List<ProjectVo>) ResultHelper.getResponseData(result);
					mProjectList.clear();
					if (list != null) {
						for (ProjectVo vo : list) {
							// 编辑中的项目不能选自己作为主项目
							if (current == null || current.getProjectId() == null
									|| !current.getProjectId().equals(vo.getProjectId())) {
								mProjectList.add(vo);
							}
						}
					}
					// Reapplies the current search text, so text typed before the reply arrived
					// still filters the new list.
					filter(etSearch.getText().toString());
				} else {
					ToastUtils.showToast(SelectMainProjectActivity.this, getString(R.string.tt_pm_data_load_error));
				}
			}
		};
		// The query reply reaches mHandler, and the list stays empty until it arrives.
		mProjectBC = (IProjectBC) new AccessServerProxy().getProxyInstance(new ProjectBC());
		mProjectBC.queryMainProjects(mHandler, MSG_QUERY_MAIN_PROJECTS);
	}

	/**
	 * An empty key keeps every project; otherwise a case-sensitive substring test runs on the
	 * name, and projects without a name are dropped. For example, the key "Bridge" keeps "North
	 * Bridge" but not "bridge works".
	 */
	private void filter(String key) {
		List<ProjectVo> shown = new ArrayList<ProjectVo>();
		for (ProjectVo vo : mProjectList) {
			if (key.length() == 0 || (vo.getProjectName() != null && vo.getProjectName().contains(key))) {
				shown.add(vo);
			}
		}
		mAdapter.setData(shown);
		mAdapter.notifyDataSetChanged();
	}
}
