/*
 * Shows the user's tasks in an expandable list built from two sources: in-progress tasks as a
 * ListTaskMainVo and finished tasks as a list. Both are fetched through a proxied ITaskBC and come
 * back on mHandler under different what codes. Each successful reply stores its half and calls
 * notifyAdapter, which builds the adapter with both halves. In-progress data loads at start, while
 * finished data loads only when the second group is clicked or on swipe refresh. The title bar's
 * right icon opens TaskAddActivity, and it is hidden unless LoginConfig allows creating tasks.
 */
package com.syrotro.community.function.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.syrotro.community.bc.ITaskBC;
import com.syrotro.community.bc.TaskBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.adapter.TaskInformWorkItemAdapter;
import com.syrotro.community.function.task.add.TaskAddActivity;
import com.syrotro.community.function.task.model.ListTaskMainVo;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;

import java.util.List;
import java.util.Map;

/**
 * 我的任务详细信息界面
 *
 */
public class TaskInformWorkItemActivity extends TTCoreBaseActivity{
    private ExpandableListView mExpandableListView;
	private Handler mHandler;
	
	//已结束任务
	private List<TaskMainVo> mHadFinishedTask;
	
	private ListTaskMainVo mListTaskMainVo;
	
	/**
	 * What codes that tell the two replies apart in handleMessage.
	 */
	private final int GET_DOING_DATA_FINISH = 1001;
	
	private final int GET_HAD_HANDLE_DATA_FINISH = 1002;
	
	/**
	 * Kept as the context for the adapter and for toasts raised inside the handler.
	 */
	private Activity mActivity; 
	/**
	 * 职能化BC
	 */
	private ITaskBC mTaskBC;
	
    private ImageView mIVRightImage;
    
	//适配器
	private TaskInformWorkItemAdapter mAdapter;
	//下拉刷新容器
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_work_item);
		mActivity = this;
		init();
	}
	
	private void init(){
		initTitleBar();
		initWidget();
		initBC();
		initHander();
		// Runs last, since the request needs mTaskBC and mHandler from the steps before it.
		getDoingData();
	}
	
	private void initBC(){
		AccessServerProxy accessServerProxy = new AccessServerProxy();
		// Calls reach TaskBC only through the object returned by AccessServerProxy, used through
		// the ITaskBC interface.
		mTaskBC = (ITaskBC) accessServerProxy.getProxyInstance(new TaskBC());
	}
	
	private void initHander() {
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				Map<String,Object> result = (Map<String, Object>) msg.obj;
				if(result != null && (Integer)result.get("requestStatusCode") == 0){
					switch (msg.what) {
						case GET_DOING_DATA_FINISH :
							// Replaces only the in-progress half; the finished half stays as last
							// received, so the adapter always gets both.
							mListTaskMainVo = (ListTaskMainVo) result.get("resultValue");
							notifyAdapter();
							break;
						case GET_HAD_HANDLE_DATA_FINISH :
							mHadFinishedTask = (List<TaskMainVo>) result.get("resultValue");
							notifyAdapter();
							break;
						default :
							break;
					}
				}else{
					// notifyAdapter is not reached on failure, so the dialog and the spinner are
					// cleared here instead.
					closeWaitingDialog();
					mSwipeRefreshLayout.setRefreshing(false);
					String errorInfo = null;
					if(result != null){
						errorInfo = (String) result.get("resultValue");
					}
					if(!TextUtils.isEmpty(errorInfo)){
						ToastUtils.showToast(mActivity, errorInfo);
					}
				}
			}
		};
	}

	/**
	 * 通知刷新数据
	 */
	protected void notifyAdapter() {
		closeWaitingDialog();
		mSwipeRefreshLayout.setRefreshing(false);
		// The first reply creates the adapter with whatever has arrived so far, and the other half
		// may still be unset.
		if(mAdapter == null){
			mAdapter = new TaskInformWorkItemAdapter(mActivity, mListTaskMainVo, mHadFinishedTask);
			mExpandableListView.setAdapter(mAdapter);
			// The first group is opened once, when the adapter is created; refreshes keep the
			// user's expand state.
			mExpandableListView.expandGroup(0);
		}else{
			mAdapter.refreshData(mListTaskMainVo, mHadFinishedTask);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void getDoingData(){
		// Only the in-progress request shows the waiting dialog; getFinishedData shows none.
		openWaitingDialog(getString(com.pm360.register.R.string.tt_core_loading_hint_text));
		mTaskBC.queryTaskByType(1, 1, 999, mHandler, GET_DOING_DATA_FINISH);
	}
	
	private void getFinishedData(){
		mTaskBC.queryFinishTaskByType(1, 1L, 999, mHandler, GET_HAD_HANDLE_DATA_FINISH);
	}

	private void initWidget() {
	    mIVRightImage  = (ImageView) findViewById(com.pm360.register.R.id.tt_common_titlebar_right_image);
	    // The right icon is hidden when LoginConfig has no instance or does not enable task
	    // creation.
	    if(LoginConfig.getInstance() != null && LoginConfig.getInstance().isEnableCreateTask()){
	        
	    }else{
	        mIVRightImage.setVisibility(View.GONE);
	    }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.syrotro.smartwork.gcb.R.id.swipe_layout);
	    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

			// Both requests fire together, and each reply calls notifyAdapter on its own, so the
			// spinner stops at the first successful reply.
			@Override
			public void onRefresh() {
				getDoingData();
				getFinishedData();
			}
	    	
	    });
		
		mExpandableListView = (ExpandableListView) findViewById(com.syrotro.smartwork.gcb.R.id.expand_listview);
		//点击第二个分组时加载已结束任务
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Each click on the second group refetches finished tasks, whether it expands or
				// collapses it.
				if(groupPosition == 1){
					getFinishedData();
				}
				// Returning false lets the list carry out its normal expand or collapse.
				return false;
			}
		});
		
	
	}
	
	private void initTitleBar() {
		CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
		customTitleBarVo.setBgResId(R.drawable.main_top_bar_bg_color);
		customTitleBarVo.setLeftPicResId(R.drawable.back2x);
		customTitleBarVo.setLeftText(getString(R.string.task_back));
		customTitleBarVo.setLeftOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		customTitleBarVo.setText(getString(R.string.task_edit_task));
		customTitleBarVo.setRightPicResId(R.drawable.toolbar_add_btn_icon);
		customTitleBarVo.setRightOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(TaskInformWorkItemActivity.this,TaskAddActivity.class);
				startActivity(intent);
			}
		});
		TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler != null){
			// Pending replies are dropped so none reach the handler after the activity is gone.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
