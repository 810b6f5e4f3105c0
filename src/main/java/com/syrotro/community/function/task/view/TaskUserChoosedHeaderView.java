/*
 * Shows a header row that flips a radio button between checked and unchecked on each tap of the
 * row.
 */
package com.syrotro.community.function.task.view;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.syrotro.community.widget.BaseView;
import com.syrotro.smartwork.gcb.R;

/**
 * 
 * <p>
 * Description: 执行人或抄送人 头布局
 * </p>
 * 
 */
public class TaskUserChoosedHeaderView extends BaseView implements View.OnClickListener{
	
	private RelativeLayout mRlRadio;
	private RadioButton mRbRaidoBtn;
	private Activity mActivity;
	public TaskUserChoosedHeaderView(Activity activity) {
		super(activity);
		mActivity = activity;
		initView();
		initData();
		initListeners();
	}

	private void initListeners() {
		mRlRadio.setOnClickListener(this);
	}

	private void initView() {
		mRlRadio = (RelativeLayout) findViewById(R.id.task_user_accompany_type);
		// The button is looked up by an id from the org.litepal.R class rather than the app's own
		// R.
		mRbRaidoBtn = (RadioButton) findViewById(org.litepal.R.id.radio);
		
	}

	private void initData() {
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.task_detail_detail_headerview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_user_accompany_type:
			// The whole row acts as the toggle, so each tap inverts the button's current checked
			// state.
			if(mRbRaidoBtn.isChecked()){
				mRbRaidoBtn.setChecked(false);
			}else{
				mRbRaidoBtn.setChecked(true);
			}
			break;

		default:
			break;
		}
	}

}
