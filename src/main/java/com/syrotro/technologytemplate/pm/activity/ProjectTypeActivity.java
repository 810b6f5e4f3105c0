/*
 * Loads project types from the project service into a list and returns the display text of the
 * tapped type. The list starts empty and fills when the reply arrives. A tap finishes at once with
 * code 888, while back navigation finishes with no result set.
 */
package com.syrotro.technologytemplate.pm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.adapter.ProjectTypeLabelAdapter;
import com.syrotro.technologytemplate.pm.bc.IProjectBC;
import com.syrotro.technologytemplate.pm.bc.ProjectBC;
import com.syrotro.technologytemplate.pm.vo.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择项目类型：点选一项后以结果码 888 返回类型名称
 */
public class ProjectTypeActivity extends TTCoreBaseActivity {

	/**
	 * Callers must test for this code, because the screen never returns RESULT_OK.
	 */
	public static final int RESULT_CODE_PROJECT_TYPE = 888;
	private static final int MSG_QUERY_PROJECT_TYPES = 1;

	/**
	 * Holds only each item's text; the item's value is dropped, so the caller receives the display
	 * text.
	 */
	private ArrayList<String> mTypes = new ArrayList<String>();
	private ProjectTypeLabelAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_pm_activity_project_type);

		Toolbar toolbar = (Toolbar) findViewById(R.id.titlebar);
		toolbar.setTitle(getString(R.string.tt_pm_project_type_title));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Created over the still-empty list; rows appear only after the reply arrives.
		mAdapter = new ProjectTypeLabelAdapter(this, mTypes, -1);
		ListView listView = (ListView) findViewById(R.id.tt_pm_project_type_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mTypes directly, since this ListView gets no header rows
				// here.
				mAdapter.updateSelectStats(position);
				Intent data = new Intent();
				data.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT_TYPE, mTypes.get(position));
				setResult(RESULT_CODE_PROJECT_TYPE, data);
				finish();
			}
		});

		Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				// On success the old entries are cleared first, so null data empties the view; on
				// failure the current list stays and a toast is shown.
				if (ResultHelper.checkResponseOK(result)) {
					List<SelectItem> items = (List<SelectItem>) ResultHelper.getResponseData(result);
					mTypes.clear();
					if (items != null) {
						for (SelectItem item : items) {
							mTypes.add(item.getText());
						}
					}
					mAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(ProjectTypeActivity.this, getString(R.string.tt_pm_data_load_error));
				}
			}
		};
		IProjectBC projectBC = (IProjectBC) new AccessServerProxy().getProxyInstance(new ProjectBC());
		// The reply reaches the local handler, which ignores the what code because this is the
		// only request made.
		projectBC.queryProjectTypes(handler, MSG_QUERY_PROJECT_TYPES);
	}
}
