/*
 * Lets the user write a comment on a task, or a reply to an existing comment, with optional
 * @-mentions and one attachment, then submits it. onCreate reads the intent extras before building
 * any view, because the title, the hint and the reply id all depend on the chosen state. One
 * TaskComment object is filled in by several steps: the reply id at setup, the attachment id when
 * an upload finishes, and the text and mention ids on save. saveComment sends the comment through
 * TaskNetAccess to mNetHandler. On a zero status code the handler broadcasts the new comment and
 * closes the screen; otherwise it re-enables the finish button and shows the error.
 */
package com.syrotro.community.function.task.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.model.TaskComment;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.community.function.task.util.TaskFileUtil;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.dialog.PopupMenuDialog;
import com.syrotro.mup.utils.ImageFileUtils;
import com.syrotro.mup.utils.ImageUriUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.message.file.AttachmentsMainDialog;
import com.syrotro.technologytemplate.utils.RandomUtil;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;
import com.syrotro.tt.attachment.util.AttachmentUtils;
import com.syrotro.tt.attachment.view.AttachmentItemView;
import com.syrotro.tt.colleague.utils.ColleagueUtil;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表评论页面
 *
 */
public class TaskCommentPublishActivity extends TTCoreBaseActivity implements View.OnClickListener{

	/**当前外界传入的任务Id*/
	public static final String TASK_ID = "taskId";
	
	/**当前外界传入的状态 */
	public static final String COMMENT_CURRENT_STATE = "currentState";
	
	/**当前外界传进来唯一值  回复对方的评论ID */
	public static final String REPLY_COMMENT_ID = "replyCommentId";
	
	/**当前外界传进来唯一值  回复对方人的名字 */
	public static final String COMMENT_REPLY_USERNAME = "replyUserName";
	
    /**当前界面的唯一标识*/
	private final String TAG = TaskCommentPublishActivity.class.getSimpleName();
	
	/**
	 * Holds this activity so that anonymous callbacks can use it as a context for toasts and for
	 * startActivityForResult.
	 */
	private Activity mActivity;
	
	/**标题标题 */
	private TextView mTVTitle;
	
	/**顶部的完成按钮*/
	private LinearLayout mLLRight;
	
	/**评论文本框编辑框*/
	private EditText mEdtComment;
	
	/**添加附件视图*/
	private LinearLayout mAddAttachmentLinear;
	
	/**附件视图*/
	private AttachmentItemView mAttachmentLinear;
	
	/**艾特人视图*/
	private CustomInputAtView mCommentInputAtView;
	
	/**本地附件存放路徑*/
	private File mLocalAttachmentPath;
	
	/**拍照回来的 Url*/
	private Uri mTaskPhotoUri;
	
	/**拍照的请求标示*/
	private final int INTENT_REQUEST_CAMERA = 1001;
	
	/**
	 * Kept in a field so that onActivityResult can pass results to the picker while it is showing,
	 * and so that showLocalFiles can dismiss an old one.
	 */
	private AttachmentsMainDialog filemanager;	
	
	/**
	 * Request code for the contact picker started from the @ view; it must differ from
	 * INTENT_REQUEST_CAMERA so the two cases in onActivityResult stay apart.
	 */
	private static final int SELECTEDDATA=0x123;	
	
	/**
	 * Receives the reply to the save request; it is also used to delay the photo upload after the
	 * camera returns.
	 */
	private Handler mNetHandler;
	
	/**
	 * Passed to saveTaskComment as the message code and matched again in handleMessage.
	 */
	private final int SAVE_COMMENT_SUCCESS = 2001;
	
	/**存储评论 VO 对象*/
	private TaskComment mTaskComment = new TaskComment();
	
	/**
	 * These three come from the intent; the reply user name is read only in reply state and stays
	 * null otherwise.
	 */
	private String mTaskId;
	
    private String mReplyCommentId;
	
	private String mReplyUserName;

	/**表示当前是评论操作还是回复操作  当前状态：默认是 0-评论   1 -回复  */
	public static final int COMMENT_PUBLISH =0;//评论
	public static final int COMMENT_REPLY =1;//回复
	
	/**
	 * COMMENT_PUBLISH when the intent carries no state extra.
	 */
	private int mCurState;
	
	/**
	 * Set only in reply state; used both as the edit box hint and as the prefix of the saved
	 * content.
	 */
	private String mReplyHint;
	
	/**
	 * 初始化当前的界面数据信息
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        mActivity = this;
        // Must run before init, since initWidget branches on mCurState and formats the hint with
        // the reply user name.
        getData();
        init();
    }
    
    /**
     * 初始化当前界面及数据信息
     */
    private void init() {
    	// The title bar is built first because initWidget looks up its title and right-button
    	// views by id.
    	initTitleBar();
        initWidget();
        setWidgetListener();
        initHandler();
        initDownloadFolder();
    }
    
    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
        customTitleBarVo.setBgResId(R.drawable.main_top_bar_bg_color);
        customTitleBarVo.setLeftPicResId(R.drawable.back2x);
        customTitleBarVo.setLeftText(getString(R.string.task_back));
        customTitleBarVo.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SoftKeyboardUtils.hideKeyboard(TaskCommentPublishActivity.this);
                finish();
            }
        });
        customTitleBarVo.setText(getString(R.string.task_publish_comment));
        customTitleBarVo.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The button is clickable again only after a failed reply, or in
            	// handleCommentSave; the success path then closes the screen.
            	mLLRight.setClickable(false);//按钮设置不可用,防止用户重复点击
            	saveComment();
			}
		});
        customTitleBarVo.setRightText(getString(R.string.btn_finish));
        TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);
    }
    
    private void initHandler() {
    	// A Handler built without a Looper binds to the current thread's looper, which is the main
    	// thread here because this runs from onCreate.
    	mNetHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String, Object> _result = (Map<String, Object>)msg.obj;
				// A status code of 0 means success, and only SAVE_COMMENT_SUCCESS has a success
				// action; a null result or any other code takes the error branch.
				if (_result != null && ((Integer)_result.get("requestStatusCode")) == 0) {
					switch (msg.what) {
					case SAVE_COMMENT_SUCCESS: {
						closeWaitingDialog();
						handleCommentSave(_result);
						// Called after handleCommentSave so the commands for the new comment are
						// sent before the screen closes.
						finish();
					}break;
					default: {
					}break;
					}
				}else {
					closeWaitingDialog();
					mLLRight.setClickable(true);
					String errorInfo = null;
					// A toast is shown only when resultValue holds a non-empty string; otherwise
					// the failure is silent apart from closing the dialog.
					if(_result != null){
						errorInfo = (String)_result.get("resultValue");
					}
					if(!TextUtils.isEmpty(errorInfo)){
						ToastUtils.showToast(mActivity, errorInfo);
					}
				}
			}
		};
    }
    
    /**
     * On success resultValue holds the saved TaskCommentVo. It is wrapped in a one-element array
     * and passed to two commands, one to add the comment and one to update the count. When it is
     * null, nothing is broadcast, but the button is still re-enabled.
     */
    protected void handleCommentSave(Map<String, Object> map) {
    	TaskCommentVo taskCommentVo = (TaskCommentVo)map.get("resultValue");
		if(taskCommentVo != null){
			Object[] obj = { taskCommentVo };
			/**增加评论的操作,需要刷新消息*/
	    	MupCommandsCenter.execute(CommandIds.TASK_DETAIL_DETAIL_SHOW_ONE_MORE_COMMENT,obj);
			/**更新评论数量*/
			MupCommandsCenter.execute(CommandIds.TASK_DETAIL_SIMPLE_SHOW_ONE_MORE_COMMENT,obj);
			SoftKeyboardUtils.hideKeyboard(this);
		}
    	mLLRight.setClickable(true);
	}

	/**
     * 初始化窗口控件
     */
	private void initWidget() {
		mEdtComment = (EditText)findViewById(R.id.edt_comment);
		
		mAddAttachmentLinear = (LinearLayout)findViewById(R.id.ll_add_attachment);
		
		mTVTitle = (TextView)findViewById(com.pm360.register.R.id.tt_common_titlebar_title);
		
		mLLRight = (LinearLayout)findViewById(com.pm360.register.R.id.tt_common_titlebar_right);
		
		// Reply mode changes the title, builds the hint from the reply user name, and stores the
		// target comment id on the comment before anything else is set.
		if (mCurState == COMMENT_REPLY) {
			mTVTitle.setText(getResources().getString(R.string.task_comment_reply));
			//构建Edt提示信息
			mReplyHint = String.format(getResources().getString(R.string.task_comment_reply_hint), mReplyUserName);
			mEdtComment.setHint(mReplyHint);
			mTaskComment.setReplyCommentId(mReplyCommentId);
		}
		
		mCommentInputAtView = (CustomInputAtView) findViewById(R.id.comment_input_at);
		mCommentInputAtView.setEditText(mEdtComment);
		mCommentInputAtView.setAtViewCallback(callback);
		
		//initial:500 -- delay
		mEdtComment.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(SoftKeyboardUtils.isKeyboardShowing(mEdtComment) == false){
					SoftKeyboardUtils.showKeyboard(mEdtComment, 200);
				}
			}
		}, 500);
		
		initAttachmentView();
	}

	/**
	 * When the @ view asks for a picker, this opens SelectContactsActivity with SELECTEDDATA; the
	 * chosen contacts return through onActivityResult to handleSelectAtManBack.
	 */
	private CustomInputAtView.AtViewCallback callback = new CustomInputAtView.AtViewCallback() {
        @Override
        public void jumpToPage() {
            // 选择好友参数
            Intent intent2 = SelectContactsActivity.getActivityIntent(TaskCommentPublishActivity.this, null, true);
            mActivity.startActivityForResult(intent2, SELECTEDDATA);
        }
    };
    
    private void initAttachmentView() {
    	mAttachmentLinear = (AttachmentItemView) findViewById(R.id.attachment_linear);
	}
    
    /**
     * 设置窗口监听
     */
	private void setWidgetListener() {
		mAddAttachmentLinear.setOnClickListener(this);
	}
	
	/**
     * 获取当前界面所需的信息
     */
    private void getData() {
        mTaskId = getIntent().getStringExtra(TASK_ID);
        
        mCurState = getIntent().getIntExtra(COMMENT_CURRENT_STATE, COMMENT_PUBLISH);
        
        mReplyCommentId = getIntent().getStringExtra(REPLY_COMMENT_ID);
        
        if(mCurState == COMMENT_REPLY) {
        	 mReplyUserName = getIntent().getStringExtra(COMMENT_REPLY_USERNAME);
        }
    }

    /**
     * onActivityResult用来处理页面返回后的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results also reach the showing file dialog, yet the switch below still runs, so the
    	// request codes here must not clash with the dialog's own.
    	if(filemanager != null && filemanager.isShowing()){
    		filemanager.onDialogResult(requestCode, resultCode, data);
    	}
    	
    	switch(requestCode){
    	case SELECTEDDATA: {
    		// Runs whatever the result code is; a cancelled pick gives null data, which
    		// handleSelectAtManBack ignores.
    		handleSelectAtManBack(data);
    	} break;
    	case INTENT_REQUEST_CAMERA:{
    		// The keyboard is shown again before the result code is checked, so even a cancelled
    		// camera restores it.
    		SoftKeyboardUtils.showKeyboard(mEdtComment, 200);
    		if (resultCode != RESULT_OK) {
    			break;
    		}
    		//上传照片
    		mNetHandler.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				String path = ImageUriUtils.getPath(TaskCommentPublishActivity.this, mTaskPhotoUri);
    				if(TextUtils.isEmpty(path) == false){
    					uploadCommentFile(path);
    				}
    			}
    		}, 500);
    	} break;
    	}
    }

	
	/**
	 * 处理添加@人的回调数据
	 */
	private void handleSelectAtManBack(Intent data) {
		// The extra maps keys to ContactsDbVo values, and each one becomes a model added to the @
		// view; nothing is added unless the colleague logic instance is available.
		if(data != null){
			@SuppressWarnings("unchecked")
			HashMap<String, Object> choiceContact = (HashMap<String, Object>) data
					.getSerializableExtra("_resultChooice");
			//通过接口获取当前参与成员的列表
			if(ColleagueUtil.newInstancesIColleagueLogic(this) != null && choiceContact != null){
				List<CustomInputAtView.AtUserModel> taskUserVos = contactVO2UserVo(choiceContact);
				if(taskUserVos != null){
					for (CustomInputAtView.AtUserModel userVo : taskUserVos) {
						mCommentInputAtView.addAtUserModel(userVo);
					}
				}
			}
		}
	}

	/**
	 * Builds the list lazily on the first value, so an empty map returns null rather than an empty
	 * list; callers check for null. Each value is cast to ContactsDbVo, so a map with two contacts
	 * gives two models in the map's iteration order.
	 */
	public List<CustomInputAtView.AtUserModel> contactVO2UserVo(
			HashMap<String, Object> contactVOs) {
		List<CustomInputAtView.AtUserModel> taskUserVos = null;
		for (Object object : contactVOs.values()) {
			if (taskUserVos == null) {
				taskUserVos = new ArrayList<CustomInputAtView.AtUserModel>();
			}
			CustomInputAtView.AtUserModel userVo = new CustomInputAtView.AtUserModel();
			userVo.setUserName(((ContactsDbVo) object).getUserName());
			userVo.setUserId(((ContactsDbVo) object).getUserId());
			taskUserVos.add(userVo);
		}
		return taskUserVos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_attachment: {
			// Position 0 opens local files and position 1 the camera; this order must match the
			// entries of task_publish_attachment_array. The menu is dismissed after any choice.
			PopupMenuDialog dialog = new PopupMenuDialog(this, null, null
					, new PopupMenuDialog.OnPopupMenuItemClickListener() {
						@Override
						public void onPopupMenuItemClick(Dialog popupMenuDialog, int position) {
							switch (position) {
							case 0:
								showLocalFiles();
								break;
							case 1:
								startCamera();
								break;
							}
							popupMenuDialog.dismiss();
						}
					}, DialogType.POPUPMENU_DIALOG_MODEL);
			dialog.setDialogLayoutGravity(Gravity.BOTTOM);
			String[] itemNameArray = getResources().getStringArray(com.syrotro.tt.task.R.array.task_publish_attachment_array);
			dialog.setDialogListItemsData(Arrays.asList(itemNameArray),null);
			dialog.show();
		} break;
		}
	}
	

	private void startCamera() {
		// The temp Uri is kept in a field because the camera result arrives later in
		// onActivityResult, which reads it from there.
		mTaskPhotoUri = ImageFileUtils.getImageTempFileUri(this, null);
		IntentUtils.startCamera(this, mTaskPhotoUri, INTENT_REQUEST_CAMERA);
	}

	
	private void showLocalFiles() {
		// An old dialog that is still showing is dismissed before the field is overwritten with a
		// new one.
		if(this.filemanager != null && this.filemanager.isShowing()){
			this.filemanager.dismiss();
		}
		filemanager = new AttachmentsMainDialog(this);
		initDownloadFolder();
		filemanager.setFileManagerInterface(new AttachmentsMainDialog.FileManagerInterface() {
			@Override
			public void onResult(List<String> absolutePathList) {
				// Only the first selected path is uploaded.
				if (ListUtils.isNotNull(absolutePathList) && TextUtils.isEmpty(absolutePathList.get(0)) == false) {
					uploadCommentFile(absolutePathList.get(0));
				}
			}
		});
		filemanager.show();
	}
	
	/**
	 * Wraps the path in a FileInfo with a random id and marks it as an upload, not a download,
	 * then shows the attachment row. The upload starts against the server URL. When it finishes,
	 * the attachment list is replaced by a one-element list, so the last upload to finish is the
	 * only attachment kept. A comment saved before that moment carries no attachment.
	 */
	private void uploadCommentFile(String absolutePath) {
		FileInfo fileInfo = new FileInfo(RandomUtil.getRandomId(), "", absolutePath, 3);
		CommonAttachmentVo mCommonAttachmentVo = AttachmentUtils.fileInfo2CommonAttachmentVo(fileInfo);
		mCommonAttachmentVo.setDownload(false);	
		if(mAttachmentLinear.getVisibility() == View.GONE){
			mAttachmentLinear.setVisibility(View.VISIBLE);
		}
		
		UploadTaskCallback.UploadFinishListener callback = new UploadTaskCallback.UploadFinishListener() {
			@Override
			public void uploadFinish(FileInfo info) {
				List<String> attachmentIds = new ArrayList<String>();
				attachmentIds.add(info.getFileId());
				mTaskComment.setAttachs(attachmentIds);
			}
		};
		mCommonAttachmentVo.setCallback(callback);
		mAttachmentLinear.setData(mCommonAttachmentVo);
		// The upload path is joined to the server URL directly, so the configured URL needs a
		// trailing slash.
		mAttachmentLinear.startUploadFile(fileInfo, TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + "restful/fileUploadController/attachsUpload");
	}
	
	/**
	 * Creates the local folder when it is missing and registers it with AttachmentPresenter
	 * through a static setter; the result of mkdirs is not checked.
	 */
	private void initDownloadFolder() {
		mLocalAttachmentPath = new File(TaskFileUtil.getIsmartPath());
		if (!mLocalAttachmentPath.exists()) {
			mLocalAttachmentPath.mkdirs();
		}
		AttachmentPresenter.setDownloadFolder(mLocalAttachmentPath);
	}
	
	/**
	 * The text is read fresh on each save, so a retry after a failure does not add the reply
	 * prefix twice. In reply mode, a hint H and the text "ok" give the content H followed by "ok".
	 * Empty text is not rejected here. mTaskComment is reused, so a retry keeps the reply id and
	 * any uploaded attachment.
	 */
	private void saveComment() {
		
		String content = mEdtComment.getText().toString();
		
		if (mCurState == COMMENT_REPLY) {//回复功能 需要拼接评论的UI显示 ：@名字：回复内容 
			content = mReplyHint + content;
		}
		
		//塞评论自己的信息
		mTaskComment.setTaskId(mTaskId);
		mTaskComment.setContent(content);
		//设置艾特人的集合
		mTaskComment.setAtUserIds(mCommentInputAtView.getAtUserIdList());
		
		openWaitingDialog(getString(com.pm360.register.R.string.tt_core_loading_hint_text));
		TaskNetAccess.getNetAccess().saveTaskComment(mTaskComment, mNetHandler, SAVE_COMMENT_SUCCESS);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
