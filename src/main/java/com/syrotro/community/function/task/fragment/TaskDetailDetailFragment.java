/*
 * Shows a task's detail tab: a header view with the task's properties and participants sits above
 * an expandable list whose adapter holds the comments, with approve and reject buttons below.
 * Task, role, comments, loading dialog and subject come in through the constructor, and later
 * values arrive through update(), since the constructor registers the fragment as an observer of
 * the subject. A button press sends a verify request whose reply reaches a Handler built on first
 * use; the Handler dismisses the dialog and runs refresh commands. The header's participant
 * chooser uses request code 546, whose result comes back through onActivityResult.
 */
package com.syrotro.community.function.task.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.activity.TaskAttachmentActivity;
import com.syrotro.community.function.task.activity.TaskCommentPublishActivity;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.community.function.task.adapter.TaskDetailDetailAdapter;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.DynamicVo;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.observer.Observer;
import com.syrotro.community.function.task.observer.TaskPropertiesSubject;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.function.task.view.TaskDetailDetailHeaderView;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：详细信息模块<br>
 */
@SuppressLint("ValidFragment")
public class TaskDetailDetailFragment extends Fragment implements
		View.OnClickListener, Observer {

	/** TAG */
	private final String TAG = TaskDetailDetailFragment.class.getSimpleName();
	/** 当前view */
	private View mCurView;
	/** activity */
	private Activity mActivity;

	/** ExpandableListView */
	private ExpandableListView mExpandableListView;
	private LinearLayout mLLBottomOptions;
	private Button mBtnVerifyNotAccess;
	private Button mBtnVerifyAccess;

	/**
	 * Passed with each verify request and read back as msg.what, so the Handler can tell an
	 * approval reply from a rejection reply.
	 */
	private final int HANDLER_VERIFY_PASS = 1000;
	private final int HANDLER_VERIFY_NOT_PASS = 1001;

	/** 动态列表 **/
	private List<DynamicVo> mDynamicList;

	/**
	 * Built in addHeaderView together with the header; setWidgetValue, update() and the
	 * one-more-comment command all feed comments to it.
	 */
	private TaskDetailDetailAdapter mAdapter;

	private TaskDetailDetailHeaderView mHeaderView;
	private TaskPropertiesSubject mSubject;

	private VerboseTaskVo mTaskVo;
	/** 用户权限model */
	private UserRoleOfTaskModel mUserPower;
	/** 评论列表 */
	private List<TaskCommentVo> mCommentList;
	//等待dialog
	private ProgressDialog mLoadingDialog;
	
	/**
	 * Created by initHandler on the first verify call and reused for every later request.
	 */
	private Handler mHandler;

	public TaskDetailDetailFragment() {
		super();
	}

	/**
	 * Keeps the shared loading dialog and subject, and registers with the subject at once, so
	 * subject must not be null here. The no-argument constructor leaves every one of these fields
	 * null.
	 */
	public TaskDetailDetailFragment(TaskPropertiesSubject subject,
			VerboseTaskVo taskVo, UserRoleOfTaskModel userRole,
			List<TaskCommentVo> commentList,ProgressDialog loadingDialog) {
		super();
		mSubject = subject;
		this.mTaskVo = taskVo;
		this.mUserPower = userRole;
		this.mCommentList = commentList;
		this.mLoadingDialog = loadingDialog;
		mSubject.registerObserver(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored for the Handler's toasts, the registered command and the chooser intent, which
		// all run after this method returns.
		mActivity = getActivity();
		mCurView = inflater.inflate(R.layout.task_detail_detail_fragment,
				container, false);

		// Must run before setWidgetValue, which needs the list view that initWidget looks up.
		init();
		setWidgetValue();
		return mCurView;
	}

	private void init() {
		initWidget();
		setWidgetListener();
		initCommand();
	}

	/**
	 * The command casts obj[0] to TaskCommentVo, so whoever executes it must pass that comment as
	 * the first element; it is appended through the adapter and the keyboard is hidden.
	 */
	private void initCommand(){
		//显示一条评论
		MupCommandsCenter.register(CommandIds.TASK_DETAIL_DETAIL_SHOW_ONE_MORE_COMMENT, new IMupCommand() {

			@Override
			public void execute(Object[] obj) {
				TaskCommentVo taskCommentVo = (TaskCommentVo) obj[0];
				mAdapter.showOneMoreComment(taskCommentVo);
				SoftKeyboardUtils.hideKeyboard(mActivity);
			}
		});
	}
	
	private void initWidget() {
		mExpandableListView = (ExpandableListView) mCurView
				.findViewById(R.id.expand_listview);
		mLLBottomOptions = (LinearLayout) mCurView
				.findViewById(R.id.bottom_options);
		mBtnVerifyNotAccess = (Button) mCurView
				.findViewById(R.id.btn_verify_not_access);
		mBtnVerifyAccess = (Button) mCurView.findViewById(R.id.btn_verify_access);
		// Both permissions must be true for the bar to show; a null role or either flag false
		// takes the else branch.
		if (mUserPower != null && mUserPower.getCanApprovalSuccess() && mUserPower.getCanReturnToDoing()) {
			mLLBottomOptions.setVisibility(View.VISIBLE);
		}else{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mExpandableListView.getLayoutParams();
			params.setMargins(0, 0, 0, 0);//用来重置一下绝对定位，使得布局可以顶到最底下。。。。。
			mExpandableListView.setLayoutParams(params);
		}
	}

	private void setWidgetListener() {
		mBtnVerifyNotAccess.setOnClickListener(this);
		mBtnVerifyAccess.setOnClickListener(this);
	}

	private void setWidgetValue() {
		// Without both role and task, no header or adapter is created and the list stays empty.
		if (mUserPower == null || mTaskVo == null) {
			return;
		}
		Log.i(TAG, "setWidgetValue");

		addHeaderView();
		mAdapter.setCommentList(mCommentList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加头部
	 */
	private void addHeaderView() {
		// The listener's flag picks the list passed to the chooser: 1 gives the members, 2 the
		// others, 0 the owners and 3 the verifiers. For example, flag 2 sends the task's own
		// others list, not a copy; any other flag sends an empty list.
		mHeaderView = new TaskDetailDetailHeaderView(getActivity(),
				mTaskVo,mUserPower,mLoadingDialog, new TaskDetailDetailHeaderView.ChooseManListener() {

					@Override
					public void selectMan(int flag, boolean isSingleClick) {
						List<TaskUserVo> taskUserVos = new ArrayList<TaskUserVo>();
						
						if (flag == 1) {
							Log.i("selectMan", "selectMan：执行人");
							taskUserVos = mTaskVo.getMembers();
						} else if (flag == 2) {
							Log.i("selectMan", "selectMan：知会人");
							taskUserVos = mTaskVo.getOthers();
						} else if (flag == 0) {
							Log.i("selectMan", "selectMan：所有者");
							// Owners and verifiers are handed over as a copy. The task keeps its
							// own entries until a selection comes back, so a cancelled chooser
							// leaves them as they were.
							taskUserVos.addAll(mTaskVo.getOwners());
						}else if(flag == 3){
							Log.i("selectMan", "selectMan：审核人");
							taskUserVos.addAll(mTaskVo.getVerifiers());
						}
						// 记录任务参与人员的具体类型
						TaskUserChoosedActivity.selectType = flag;
						Intent intent = new Intent(mActivity,
								TaskUserChoosedActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("taskUsersShow",
								(ArrayList<TaskUserVo>) taskUserVos);
						bundle.putParcelable("taskAuthority",
								mUserPower);
						intent.putExtras(bundle);
						intent.putExtra("operationType", 1);
						intent.putExtra("singleChoose", isSingleClick);
						intent.putExtra("selecttype", flag);
						// Request code 546 matches the case handled in onActivityResult.
						mActivity.startActivityForResult(intent,
								546);
					}
				});
		mAdapter = new TaskDetailDetailAdapter(getActivity(), mTaskVo, mUserPower,mTaskVo.getTaskId());

		// The header is added before setAdapter; older ListView versions reject addHeaderView
		// after an adapter is set.
		mExpandableListView.addHeaderView(mHeaderView);
		mExpandableListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verify_not_access:
			verify(TaskConstValue.TASK_VERIFY_NOT_PASS,HANDLER_VERIFY_NOT_PASS);
			break;
		case R.id.btn_verify_access:
			verify(TaskConstValue.TASK_VERIFY_PASS,HANDLER_VERIFY_PASS);
			break;
		default:
			break;
		}
	}
	
	//不通过为1，通过为0
	private void verify(int isPass,int handlerwhat){
		
		// Shown before the request; the Handler dismisses it on every reply, success or not.
		mLoadingDialog.show();
		
		if (mHandler == null) {
			initHandler();
		}
		// A task waiting for an adjustment, or waiting for its adjustment to be verified, goes to
		// verifyOverdueReason; any other state uses plain verify. Both get the same pass flag,
		// Handler and message code.
		if (mTaskVo!=null&&(mTaskVo.getTaskState()==TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY||mTaskVo.getTaskState()==TaskConstValue.TASK_STATE_WAIT_ADJUST)) {
			TaskNetAccess.getNetAccess().verifyOverdueReason(mTaskVo.getTaskId(), isPass, mHandler,handlerwhat);
		}else {
			TaskNetAccess.getNetAccess().verify(mTaskVo.getTaskId(), isPass, mHandler,handlerwhat);
		}
	}
	
	private void initHandler(){
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mLoadingDialog.dismiss();
				// The reply map counts as success only when requestStatusCode is 0; a null map or
				// a non-zero code falls to the error branch.
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if (resultMap != null
						&& ((Integer) resultMap
								.get("requestStatusCode")) == 0) {
					
					switch (msg.what) {
					case HANDLER_VERIFY_PASS:
						// Approval only refreshes the user role, which can change what the header
						// and buttons offer.
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE);
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_verify_success), Toast.LENGTH_SHORT).show();
						break;
					case HANDLER_VERIFY_NOT_PASS:
						// On rejection, command REFRESH_TASK_DETAIL_PROGRESS_SEEKBAR_SHOW runs with argument 0 before command REFRESH_TASK_DETAIL_USER_ROLE.
						// On approval only command REFRESH_TASK_DETAIL_USER_ROLE runs.
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_PROGRESS_SEEKBAR_SHOW, new Object[]{0});
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE);
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_verify_not_success), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					
				} else {
					String errorInfo = null;
					// A null map leaves errorInfo null, so the user sees no toast for that
					// failure.
					if (resultMap != null) {
						errorInfo = (String) resultMap
								.get("resultValue");
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(mActivity, errorInfo);
					}
				}
				
				
			}
			
		};
	}
	
	/**
	 * Opens the comment editor for this task, passing only the task id.
	 */
	private void showCommentPublishActivity() {
		Intent it = new Intent(getActivity(), TaskCommentPublishActivity.class);
		it.putExtra("taskId", mTaskVo.getTaskId());
		mActivity.startActivity(it);
	}

	/**
	 * The from value is handed on unchanged to the attachment screen; each finished upload is
	 * converted to an AttachmentVo and appended to the task.
	 */
	protected void turnToAttachmentActivity(int from) {
		TaskAttachmentActivity.goToTaskAttactmentActivity(mActivity,mTaskVo, from, new UploadTaskCallback.UploadFinishListener() {

			@Override
			public void uploadFinish(FileInfo info) {
				if(mTaskVo != null) {
					// A task with no attachment list gets a new empty one first, so the first
					// upload can be added.
					if(mTaskVo.getAttachsVo() == null) {
						List<AttachmentVo> attachments = new ArrayList<AttachmentVo>();
						mTaskVo.setAttachsVo(attachments);
					}
					mTaskVo.getAttachsVo().add(TaskUtil.fileInfo2AttachmentVo(info));
					
					Object[] obj = new Object[1];
					obj[0] = mTaskVo.getAttachsVo();
					// Command REFRESH_TASK_DETAIL_ATTACHMENT_SHOW receives the whole updated attachment list, not just the new
					// file.
					MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_ATTACHMENT_SHOW, obj);
				}
			}
		});
	}

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data returns before the request code is checked, so the header keeps
        // its current participants.
        if(data==null){
            return ;
        }
        switch (requestCode) {
            case 546:
                // The chooser's selection is read as a serializable extra; a missing list leaves
                // the header untouched.
                List<TaskUserVo> taskUserVos = (List<TaskUserVo>) data.getSerializableExtra("taskUsersSelect");
                if(taskUserVos != null){
                    mHeaderView.onActivityResult(taskUserVos);
                }
                break;
            default:

                break;
        }

    }

    @Override
	public void update(UserRoleOfTaskModel userPower, VerboseTaskVo taskVo,
			List<TaskCommentVo> taskCommentList) {
		// Only the references are replaced here; the header receives just the new role, and the
		// adapter receives just the new comment list.
		this.mUserPower = userPower;
		this.mTaskVo = taskVo;
		this.mCommentList = taskCommentList;

		mHeaderView.refreshUserRole(mUserPower);

		mAdapter.setCommentList(mCommentList);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mSubject is null when the fragment was built with the no-argument constructor.
		if (mSubject != null) {
			mSubject.removeObserver(this);
		}
		// Command TASK_DETAIL_DETAIL_SHOW_ONE_MORE_COMMENT was registered in initCommand. It is removed here so it no longer reaches
		// this fragment's adapter.
		MupCommandsCenter.unRegister(CommandIds.TASK_DETAIL_DETAIL_SHOW_ONE_MORE_COMMENT);
	}
	
}
