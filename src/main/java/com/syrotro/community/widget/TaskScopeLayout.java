/*
 * Shows one team as a checkbox row with an expand icon, and nests one TaskScopeLayout per sub-team
 * beneath it, so calling setData on the root builds the whole tree at once with each level
 * indented further. Checking a row writes the Team's selected flag, pushes that state down to the
 * child rows, then asks the parent row to re-evaluate itself. A boolean tag on the checkbox lets a
 * parent update skip the downward cascade. The Team objects are the state shared across levels,
 * and setData must run before any method that reads team.
 */
package com.syrotro.community.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.community.function.task.model.Team;
import com.syrotro.smartwork.gcb.R;

import java.util.List;

/**
 * 选择（团队）组织架构界面 最外层显示框
 */
public class TaskScopeLayout extends LinearLayout {
	private Team team;// 所属部门数据
	private int levelId;// 层次ID

	/**
	 * Left margin in pixels added per level, so a row at level 2 gets a 40px indent on its state
	 * icon.
	 */
	private static final int STATE_MARGIN_LEFT = 20;

	private CheckBox mCbChecked;
	private ImageView mIvState;
	private TextView mTvName;
	private LinearLayout mLLSubTeamLayout;

	/**
	 * Null for the root row; otherwise used to push this row's state upward.
	 */
	private TaskScopeLayout mLLSuperTeamLayout;// 上级部门的框

	public TaskScopeLayout(Context context) {
		// A row built this way is a root at level 0 with no parent.
		this(context, 0, null);
	}

	/**
	 * @param context
	 * @param levelId
	 * @param superTeam 上级部门的框
	 */
	public TaskScopeLayout(Context context, int levelId,
						   TaskScopeLayout superTeam) {
		super(context);

		this.levelId = levelId;
		mLLSuperTeamLayout = superTeam;

		// Inflating into this layout must come before init, because initWidget looks the children
		// up with findViewById.
		LayoutInflater.from(context).inflate(R.layout.item_task_scope_team, this);
		init();
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		initWidget();
		setWidgetListener();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		mCbChecked = (CheckBox) findViewById(R.id.cb_checked);
		mIvState = (ImageView) findViewById(R.id.iv_state);
		mTvName = (TextView) findViewById(com.pm360.superepip.R.id.tv_name);
		mLLSubTeamLayout = (LinearLayout) findViewById(R.id.ll_sub_team);
		// Level 0 keeps the inflated layout params, so the root gets no extra indent.
		if (levelId != 0) {
			LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(levelId * STATE_MARGIN_LEFT, 0, 0, 0);
			mIvState.setLayoutParams(lp);
		}
	}

	/**
	 * 设置控件监听器
	 */
	private void setWidgetListener() {
		mCbChecked.setOnCheckedChangeListener(mCheckedChangeListener);
		mIvState.setOnClickListener(mStateClickListener);
	}

	/**
	 * 部门收缩状态<br>
	 * 显示下级部门
	 */
	private void showSubTeams() {
		mLLSubTeamLayout.setVisibility(View.VISIBLE);
	}// END SHOW SUB TEAM

	/**
	 * 部门收缩状态<br>
	 * 隐藏下级部门
	 */
	private void hideSubTeams() {
		mLLSubTeamLayout.setVisibility(View.GONE);
	}// END HIDE SUB TEAM

	/**
	 * 设置数据
	 */
	public void setData(Team team) {
		this.team = team;
		refreshView();
	}

	/**
	 * 获得数据
	 */
	public Team getData() {
		return team;
	}

	/**
	 * 设置部门信息进行展示
	 */
	private void refreshView() {
		// The team must be non-null here, because its name is read without a check.
		mTvName.setText(team.getName());

		// Old child rows are cleared first so that calling setData again does not stack duplicate
		// subtrees.
		mLLSubTeamLayout.removeAllViews();

		if (team.getTeamList() != null) {
			int size = team.getTeamList().size();
			int leafLevelId = levelId + 1;
			for (int i = 0; i < size; i++) {
				Team tempTeam = team.getTeamList().get(i);
				// Each child's setData recurses into refreshView, so the whole subtree is built
				// eagerly, one level deeper each time.
				TaskScopeLayout tempLayout = new TaskScopeLayout(getContext(),
						leafLevelId, this);
				tempLayout.setData(tempTeam);
				mLLSubTeamLayout.addView(tempLayout);
			}
		}
	}// END REFRESH VIEW

	/**
	 * 销毁视图
	 */
	public void DestroyView() {
		// Children are removed before unchecking, so the listener fired by setChecked(false) finds
		// no child rows to cascade into, though it still clears team and may update the parent.
		mLLSubTeamLayout.removeAllViews();
		mLLSubTeamLayout.setVisibility(View.GONE);

		mCbChecked.setChecked(false);
		mIvState.setSelected(false);

		mTvName.setText("");
	}// END DESTROY VIEW

	/**
	 * 设置部门是否可编辑<br>
	 * 如果不可编辑，则将相关数据清空
	 * 
	 * @param isEditable
	 */
	public void setEditable(boolean isEditable) {
		mCbChecked.setEnabled(isEditable);
		if (!isEditable) {// 如果不可编辑，同时清空相关的数据
			team.setSelected(false);
			// If the box was checked, this fires the listener, which cascades and notifies the
			// parent.
			mCbChecked.setChecked(false);

			for (int i = 0; (team.getTeamList() != null && i < team
					.getTeamList().size()); i++) {
				team.setSelected(false);
			}
			// Pushes team's now-false selection into every child checkbox.
			refreshSubTeamState();
		}
	}

	/**
	 * 设置控件复选框tag<br>
	 * 避免向下递归
	 * 
	 * @param shouldChangeChildState
	 */
	public void setTag(boolean shouldChangeChildState) {
		// The listener reads this value on the next change and then clears it; false means that
		// change will not cascade down to the children.
		mCbChecked.setTag(Boolean.valueOf(shouldChangeChildState));
	}

	/**
	 * 设置选择框状态 没有改变TeamList部分
	 */
	private void setChecked(boolean isChecked) {
		// CompoundButton only calls the listener when the state actually changes, so setting the
		// same value does nothing further.
		mCbChecked.setChecked(isChecked);
	}

	/**
	 * 获取选择框状态<br>
	 * 外部使用
	 * 
	 * @return
	 */
	public boolean isChecked() {
		return mCbChecked.isChecked();
	}

	/**
	 * 刷新上级部门状态
	 */
	private void refreshSuperTeamState() {
		if (mLLSuperTeamLayout != null) {
			// The parent's team list holds this row's own team as well, so the siblings include
			// this team.
			List<Team> siblings = mLLSuperTeamLayout.team.getTeamList();// 所有兄弟部门

			// If this row is checked, the parent is checked only when every sibling is selected.
			// If it is unchecked, a checked parent is unchecked. The tag is set to false so the
			// parent's listener does not overwrite the siblings' individual states, and the parent
			// then repeats this check one level up. Example: with children A and B where only A is
			// checked, the parent stays unchecked; checking B then checks the parent without
			// touching A or B.
			boolean currentState = team.isSelected();
			if (currentState) {// 情况1：当前状态是肯定<br>
				// 判断兄弟部门状态
				boolean theSame = ifSiblingsStateTheSame(currentState, siblings);
				if (theSame) {// 兄弟部门的状态都一样
					mLLSuperTeamLayout.setTag(false);
					mLLSuperTeamLayout.setChecked(currentState);
				}
			} else {// 情况2：当前状态是否定
				boolean parentState = mLLSuperTeamLayout.team.isSelected();
				if (parentState) {// 如果父类状态是肯定的
					mLLSuperTeamLayout.setTag(false);
					mLLSuperTeamLayout.setChecked(currentState);
				}
			}
		}
	}// END REFRESH SUPER TEAM STATE

	/**
	 * <pre>
	 * 判断所有兄弟控件状态是否和传过来的状态相同<br>
	 * 若相同返回true
	 * </pre>
	 * 
	 * @param state
	 *            部门当前状态
	 * @param siblings
	 *            兄弟部门列表
	 * @return
	 */
	private boolean ifSiblingsStateTheSame(boolean state, List<Team> siblings) {
		// A null or empty list counts as all the same and returns true.
		if (siblings != null) {
			int size = siblings.size();
			if (size != 0) {// 如果有兄弟部门，就需要遍历，确保所有部门的状态都一样
				for (int i = 0; i < size; i++) {
					if (siblings.get(i).isSelected() != state) {
						return false;
					}
				}// END FOR
			}// END NOT EMPTY
		}// END SIBLINGS IS NOT NULL
		return true;
	}// END IF SIBLINGS STATE THE SAME

	/**
	 * 刷新下级部门状态<br>
	 */
	private void refreshSubTeamState() {
		int count = mLLSubTeamLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			// The cast holds because refreshView only ever adds TaskScopeLayout children. Each
			// child's listener runs with no tag, so it cascades further down and also calls back
			// up to this row.
			TaskScopeLayout tempLayout = (TaskScopeLayout) mLLSubTeamLayout
					.getChildAt(i);
			tempLayout.setChecked(team.isSelected());
		}
	}// END REFRESH SUB TEAM STATE

	/**
	 * 选择框状态改变监听器
	 */
	private CheckedChangeListener mCheckedChangeListener = new CheckedChangeListener();

	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// With no tag set, the change cascades down by default.
			boolean shouldChangeChildState = true;
			if (buttonView.getTag() != null) {
				shouldChangeChildState = (Boolean) buttonView.getTag();
			}
			// The model is written before the refresh calls, so refreshSuperTeamState reads the
			// new value.
			team.setSelected(isChecked);
			if (shouldChangeChildState) {
				// 改变子控件的状态
				for (int i = 0; (team.getTeamList() != null && i < team
						.getTeamList().size()); i++) {
					team.setSelected(isChecked);
				}
				refreshSubTeamState();
			}
			refreshSuperTeamState();// 刷新上层部门选择框状态

			// Clearing the tag makes a one-off false apply to this change only.
			buttonView.setTag(null);
		}
	}

	/**
	 * 控制收缩框的监听器
	 */
	private OnClickListener mStateClickListener = new StateClickListener();

	private class StateClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// 改变收缩状态
			mIvState.setSelected(!mIvState.isSelected());

			if (mIvState.isSelected()) {// 显示下级部门列表
				showSubTeams();
			} else {// 隐藏下级部门列表
				hideSubTeams();
			}

		}
	}

	/**
	 * 设置相关部门数据是否可编辑<br>
	 * 包括其下所有部门选择框
	 * 
	 * @param isEditable
	 */
	public void setAllTeamEditable(boolean isEditable) {
		setEditable(isEditable);// 设置本级部门是否可编辑

		// Each child's setAllTeamEditable repeats this, so the whole subtree is updated, parent
		// before children.
		setSubTeamEditable(mLLSubTeamLayout, isEditable);// 递归向下设置所有下级部门的编辑
	}// END SET ALL TEAM EDITABLE

	/**
	 * 迭代结构设置所有下级部门的编辑
	 * 
	 * @param superScopeLayout
	 * @param isEditable
	 */
	private void setSubTeamEditable(LinearLayout superScopeLayout,
			boolean isEditable) {
		int count = superScopeLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = superScopeLayout.getChildAt(i);
			// Views that are not team rows are skipped.
			if (v instanceof TaskScopeLayout) {
				((TaskScopeLayout) v).setAllTeamEditable(isEditable);
			}
		}
	}// END SET SUB TEAM EDITABLE

}
