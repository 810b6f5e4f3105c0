package com.syrotro.community.function.task;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.community.function.task.add.TaskAddActivity;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * @Desc: 任务主页面
 * 
 * 
 */
public class TaskMainActivity extends TTCoreBaseActivity implements View.OnClickListener {

	/**
	 * 顶部相关布局
	 */
	private LinearLayout mMainLayout;
	private ImageButton mIBRight;
	private TextView mTVBackText;
	private TextView mTvTopLeft;
	private TextView mTvTopRight;
	private ImageView mIVBack;
	private LinearLayout mTopLeftLayout;
	private View mViewTopLeft;
	private View mViewTopRight;


	/***
	 * tab相关布局
	 */
	private LinearLayout mTabLinear;
	private LinearLayout mTabTodoLinear;
	private LinearLayout mTabTaskLinear;
	private TextView mTodoTabTV;
	private TextView mTaskTabTV;

	/***
	 * 各页面布局
	 */
	private TaskTodoView mTaskTodoView;
	private TaskTaskView mTaskTaskView;
	private final int TAB_TOTO = 0;
	private final int TAB_TASK = 1;
	private int mCurTab = TAB_TOTO;
	public static final String IS_NEED_BACK_TEXT = "isNeedBackText";
	private boolean isQuickAddingTask = false;

	/**
	 * Read from the IS_NEED_BACK_TEXT extra, defaulting to true when the extra is absent.
	 */
	private boolean isNeedBackText=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task);
		// Must be read before initView, which uses it to set the back text.
		isNeedBackText=getIntent().getBooleanExtra(IS_NEED_BACK_TEXT, true);
		initView();
		initListeners();
		initCommand();
		clickHeadTab(TAB_TOTO);
	}

	private void initCommand() {
		// Status 1 sets quick-add mode, 0 sets normal mode, and any other value keeps the current
		// mode. The bar is then redrawn for that mode.
		MupCommandsCenter.register(CommandIds.SET_TASK_TODO_TOP_SHOW,new IMupCommand(){

			@Override
			public void execute(Object[] obj) {
				//1：快速添加任务状态，0：正常状态
				if(mTaskTodoView.getCurrentPageStatus() == 1){
					isQuickAddingTask = true;
				}
				else if(mTaskTodoView.getCurrentPageStatus() == 0){
					isQuickAddingTask = false;
				}
				changeTopView(isQuickAddingTask? false : true);
			}

		});
	}

	/**
	 * Normal mode shows the back icon and back text, plus the add button when task creation is
	 * enabled, and hides the two text actions; quick-add mode does the reverse. The top-left
	 * layout is only ever made visible here, never hidden.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void changeTopView(boolean isNormal){
		if(isNormal){
			mTopLeftLayout.setVisibility(View.VISIBLE);
			// The add button is shown only when task creation is enabled.
			if (LoginConfig.getInstance() != null && LoginConfig.getInstance().isEnableCreateTask()) {
				mIBRight.setVisibility(View.VISIBLE);
			}
			mIVBack.setVisibility(View.VISIBLE);
			mTVBackText.setVisibility(View.VISIBLE);
			mTvTopLeft.setVisibility(View.GONE);
			mTvTopRight.setVisibility(View.GONE);
		}
		else{

			mIBRight.setVisibility(View.GONE);
			mIVBack.setVisibility(View.GONE);
			mTVBackText.setVisibility(View.GONE);
			mTvTopLeft.setVisibility(View.VISIBLE);
			mTvTopRight.setVisibility(View.VISIBLE);
		}
	}

	private void initListeners() {
		mTopLeftLayout.setOnClickListener(this);
		mTabTodoLinear.setOnClickListener(this);
		mTabTaskLinear.setOnClickListener(this);
		mViewTopLeft.setOnClickListener(this);
		mViewTopRight.setOnClickListener(this);
	}

	private void initView() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mMainLayout = (LinearLayout) findViewById(R.id.task_main_linear);
		mTopLeftLayout = (LinearLayout) findViewById(R.id.ll_top_left);
		mIVBack=(ImageView)findViewById(R.id.iv_back);
		mTVBackText=(TextView)findViewById(R.id.backtext);
		mTvTopLeft = (TextView) findViewById(R.id.top_left_text);
		mTvTopRight = (TextView) findViewById(R.id.top_right_text);
		mViewTopLeft = findViewById(R.id.view_leftbg);
		mViewTopRight = findViewById(R.id.view_rightbg);
		mIBRight = (ImageButton) findViewById(R.id.top_right_btn);
		mTabLinear = (LinearLayout) findViewById(R.id.task_tab_total_linear);
		mTabTodoLinear = (LinearLayout) findViewById(R.id.task_tab_todo);
		mTabTaskLinear = (LinearLayout) findViewById(R.id.task_tab);

		mTodoTabTV = (TextView) findViewById(R.id.todo_tv);
		mTaskTabTV = (TextView) findViewById(R.id.task_tv);

		if (mTaskTodoView == null) {
			mTaskTodoView = new TaskTodoView(this, new TaskTodoView.AssignClickListener() {
				@Override
				public void OnClickAssign(List<TaskUserVo> mSelectedUsers) {
					showChooseManActivity(mSelectedUsers);
				}
			});
		} else {
			mTaskTodoView.refreshData();
		}
		mMainLayout.addView(mTaskTodoView);
		// Hides the add button once here when there is no login config or creation is disabled.
		// changeTopView only shows it again under the opposite condition.
		if (LoginConfig.getInstance() == null || !LoginConfig.getInstance().isEnableCreateTask()) {
			// 隐藏右上添加按钮
			mIBRight.setVisibility(View.GONE);
		}
		// Clears the back label when the extra is true or absent.
		if(isNeedBackText){
			mTVBackText.setText("");//返回前个页面
		}
	}

	/**
	 * 用于选择人的显示
	 */
	private void showChooseManActivity(List<TaskUserVo> mSelectedUsers) {
		// selectType is a static field on the chooser and is set before the chooser starts.
		// mSelectedUsers must be an ArrayList, because it is cast for putParcelableArrayList. The
		// result comes back under request code 546.
		TaskUserChoosedActivity.selectType = 1;
		Intent it = new Intent(this, TaskUserChoosedActivity.class);
		it.putExtra("operationType", 0);
		it.putExtra("singleChoose", false);
		Bundle b = new Bundle();
		b.putParcelableArrayList("taskUsersShow", (ArrayList) mSelectedUsers);
		it.putExtras(b);
		startActivityForResult(it, 546);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// In quick-add mode the right area hides the keyboard, saves the task and then clears
			// its text. Otherwise it opens the full add screen.
			case R.id.view_rightbg: {
				if(isQuickAddingTask){
					//软键盘收起
					SoftKeyboardUtils.hideKeyboard(this);
					//点击保存任务
					mTaskTodoView.saveTask();
					//取消正在添加任务快捷标志
					mTaskTodoView.clearAddingTaskText();
				}
				else{

					Intent intent = new Intent(this, TaskAddActivity.class);
					startActivity(intent);
				}

			}
			break;
			// In quick-add mode the left area hides the keyboard and discards the typed text.
			// Otherwise it closes this screen.
			case R.id.view_leftbg:
			{

				if(isQuickAddingTask){
					//软键盘收起
					SoftKeyboardUtils.hideKeyboard(this);
					//取消正在添加任务快捷标志
					mTaskTodoView.clearAddingTaskText();
				}
				else{
					finish();
				}
			}
			break;
			case R.id.task_tab_todo:
				clickHeadTab(TAB_TOTO);
				break;
			/**
			 * 点击任务tab事件，为任务列表和任务近展事件
			 */
			case R.id.task_tab:
				clickHeadTab(TAB_TASK);
				break;
			default:
				break;
		}

	}

	private void clickHeadTab(int position) {
		// Choosing the tab already shown does nothing. Otherwise the container is emptied, the
		// header background and text colours are set for the chosen tab, and that tab's view is
		// added. The task view is created on first use and reused afterwards.
		if (mCurTab == position) {
			return;
		} else {
			mMainLayout.removeAllViews();
			if (position == TAB_TOTO) {
				mCurTab = TAB_TOTO;
				mTabLinear.setBackgroundResource(R.drawable.task_title_bg_l);
				mTodoTabTV.setTextColor(getResources().getColor(R.color.task_top_title_selected));
				mTaskTabTV.setTextColor(getResources().getColor(com.pm360.libmup.R.color.white));
				mMainLayout.addView(mTaskTodoView);
			} else if (position == TAB_TASK) {
				mCurTab = TAB_TASK;
				mTabLinear.setBackgroundResource(R.drawable.task_title_bg_r);
				mTodoTabTV.setTextColor(getResources().getColor(com.pm360.libmup.R.color.white));
				mTaskTabTV.setTextColor(getResources().getColor(R.color.task_top_title_selected));
				if (mTaskTaskView == null) {
					mTaskTaskView = new TaskTaskView(this);
				}
				mMainLayout.addView(mTaskTaskView);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SoftKeyboardUtils.showKeyboard(mTaskTodoView.getEditText(), 200L);
		mTaskTodoView.onActivityForResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the command so it no longer reaches this destroyed activity's views.
		MupCommandsCenter.unRegister(CommandIds.SET_TASK_TODO_TOP_SHOW);
	}
}
