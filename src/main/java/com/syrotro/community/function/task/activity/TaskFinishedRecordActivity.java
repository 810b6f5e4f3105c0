/*
 * Shows a pull-to-refresh list of finished tasks for the type given in the launching intent,
 * fetched in pages through TaskNetAccess. onCreate reads the type, builds the title bar, the
 * handler and the list, then asks for the first page. Each reply arrives on mHandler as a map
 * holding requestStatusCode and resultValue. The isLoadMore flag, set by the pull direction, is
 * shared by the request, which picks the paging cursor, and by the reply, which decides whether to
 * append or replace. The handler must exist before any request, because the request is given it as
 * the reply target.
 */
package com.syrotro.community.function.task.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.syrotro.community.function.task.adapter.TaskWorkAdapter;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;

import java.util.List;
import java.util.Map;

/**
 * 已结束任务界面
 *
 */
public class TaskFinishedRecordActivity extends TTCoreBaseActivity{
	
	/**
	 * 任务的类型
	 */
	public static final String TASK_TYPE = "task_type";
	
	private PullToRefreshListView mListView;
	
	/**
	 * Message what code that routes the paging reply to the list update in handleMessage.
	 */
	private final int HANDLER_GET_FINISHED_BACK = 0x03E9;
	
	/**
	 * Holds only the page from the latest successful reply, not the whole list shown.
	 */
	private List<TaskMainVo> mHadFinishedTask;
	
	private Handler mHandler;
	
	/**
	 * 我创建的任务、我参与的任务、我执行的任务标志位 
	 */
	private int mType = -1;
	
	/**
	 * 是否上拉翻页
	 */
	private boolean isLoadMore = false;
	
    /**
     * 适配器
     */
    private TaskWorkAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_finished_record);
		mType = getIntent().getIntExtra(TaskFinishedRecordActivity.TASK_TYPE, -1);
		initTitleBar();
		// The handler and list are set up before the first request, because the reply uses both.
		initHandler();
		initListView();
		getFinishedData();
	} 
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The waiting dialog and the pull indicator are cleared on every reply, whether it
				// succeeded or failed.
				closeWaitingDialog();
				mListView.onRefreshComplete();
				Map<String,Object> result = (Map<String, Object>) msg.obj;
				// Only status code 0 counts as success; a null map falls to the error branch.
				if(result != null && (Integer)result.get("requestStatusCode") == 0){
					switch (msg.what) {
						case HANDLER_GET_FINISHED_BACK :
							mHadFinishedTask = (List<TaskMainVo>) result.get("resultValue");
							// The first successful reply creates the adapter; later ones append
							// after a pull-up or replace the data after a pull-down.
							if(mAdapter == null){
								mAdapter = new TaskWorkAdapter(TaskFinishedRecordActivity.this, mHadFinishedTask);
								mListView.setAdapter(mAdapter);
							}else{
								if(isLoadMore){
									mAdapter.addData(mHadFinishedTask);
								}else{
									mAdapter.refreshData(mHadFinishedTask);
								}
							    mAdapter.notifyDataSetChanged();
							}
						default :
							break;
					}
				}else{
					// On failure resultValue is read as the error text, and a toast appears only
					// if that text is non-empty.
					String errorInfo = null;
					if(result != null){
						errorInfo = (String) result.get("resultValue");
					}
					if(!TextUtils.isEmpty(errorInfo)){
						ToastUtils.showToast(TaskFinishedRecordActivity.this, errorInfo);
					}
				}
			}
			
		};
	}
	
	private void initListView(){
		mListView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh_listview);
		// BOTH turns on pull-down to refresh and pull-up to load more.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getRefreshableView().setDividerHeight(0);
		mListView.getRefreshableView().setDrawSelectorOnTop(true);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				getFinishedData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				getFinishedData();
			}
		});
		
	}
	
	private void initTitleBar() {
		CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
		customTitleBarVo.setBgResId(R.drawable.main_top_bar_bg_color);
		customTitleBarVo.setLeftPicResId(R.drawable.back2x);
		customTitleBarVo.setLeftText(getString(com.syrotro.tt.task.R.string.task));
		customTitleBarVo.setLeftOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		customTitleBarVo.setText("已结束任务");
		TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);
	}
	
	private void getFinishedData(){
		openWaitingDialog(getString(com.pm360.register.R.string.tt_core_loading_hint_text));
		// A refresh sends 0 as the cursor; loading more sends the adapter's last date, or 0 if no
		// page has arrived yet.
		long lastDate = 0;
		if(isLoadMore){
			if(mAdapter == null){
				lastDate = 0;
			}else{
				lastDate = mAdapter.getLastDate();
			}
		}
		// Asks for at most 10 tasks per page.
		TaskNetAccess.getNetAccess().queryFinishTaskByType(mType, lastDate, 10, mHandler, HANDLER_GET_FINISHED_BACK);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler != null){
			mHandler = null;
		}
	}
}
