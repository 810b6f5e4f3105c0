/*
 * Shows a project's members in an expandable list with every group opened, sends additions and
 * long-press deletions to the server, and returns the updated project on back. Members carried in
 * the intent are shown first and are then replaced by a server query. One Handler receives both
 * query and save replies, and every successful save triggers a new query whose result rebuilds the
 * adapter.
 */
package com.syrotro.technologytemplate.pm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.adapter.ProjectMemberExpandListAdapter;
import com.syrotro.technologytemplate.pm.bc.IProjectBC;
import com.syrotro.technologytemplate.pm.bc.ProjectBC;
import com.syrotro.technologytemplate.pm.utils.VoUtils;
import com.syrotro.technologytemplate.pm.vo.ChoosedMemberVo;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目成员：按项目管理员、负责人、普通成员分组列出，可添加与长按删除；返回时带回更新后的项目
 */
public class ProjectMemberListActivity extends TTCoreBaseActivity {

	/**
	 * 删除成员（由成员列表的长按确认后回调）
	 */
	public interface DeleteMember {
		/**
		 * Receives the row's group and child index and the member itself; the activity keeps the
		 * indexes until the server confirms the delete.
		 */
		void delete(int groupPos, int childPos, SpaceUserVo member);
	}

	/**
	 * These what codes let the shared Handler tell query replies from save replies.
	 */
	private static final int MSG_QUERY_MEMBERS = 1;
	private static final int MSG_SAVE_MEMBERS = 2;
	private static final int REQUEST_SELECT_PERSON = 0;

	private ProjectVo mProjectVo;
	private IProjectBC mProjectBC;
	private Handler mHandler;
	private ProjectMemberExpandListAdapter mAdapter;
	/**
	 * Indexes of the delete that is awaiting its save reply, or null; the field is cleared when a
	 * successful reply arrives.
	 */
	private int[] mPendingDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_pm_activity_project_members);
		// The intent must carry the project; it is used directly from here on.
		mProjectVo = (ProjectVo) getIntent().getSerializableExtra(ProjectDetailActivity.INTENT_PARAM_PROJECT_TO_MEMBER);

		Toolbar toolbar = (Toolbar) findViewById(R.id.titlebar);
		toolbar.setTitle(getString(R.string.tt_pm_project_member_title));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Copies the members into a new list; a project with null members starts from an empty
		// one.
		ArrayList<SpaceUserVo> members = new ArrayList<SpaceUserVo>();
		if (mProjectVo.getMembers() != null) {
			members.addAll(mProjectVo.getMembers());
		}
		showMembers(members);

		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				// A failed reply of either kind only shows a toast: the list is not refreshed and
				// any pending delete stays recorded.
				if (!ResultHelper.checkResponseOK(result)) {
					ToastUtils.showToast(ProjectMemberListActivity.this, getString(R.string.tt_pm_data_load_error));
					return;
				}
				if (msg.what == MSG_QUERY_MEMBERS) {
					List<SpaceUserVo> list = (List<SpaceUserVo>) ResultHelper.getResponseData(result);
					if (list != null) {
						// the adapter's setTotalMembers adds to the groups it holds: a fresh one shows the list once
						showMembers(new ArrayList<SpaceUserVo>(list));
					}
				} else if (msg.what == MSG_SAVE_MEMBERS) {
					// The delete is confirmed, so that row is dropped from the adapter's data; the
					// re-query below then refreshes everything.
					if (mPendingDelete != null) {
						mAdapter.removeMemberFromAdapterData(mPendingDelete[0], mPendingDelete[1]);
						mPendingDelete = null;
					}
					mProjectBC.queryProjectMembers(mProjectVo.getProjectId(), mHandler, MSG_QUERY_MEMBERS);
				}
			}
		};
		mProjectBC = (IProjectBC) new AccessServerProxy().getProxyInstance(new ProjectBC());
		mProjectBC.queryProjectMembers(mProjectVo.getProjectId(), mHandler, MSG_QUERY_MEMBERS);
	}

	private void showMembers(ArrayList<SpaceUserVo> members) {
		// Builds a new adapter on each call, so each refresh replaces the list; its delete
		// callback saves a delete for that single member.
		mAdapter = new ProjectMemberExpandListAdapter(this, mProjectVo.getProjectId(), mProjectVo.getProjectName(),
				new DeleteMember() {
					@Override
					public void delete(int groupPos, int childPos, SpaceUserVo member) {
						mPendingDelete = new int[] { groupPos, childPos };
						ArrayList<SpaceUserVo> deleted = new ArrayList<SpaceUserVo>();
						deleted.add(member);
						saveMembers("delete", deleted);
					}
				}, members);
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.tt_pm_project_member_list);
		listView.setAdapter(mAdapter);
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * The key names the change, "add" or "delete" here, and maps to the members converted to
	 * ChoosedMemberVo.
	 */
	private void saveMembers(String key, ArrayList<SpaceUserVo> members) {
		HashMap<String, List<ChoosedMemberVo>> params = new HashMap<String, List<ChoosedMemberVo>>();
		params.put(key, VoUtils.spaceUserVo2ChoosedMemberVo(members));
		mProjectBC.saveProjectMembers(mProjectVo.getProjectId(), params, mHandler, MSG_SAVE_MEMBERS);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_PERSON && resultCode == RESULT_OK && data != null) {
			HashMap<String, ContactsDbVo> chosen = (HashMap<String, ContactsDbVo>) data.getSerializableExtra("_resultChooice");
			if (chosen != null) {
				ArrayList<SpaceUserVo> added = new ArrayList<SpaceUserVo>();
				for (ContactsDbVo contact : chosen.values()) {
					SpaceUserVo vo = new SpaceUserVo();
					vo.setUserId(contact.getUserId());
					vo.setUserName(contact.getUserName());
					// Each person takes the adapter's current click type; type "1" also sets the
					// space manager flag, so "1" gives true and "2" gives false.
					vo.setUserType(mAdapter.getClickType());
					vo.setSpaceManager("1".equals(vo.getUserType()));
					added.add(vo);
				}
				// Additions show at once, before the save reply triggers the re-query.
				mAdapter.updateMembers(added);
				saveMembers("add", added);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Writes the adapter's members back into the project so the caller gets the current list,
		// then returns RESULT_OK.
		mProjectVo.setMembers(mAdapter.getTotalMembers());
		Intent data = new Intent();
		data.putExtra(ProjectEditActivity.INTENT_PARAM_PROJECT, mProjectVo);
		setResult(RESULT_OK, data);
		finish();
	}
}
