/*
 * Backs an expandable list of project members in three fixed groups, each drawn from its own list:
 * group 0 from mManagers, group 1 from mConstructions and group 2 from mNormals. The constructor
 * hands the full member list and the three group lists to VoUtils.setClassifyData, and
 * setTotalMembers repeats that step; getTotalMembers rebuilds the full list from the groups in the
 * same group order. Tapping a group's add icon records clickType and sends that group's list to
 * command 40001 through MupCommandsCenter, and updateMembers later uses clickType to pick which
 * group list to replace. A long press on a member row asks for confirmation and hands the member
 * to the DeleteMember callback, while removeMemberFromAdapterData drops a row and refreshes the
 * list.
 */
package com.syrotro.technologytemplate.pm.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.activity.ProjectMemberListActivity;
import com.syrotro.technologytemplate.pm.utils.VoUtils;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import java.util.ArrayList;

public class ProjectMemberExpandListAdapter extends BaseExpandableListAdapter {

	/**
	 * Head picture edge in pixels, converted once from 48dp in the constructor and passed to
	 * HeadPicUtils for every child row.
	 */
	private int headPicSize;

	/**
	 * Fixed number of groups, also returned as the child type count.
	 */
	private static int TYPE_SUM = 3;

	private Activity mAct;

	private LayoutInflater inflater;

	/**
	 * Group titles indexed by group position, so their order must match the 0/1/2 group-to-list
	 * mapping used by every method below.
	 */
	private String[] keyS = { "项目管理员", "项目负责人", "项目普通成员" };

	/**
	 * Holds the list the caller passed in, not a copy, and getTotalMembers clears and refills this
	 * same object.
	 */
	private ArrayList<SpaceUserVo> mTotalSpaceUserVos = new ArrayList<SpaceUserVo>();// 原数据

	private ArrayList<SpaceUserVo> mNormals = new ArrayList<SpaceUserVo>();

	private ArrayList<SpaceUserVo> mManagers = new ArrayList<SpaceUserVo>();

	private ArrayList<SpaceUserVo> mConstructions = new ArrayList<SpaceUserVo>();

	private ProjectMemberListActivity.DeleteMember deleteMember;

	private String projectId;

	private String projectName;

	private int clickType;// 点击类型 0为其他成员，1为经理，2为负责人

	/**
	 * Command code dispatched when a group's add icon is tapped.
	 */
	public static final int MUP_COMMAND_CODE_SELECT_PERSON = 40001;

	public ProjectMemberExpandListAdapter(Activity mContext, String projectId, String projectName,
			ProjectMemberListActivity.DeleteMember deleteMember, ArrayList<SpaceUserVo> mTotalSpaceUserVos) {
		this.mTotalSpaceUserVos = mTotalSpaceUserVos;
		this.deleteMember = deleteMember;
		this.projectId = projectId;
		this.projectName = projectName;
		// Must run before any view is drawn, because group counts and rows are read only from the
		// three group lists.
		VoUtils.setClassifyData(mTotalSpaceUserVos, mManagers, mConstructions, mNormals);
		this.headPicSize = DisplayUtils.dip2px(mContext, 48);
		this.mAct = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getGroupCount() {

		return TYPE_SUM;
	}

	@Override
	public int getChildTypeCount() {
		return TYPE_SUM;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = 0;

		// Group positions outside 0 to 2 match no branch and report zero children.
		if (groupPosition == 0) {
			childCount = mManagers.size();
		}
		if (groupPosition == 1) {

			childCount = mConstructions.size();
		}
		if (groupPosition == 2) {
			childCount = mNormals.size();
		}
		return childCount;
	}

	/**
	 * Gives the same sum as getMemberCount.
	 */
	public int getTotalChildrenCount() {
		return mNormals.size() + mManagers.size() + mConstructions.size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.project_members_group_item, null);
			holder = new GroupHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.ivAddMember = (ImageView) convertView.findViewById(R.id.add_member);
			holder.tvSum = (TextView) convertView.findViewById(R.id.sum);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		Log.e("addParent", "add group=" + groupPosition + "__keyS[groupPosition]=" + keyS[groupPosition]);
		holder.tvTitle.setText(keyS[groupPosition]);
		// A fresh listener on each bind keeps a recycled header tied to the group it now shows.
		holder.ivAddMember.setOnClickListener(new AddMemberClick(groupPosition));
		//		authority  |权限;
		//		0为不是;
		//		1为是;
		if (VoUtils.getAuthorityVaulue(getTotalMembers()).equals("1")) {
			holder.ivAddMember.setVisibility(View.VISIBLE);
		} else {
			holder.ivAddMember.setVisibility(View.GONE);
		}
		if (groupPosition == 0) {
			holder.tvSum.setText("(" + mManagers.size() + ")");
		}
		if (groupPosition == 1) {
			holder.tvSum.setText("(" + mConstructions.size() + ")");
		}
		if (groupPosition == 2) {
			holder.tvSum.setText("(" + mNormals.size() + ")");
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.project_members_child_item, null);
			holder = new ChildHolder();
			holder.layItem = (LinearLayout) convertView.findViewById(R.id.project_meber_item);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.member_bg);
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.tvJob = (TextView) convertView.findViewById(R.id.job);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tel);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.belong);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// Same group-to-list mapping as getChildrenCount, so childPosition must stay below that
		// group's size.
		SpaceUserVo memberVo = null;
		if (groupPosition == 0) {
			memberVo = mManagers.get(childPosition);
		}
		if (groupPosition == 1) {
			memberVo = mConstructions.get(childPosition);
		}
		if (groupPosition == 2) {
			memberVo = mNormals.get(childPosition);
		}
		Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicSquareDrawableFromName(mAct, memberVo.getUserName(), headPicSize);
		holder.ivPhoto.setImageDrawable(defaultDrawable);
		holder.tvName.setText(memberVo.getUserName());
		holder.tvJob.setText(memberVo.getPostName());
		// The address is cleared when empty, so a recycled row does not keep the previous member's
		// address.
		if (!TextUtils.isEmpty(memberVo.getAddress())) {
			holder.tvAddress.setText(memberVo.getAddress());
		} else {
			holder.tvAddress.setText("");
		}
		// Listeners capture positions at bind time; after a removal, notifyDataSetChanged rebinds
		// the rows so the captured positions match the lists again.
		holder.layItem.setOnClickListener(new ClickItem(groupPosition, childPosition));
		holder.layItem.setOnLongClickListener(new LongClickItem(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}

	class GroupHolder {
		TextView tvTitle;
		ImageView ivAddMember;
		TextView tvSum;
	}

	class ChildHolder {
		LinearLayout layItem;
		ImageView ivPhoto;
		TextView tvName;
		TextView tvJob;
		TextView tvPhone;
		TextView tvAddress;
	}

	/**
	 * Removes by index, so a childPos outside the group's range makes ArrayList.remove throw; an
	 * unknown group is ignored and nothing is refreshed.
	 */
	public void removeMemberFromAdapterData(int groupPos, int childPos) {
		switch (groupPos) {
		case 0: {
			mManagers.remove(childPos);
			notifyDataSetChanged();
			break;
		}
		case 1: {
			mConstructions.remove(childPos);
			notifyDataSetChanged();
			break;
		}
		case 2: {
			mNormals.remove(childPos);
			notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Only the positive button acts: it reads the member at confirmation time and passes group,
	 * index and member to deleteMember, without changing this adapter's lists.
	 */
	private void showIsDeletMemberPop(final int groupPos, final int childPos) {

		ToastUtils.showDialog(mAct, "删除成员", "是否删除该成员？", "确定", "取消", new ToastUtils.OnClickListener() {

			@Override
			public void onPositiveButtonClick() {

				switch (groupPos) {
				case 0:
					deleteMember.delete(groupPos, childPos, mManagers.get(childPos));
					break;
				case 1:
					deleteMember.delete(groupPos, childPos, mConstructions.get(childPos));
					break;
				case 2:
					deleteMember.delete(groupPos, childPos, mNormals.get(childPos));
					break;
				default:
					break;
				}
			}

			@Override
			public void onNegativeButtonClick() {

			}
		});

	}

	/**
	 * Returning true consumes the long press, so the row's click listener does not also fire for
	 * it.
	 */
	class LongClickItem implements View.OnLongClickListener {
		private int groups;
		private int childpos;

		public LongClickItem(int groups, int childpos) {
			this.groups = groups;
			this.childpos = childpos;
		}

		@Override
		public boolean onLongClick(View v) {

			showIsDeletMemberPop(groups, childpos);
			return true;
		}

	}

	/**
	 * Maps the group to clickType: tapping add on group 1 (mConstructions) stores 2, so a later
	 * updateMembers replaces mConstructions; the group's live list and the full list are passed
	 * along.
	 */
	class AddMemberClick implements View.OnClickListener {

		int position;

		public AddMemberClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ArrayList<SpaceUserVo> mUpdateMember = null;
			int type = 0;
			if (position == 0) {
				mUpdateMember = mManagers;
				type = 1;
			}
			if (position == 1) {
				mUpdateMember = mConstructions;
				type = 2;
			}
			if (position == 2) {
				mUpdateMember = mNormals;
				type = 0;
			}
			clickType = type;
			Object[] parms = { mAct, mUpdateMember, projectId, projectName, mTotalSpaceUserVos };
			MupCommandsCenter.execute(MUP_COMMAND_CODE_SELECT_PERSON, parms);
		}

	}

	/**
	 * Resolves the user id when the row is clicked, using the group and position captured at bind
	 * time.
	 */
	class ClickItem implements View.OnClickListener {
		private int groups;
		private int childpos;

		public ClickItem(int groups, int childpos) {
			this.groups = groups;
			this.childpos = childpos;
		}

		@Override
		public void onClick(View v) {

			String userid = getSpaceUserVos(groups).get(childpos).getUserId();
			Object[] parms = { mAct, userid };
			// opens the member's detail page
			MupCommandsCenter.execute(20006, parms);
		}

	}

	/**
	 * Uses the same mapping as the views; any other value returns a fresh empty list.
	 */
	private ArrayList<SpaceUserVo> getSpaceUserVos(int type) {
		ArrayList<SpaceUserVo> spaceUserVos = new ArrayList<SpaceUserVo>();
		if (type == 0) {
			spaceUserVos = mManagers;
		}
		if (type == 1) {
			spaceUserVos = mConstructions;
		}
		if (type == 2) {
			spaceUserVos = mNormals;
		}
		return spaceUserVos;
	}

	/**
	 * Swaps in the new full list, regroups it through VoUtils, then redraws.
	 */
	public void setTotalMembers(ArrayList<SpaceUserVo> arrayList) {
		mTotalSpaceUserVos = arrayList;
		VoUtils.setClassifyData(arrayList, mManagers, mConstructions, mNormals);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the group list chosen by the last add click; with no earlier add click clickType is
	 * still 0, so mNormals is replaced. No refresh is triggered here.
	 */
	public void updateMembers(ArrayList<SpaceUserVo> arrayList) {
		if (clickType == 0) {
			mNormals = arrayList;
		}
		if (clickType == 1) {
			mManagers = arrayList;
		}
		if (clickType == 2) {
			mConstructions = arrayList;
		}
	}

	/**
	 * Refills in group order, managers, then mConstructions, then normals, and returns the same
	 * list object each call.
	 */
	public ArrayList<SpaceUserVo> getTotalMembers() {
		mTotalSpaceUserVos.clear();
		mTotalSpaceUserVos.addAll(mManagers);
		mTotalSpaceUserVos.addAll(mConstructions);
		mTotalSpaceUserVos.addAll(mNormals);
		return mTotalSpaceUserVos;
	}

	public int getMemberCount() {
		return mManagers.size() + mConstructions.size() + mNormals.size();
	}

	/**
	 * Returns clickType as text, for example "2" after the add icon of group 1 was tapped.
	 */
	public String getClickType() {
		return clickType + "";
	}
}
