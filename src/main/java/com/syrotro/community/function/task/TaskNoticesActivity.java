/*
 * Shows the user's task notices in a pull-to-refresh list and opens a task's detail screen when a
 * notice is tapped. onCreate injects the business component, finds the views, wires events, then
 * builds the adapter and handler and asks for the first page. Pulling down reloads from the start,
 * and pulling up asks again using the last shown item's order date as the cursor. Replies reach a
 * Handler that clears or appends to the shared taskNoteVos list, which the adapter reads directly.
 * Leaving through back, by button or key, returns RESULT_OK to a caller that waits for a result.
 */
package com.syrotro.community.function.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.function.task.activity.TaskDetailActivity;
import com.syrotro.community.function.task.adapter.TaskNoticesAdapter;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.annotation.BCInstanceInject;
import com.syrotro.technologytemplate.core.annotation.BCInstanceUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.message.vo.UserNoteVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TaskNoticesActivity extends TTCoreBaseActivity implements View.OnClickListener {
	
	private Logger logger = Logger.getLogger(TaskNoticesActivity.class);
	
	/**
	 * Filled by BCInstanceUtils.inject in onCreate; until then it is null, and refreshTaskNotices
	 * sends nothing.
	 */
	@BCInstanceInject("com.syrotro.community.bc.UserBC")
	private IUserBC userBC;
	private Activity mActivity;
	
	private LinearLayout backBtn;
	private PullToRefreshListView taskNoticesList;
	private Handler taskHandler;
	private TaskNoticesAdapter taskNoticesAdapter;
	private final int QUER_TASK_NOTICES = 1;
	
	/**
	 * The adapter gets this same instance, so the handler changes it in place and then notifies
	 * the adapter instead of swapping in a new list.
	 */
	private List<UserNoteVo> taskNoteVos = new ArrayList<UserNoteVo>();
	/**
	 * Set by refreshTaskNotices just before each request and read when a reply arrives; true makes
	 * the reply replace the list. If two requests overlap, both replies see the value the later
	 * request set.
	 */
	private boolean isLoadFirstPage = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.task_notices);
		mActivity = this;
		// Injection must come before initData, because the first request is silently skipped while
		// userBC is null.
		BCInstanceUtils.inject(this);/*自动初始化BC*/
		initUI();
		initEvent();
		initData();
	}

	/*
	 * 
	 * 初始化界面
	 */
	private void initUI() {
		//返回按钮
		backBtn = (LinearLayout)findViewById(R.id.task_back_btn);
		//通知列表
		taskNoticesList = (PullToRefreshListView)findViewById(R.id.task_notices_list);
		// BOTH enables pull down, which reloads from the start, and pull up, which loads the next
		// page.
		taskNoticesList.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	private void initEvent() {
		//返回按钮事件设置
		backBtn.setOnClickListener(this);
		//通过列表滑动刷新事件
		taskNoticesList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A replyTime of 0 marks a first-page load, so the reply clears the list before
				// adding.
				refreshTaskNotices(20, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With an empty list there is no last item to page from, so nothing is requested
				// and the refresh ends at once.
				if (taskNoteVos.size() > 0) {
	    			UserNoteVo lastItem = taskNoteVos.get(taskNoteVos.size() - 1);
	    			// The last item's order date in milliseconds is sent as the paging cursor;
	    			// being nonzero, it makes the reply append rather than replace.
	    			long replyTime = lastItem.getOrderDate().getTime();
	    			refreshTaskNotices(20, replyTime);
	    		} else {
	    			taskNoticesList.onRefreshComplete();
	    		}
			}
			
		});
		
		taskNoticesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (taskNoticesAdapter != null) {
					
					// The click position counts one row ahead of the data list, so tapping the
					// first notice gives position 1 and index 0.
					UserNoteVo userNoteVo = taskNoteVos.get(position -1);
					
					Intent taskDetailIntent = new Intent(TaskNoticesActivity.this, TaskDetailActivity.class);
					taskDetailIntent.putExtra("task_id", userNoteVo.getContextId());
					startActivity(taskDetailIntent);
					
				}
			}
			
		});
	}
	
	private void initData() {
		taskNoticesAdapter = new TaskNoticesAdapter(this, taskNoteVos);
		taskNoticesList.setAdapter(taskNoticesAdapter);
		// The handler must exist before the request below, or refreshTaskNotices returns without
		// sending it.
		initHandler();
		refreshTaskNotices(20, 0);
	}

	private void initHandler() {
		taskHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply ends the refresh indicator, whether it brought data or failed.
				taskNoticesList.onRefreshComplete();
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				// Success requires a non-null result with requestStatusCode 0; every other reply
				// goes to the error branch.
				if(result != null 
					&& (Integer)result.get("requestStatusCode") == 0){/*成功*/
					switch (msg.what) {
						case QUER_TASK_NOTICES:
							final List<UserNoteVo> newTaskNoteVos = (List<UserNoteVo>) ResultHelper
									.getResponseData((Map<String, Object>) msg.obj);
	
							if (newTaskNoteVos != null) {
								// A first-page reply replaces the list, while a later page is
								// appended after the existing entries; null data leaves the list
								// as it was.
								if (isLoadFirstPage) {
									taskNoteVos.clear();
								}
								taskNoteVos.addAll(newTaskNoteVos);
								taskNoticesAdapter.notifyDataSetChanged();
							}
							break;
						default:
							break;
					}
				}else{
					String errorInfo = null;
					if (result != null) {
						errorInfo = (String) result.get("resultValue");
					}
					// A toast appears only when resultValue holds non-empty text; a null result or
					// a blank message shows nothing beyond the ended refresh.
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(mActivity, errorInfo);
					}
				}
			}
		};
	}
	
	
	/**
	 * 分页刷新全部通知
	 * 
	 * @param pageNo
	 * @param replyTime
	 */
	private void refreshTaskNotices(int pageNo, long replyTime) {
		// Returns without a request until both the handler and the injected BC exist.
		if (taskHandler == null ||userBC == null) {
			return;
		}
	
		// Callers here always pass 20; a 0 falls back to that same value.
		if (pageNo == 0) {
			pageNo = 20;
		}
	
		// A negative time is clamped to 0, which then counts as a first-page load below.
		if (replyTime < 0) {
			replyTime = 0;
		}
	
		if (replyTime == 0) {
			isLoadFirstPage = true;
		} else {
			isLoadFirstPage = false;
		}
		userBC.queryTaskNotes(pageNo, replyTime, taskHandler,
				QUER_TASK_NOTICES);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.task_back_btn:
				onBackPressed();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Set on every exit through back, including the back button via onClick, so a caller using
		// startTaskNoticesActivityFor receives RESULT_OK.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	public static void startTaskNoticesActivity(Context context) {
		Intent it = new Intent(context, TaskNoticesActivity.class);
		context.startActivity(it);
	}

	public static void startTaskNoticesActivityFor(Activity activity, int requestCode) {
		Intent it = new Intent(activity, TaskNoticesActivity.class);
		activity.startActivityForResult(it, requestCode);
	}


	/**
	 * Started through the fragment, the result is delivered to that fragment's onActivityResult
	 * rather than only to its activity.
	 */
	public static void startTaskNoticesActivityFor(Fragment fragment, int requestCode) {
		Intent it = new Intent(fragment.getActivity(), TaskNoticesActivity.class);
		fragment.startActivityForResult(it, requestCode);
	}
	
}
