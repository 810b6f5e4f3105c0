/*
 * Shows one shared post in detail: its author, text, images, attachment, outside link, vote,
 * praises and comments, and lets the user praise, collect, comment, reply to comments and delete.
 * onCreate reads ids from the intent, binds the views and starts an asynchronous queryShareById on
 * a proxied business object. Every server call is given mHandler and a message code, and
 * handleMessage applies each reply in the same way: it updates the ColleagueShareController
 * singleton, the local mShareNewVo and the adapters, then runs COLLEAGUE_SHARE_DETAIL_UPDATE
 * through MupCommandsCenter. Pull-down reloads the share, and pull-up asks for more comments after
 * the last date already shown. initBC and initHandler must run before the first request, and the
 * operate helper needs the input views that initCommentView binds.
 */
package com.syrotro.tt.colleague;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.expression.data.ExpressionData;
import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;
import com.syrotro.mup.message.view.InputPhizView;
import com.syrotro.mup.message.view.InputPhizView.PhizDialogVisibleChanged;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pm360.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pm360.pulltorefresh.library.PullToRefreshScrollView;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.TextViewUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.mup.widgets.ScrollListView;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.attachment.view.AttachmentItemView;
import com.syrotro.tt.colleague.adapter.ColleagueGridImageAdapter;
import com.syrotro.tt.colleague.adapter.ColleagueShareDetailCommentAdapter;
import com.syrotro.tt.colleague.adapter.ColleagueShareDetailPariseAdapter;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.controller.ColleagueOperatorCallBack;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.colleague.model.ColleagueAttachsVo;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.ColleagueCommentDialogueVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.model.HashTagVo;
import com.syrotro.tt.colleague.model.NewTopicVo;
import com.syrotro.tt.colleague.model.PraiseVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.other.ColleagueOpreateHelper;
import com.syrotro.tt.colleague.other.ColleagueOpreateHelper.CommentIdClass;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;
import com.syrotro.tt.colleague.vote.ShareVoteItem;
import com.syrotro.tt.colleague.vote.ShareVoteLoader;
import com.syrotro.tt.colleague.widget.ColleagueShareOperateDialog;
import com.syrotro.tt.colleague.widget.DelConfirmDialog;
import com.syrotro.tt.colleague.widget.NoScrollGridView;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the send button, the author name and head image, and
 * the anonymous icon. The ColleagueOperatorCallBack methods all forward to mColleagueOpreateHelper
 * together with mHandler and a reply code.
 */
public class ColleagueShareDetailActivity extends ColleagueBaseActivity implements OnClickListener, ColleagueOperatorCallBack, IPushMsgConsumer {

	private static final String TAG = ColleagueShareDetailActivity.class.getSimpleName();

	/**
	 * Codes 1 to 8 tag Handler messages, and handleMessage branches on them, so each value must
	 * stay distinct.
	 */
	private final static int GET_COLLEAGUE_SHARE_DETAIL_LIST = 1;

	private final static int GET_COLLEAGUE_SHARE_DETAIL_MORE_LIST = 2;

	private static final int SET_COLLEAGUE_SHARE_COLLECTION = 3;
	
	private static final int SET_COLLEAGUE_SHARE_COMMENT = 4;
	
	private static final int SET_COLLEAGUE_SHARE_PRAISE = 5;
	
	private static final int SAVE_COLLEAGUE_SHARE_COMMENT = 6;
	
	private static final int DELETE_COLLEAGUE_SHARE = 7;
	
	private static final int DELETE_COLLEAGUE_SHARE_COMMENT = 8;

	public static final String INTENT_TOPICID_KEY = "INTENT_TOPICID_KEY";
	
	public static final String INTENT_SPACEID_KEY = "INTENT_SPACEID_KEY";
	
	public static final String INTENT_COMMENT_ID_KEY = "INTENT_COMMENT_ID_KEY";

	public static final String INTENT_CONTEXT_ID = "INTENT_CONTEXT_ID";

	/**
	 * The share id sent to queryShareById and used to read this share's comments back from the
	 * controller.
	 */
	private String mTopicId;

	private String mDepartmentShareId;

	/**
	 * Id of a comment to scroll to once the comments are first shown. When it is empty the view
	 * stays at the top.
	 */
	private String mCommentId;
	
	private PullToRefreshScrollView mPullRefreshScrollView;

	private ScrollView mScrollView;
	
	private LinearLayout mGlobalLayout;
	
	private LinearLayout mShareLinkLayout;
	
	private ImageView mShareLinkIcon;
	
	private TextView mShareLinkName;
	
	private LinearLayout mPariseLayout;
	
	// 用户头像 名称 分享时间
	private ImageView mHeadImage;

	private TextView mNameText;

	private TextView mColleagueShareDetailFrom;

	private TextView mTimeText;

	private ImageView mOperateBtn;

	private TextView mDelBtn;

	// 正文
	private TextView mContentText;

	private TextView mGlobalBtn;

	private ImageView mSingleImage;

	private GridView mImageGridView;

	private ImageView mArrowIconImage;

	private AttachmentItemView mAttachmentItemView;

	private NoScrollGridView mPraiseGridView;

	/**
	 * Vote views are kept together in one ShareVoteItem. initView fills its view fields and
	 * ShareVoteLoader later fills its content.
	 */
	private ShareVoteItem mShareVoteItem = new ShareVoteItem();

	private LinearLayout mCommentLayout;
	
	private ScrollListView mCommentListView;

	private ColleagueShareDetailCommentAdapter mColleagueShareCommentAdapter;
	
	private ColleagueShareDetailPariseAdapter mColleagueSharePraiseAdapter;

	private ColleagueShareOperateDialog mColleagueShareOperateDialog;

	private DelConfirmDialog mDelDialog;

	private RelativeLayout mLoadingView;

	private TextView mLoadingTopText;

	private IColleagueBC mColleagueBC;

	private ColleagueOpreateHelper mColleagueOpreateHelper;
	
	private LinearLayout mCommentInputLayout;

	private ImageView mInputEditAnonymous;

	/**
	 * Stays null until the first successful detail reply and is replaced on every pull-down
	 * reload. Most handler branches and click listeners read it.
	 */
	private ShareNewVo mShareNewVo;

	private Handler mHandler;

	/**
	 * Share id for a new comment. It is set by commentCallBack or by tapping another user's
	 * comment, and read by both send methods.
	 */
	private String mCommentShareId;
	
	/**
	 * Id of the comment being replied to. It is only set by tapping another user's comment.
	 */
	private String mCommentToCommentId;

	/**
	 * Set just before a comment delete is sent, and read by updateLocalShareNewVo when the reply
	 * arrives.
	 */
	private String mDeleteCommentId;
	
	private Button mInputSendBtn;
	
	/**
	 * Toggled by the anonymous icon, passed with each comment, and reset to false after a comment
	 * is saved.
	 */
	private boolean isAnonymous = false;
	
	private Toolbar mToolbar;

	private InputPhizView mInputPhizView;

	/**
	 * Read from the intent with a default of true, and passed to every controller and helper call.
	 */
	private boolean isColleagueShare;

	private String mCommentReplyUserName;

	/**
	 * Vote context id from the intent. It is used only when the loaded share carries no context id
	 * of its own.
	 */
	private String mContextId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Status-bar translucency is enabled on API 19 and later before super.onCreate and
		// setContentView run. OR-ing the flag in keeps any flags the window already has.
		if (Build.VERSION.SDK_INT >= 19) {
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleague_activity_share_detail_main);
		
		mTopicId = getIntent().getStringExtra(INTENT_TOPICID_KEY);
		// When the extra is missing, the share is treated as a colleague share because of the
		// default true.
		isColleagueShare = getIntent().getBooleanExtra("INTENT_ISCOLLEAGUE_SHARE_KEY", true);
		mDepartmentShareId = getIntent().getStringExtra(INTENT_SPACEID_KEY);
		mCommentId = getIntent().getStringExtra(INTENT_COMMENT_ID_KEY);
		mContextId = getIntent().getStringExtra(INTENT_CONTEXT_ID);
		// Subscribes this activity to the "commoneFlag" and "praiseFlag" push types. onDestroy
		// removes it again.
		registerPullMsg();
		initTitlebar();
		initView();
		initAttachView();
		initOutShareView();
		initCommentView();
		initLoadingView();
		// initBC and initHandler must both come before getColleagueShareDetail, because that
		// request uses mColleagueBC and passes mHandler.
		initBC();
		initHandler();
		getColleagueShareDetail();
		initCommand();
		// The helper is handed the at-view, input layout and edit text, so it can only be built
		// after initCommentView has bound them.
		mColleagueOpreateHelper = new ColleagueOpreateHelper(this, isColleagueShare, false, mColleagueBC, mInputAtView, mCommentInputLayout, mInputEdit,null);
	}

	private void registerPullMsg(){
		PushMsgManager.getInstance().registerPushMsgConsumer("commoneFlag", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("praiseFlag", this);
	}
	
	private void initTitlebar() {
		mToolbar = (Toolbar) findViewById(R.id.colleague_activity_share_detail_main_titlebar);
		mToolbar.setTitle(getString(R.string.colleague_share_detail_title));
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mGlobalLayout = (LinearLayout) findViewById(R.id.colleague_share_detail_global_layout);
		mGlobalLayout.setVisibility(View.GONE);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.colleague_share_detail_scrollview);
		// BOTH mode turns on pull-down, which reloads the share, and pull-up, which appends more
		// comments.
		mPullRefreshScrollView.setMode(Mode.BOTH);
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getColleagueShareDetail();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getMoreColleagueShareDetail();
			}
		});
		
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		
		// Touching the scroll area hides an open comment bar, the emoji panel and the keyboard.
		// Returning false leaves the touch to the ScrollView, so scrolling still works.
		mScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mCommentInputLayout.getVisibility() == View.VISIBLE) {
					mCommentInputLayout.setVisibility(View.GONE);
					mInputPhizView.dismissPhiz();
					SoftKeyboardUtils.hideKeyboard(mInputEdit);
				}
				return false;
			}
		});

		
		mHeadImage = (ImageView) findViewById(R.id.colleague_share_detail_headImage);
		mHeadImage.setOnClickListener(this);
		
		mNameText = (TextView) findViewById(R.id.colleague_share_detail_name);
		mColleagueShareDetailFrom = (TextView) findViewById(R.id.colleague_share_detail_from);
		mNameText.setOnClickListener(this);
		
		mContentText = (TextView) findViewById(R.id.colleague_share_detail_content_text);

		mGlobalBtn = (TextView) findViewById(R.id.colleague_share_detail_global_btn);
		
		mSingleImage = (ImageView) findViewById(R.id.colleague_share_detail_single_imageview);
		mImageGridView = (GridView) findViewById(R.id.colleague_share_detail_gridview);

		mTimeText = (TextView) findViewById(R.id.colleague_share_detail_time);
		mDelBtn = (TextView) findViewById(R.id.colleague_share_detail_deletebtn);
		mOperateBtn = (ImageView) findViewById(R.id.colleague_share_detail_operate_btn);
		
		mArrowIconImage = (ImageView) findViewById(R.id.colleague_share_detail_arrowtitle_icon);

		mPariseLayout = (LinearLayout) findViewById(R.id.colleague_share_detail_praise_result_layout);
		mPraiseGridView = (NoScrollGridView) findViewById(R.id.colleague_share_detail_praise_result_gridview);
		
		mCommentLayout = (LinearLayout) findViewById(R.id.colleague_share_detail_comment_result_layout);
		mCommentListView = (ScrollListView) findViewById(R.id.colleague_share_detail_comment_listview);

		mShareVoteItem.mLLVote = (RelativeLayout) findViewById(R.id.colleague_share_item_share_vote_layout);
		mShareVoteItem.mTVVoteName = (TextView) findViewById(R.id.colleague_share_item_share_vote_name);
		mShareVoteItem.mTVVoteOptions = (TextView) findViewById(R.id.colleague_share_item_share_vote_options);
	}
	
	private void initAttachView() {
		mAttachmentItemView = (AttachmentItemView) findViewById(R.id.colleague_share_detail_attachment);
	}
	
	private void initOutShareView() {
		mShareLinkLayout = (LinearLayout) findViewById(R.id.colleague_share_item_share_link_layout);
		mShareLinkIcon = (ImageView) findViewById(R.id.colleague_share_item_share_link_icon);
		mShareLinkName = (TextView) findViewById(R.id.colleague_share_item_share_link_name);
	}
	
	private void initCommentView() {
		mCommentInputLayout = (LinearLayout) findViewById(R.id.colleague_share_main_comment_layout);
		mInputEdit = (EditText) findViewById(R.id.colleague_share_main_comment_input_edittext);
		mInputEditAnonymous = (ImageView) findViewById(R.id.channels_comment_input_anonymous_icon);
		
		// The send button and anonymous icon route to this activity's onClick.
		mInputSendBtn = (Button) findViewById(R.id.colleague_share_main_comment_input_sendbtn);
		mInputSendBtn.setOnClickListener(this);
		mInputEditAnonymous.setOnClickListener(this);
		initPhiz();
		initAt();
	}

	/**
	 * Only the "qq" expression set is offered. The big-face callback is null and the visibility
	 * callback does nothing.
	 */
	private void initPhiz() {
		mInputPhizView = (InputPhizView) findViewById(R.id.colleague_share_main_comment_input_phizview);
		mInputPhizView.setBackgroundResource(R.drawable.tt_input_smile);
		mInputPhizView.init(this, mInputEdit);
		List<ExpressionTypeInfo> dataList = new ArrayList<ExpressionTypeInfo>();
		dataList.add(ExpressionData.getInstance().getExpressionTypeInfo("qq"));
		mInputPhizView.setExpressionListData(dataList);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.phiz_linearlayout);
		mInputPhizView.setPhizLinearLayout(linearLayout);
		mInputPhizView.setBigFaceCallback(null);
		mInputPhizView.setPhizDialogVisibleChanged(new PhizDialogVisibleChanged() {
			@Override
			public void onVisibleChanged(boolean isShowing) {
			}
		});
	}

	

	/**
	 * The at-view is tied to the edit text and send button. Its callback opens the person picker
	 * only when ColleagueUtil returns a logic instance.
	 */
	private void initAt() {
		mInputAtView = (CustomInputAtView) findViewById(R.id.colleague_share_main_comment_input_at_view);
		mInputAtView.setEditText(mInputEdit);
		mInputAtView.setButton(mInputSendBtn);
		mInputAtView.setAtViewCallback(callback);
	}

	private CustomInputAtView.AtViewCallback callback = new CustomInputAtView.AtViewCallback() {

		@Override
		public void jumpToPage() {
			if (ColleagueUtil.newInstancesIColleagueLogic(ColleagueShareDetailActivity.this) != null) {
				ColleagueJumpUtils.goToSelectPerson(ColleagueShareDetailActivity.this, mDepartmentShareId, isColleagueShare, false, 291, 104);
			}
		}
	};
	
	/**
	 * The loading panel starts hidden while a progress dialog covers the first request. The panel
	 * is reused to show the load-failed text when the share comes back null.
	 */
	private void initLoadingView() {
		mLoadingView = (RelativeLayout) findViewById(R.id.colleague_loading_main_view);
		mLoadingView.setVisibility(View.GONE);
		mLoadingTopText = (TextView) findViewById(R.id.colleague_loading_main_top_textview);
		mLoadingTopText.setText(this.getResources().getString(R.string.colleague_loading_text));
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));
	}

	/**
	 * All server calls go through the proxy instance that AccessServerProxy returns for a new
	 * ColleagueBC, not through ColleagueBC directly.
	 */
	private void initBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		mColleagueBC = (IColleagueBC) proxy.getProxyInstance(new ColleagueBC());
	}

	private void initHandler() {
		// Built in onCreate on the main thread, the Handler binds to the main Looper, so every
		// reply is applied on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog is closed before any branch runs, so every reply, whether
				// success or failure, dismisses it.
				closeProgressDialog();
				Map<String, Object> result = (Map<String, Object>) msg.obj;

				// A reply counts as a success only when the map is present and its
				// "requestStatusCode" is 0. Every other case falls through to the error branch at
				// the end.
				if (result != null && (Integer) result.get("requestStatusCode") == 0) {
					int requestStatusCode = (Integer) result.get("requestStatusCode");
					if (msg.what == GET_COLLEAGUE_SHARE_DETAIL_LIST) {
						// In the detail reply, a null body shows the load-failed panel. Otherwise
						// the share is cached, drawn, and placed as the only entry of a new
						// ColleagueCircleVo set on the controller.
						mShareNewVo = (ShareNewVo) result.get("resultValue");
						if (mShareNewVo == null) {
							mGlobalLayout.setVisibility(View.GONE);
							mLoadingView.setVisibility(View.VISIBLE);
							mLoadingTopText.setText(ColleagueShareDetailActivity.this.getResources().getString(R.string.colleague_load_failed_text));
						}else {
							updateLocalData(mShareNewVo);
							mLoadingView.setVisibility(View.GONE);
							mGlobalLayout.setVisibility(View.VISIBLE);
							handlerColleagueDetailData();
							List<ShareNewVo> shareList = new ArrayList<ShareNewVo>();
							shareList.add(mShareNewVo);
							ColleagueCircleVo departmentShareList = new ColleagueCircleVo();
							departmentShareList.setShareList(shareList);
							ColleagueShareController.getInstance().setDepartmentShareVo(departmentShareList);
						}
						

					}else if (msg.what == GET_COLLEAGUE_SHARE_DETAIL_MORE_LIST) {
						// A paging reply only appends comments; the rest of the share is not
						// redrawn.
						ShareNewVo shareNewVo = (ShareNewVo) result.get("resultValue");
						addLocalComment(shareNewVo);
					}else if (msg.what == SET_COLLEAGUE_SHARE_COLLECTION) {
						// The collection result arrives as a Boolean. It updates the controller,
						// then the local mark that the operate dialog reads the next time it
						// opens.
						boolean isCollection = (Boolean) result.get("resultValue");
						
						ColleagueShareController.getInstance().updateCollectionShareId(isCollection,isColleagueShare);
						mShareNewVo.setCollectionMark(isCollection);
						MupCommandsCenter.execute(ColleagueConst.COLLEAGUE_SHARE_DETAIL_UPDATE);
						if (requestStatusCode == 0) {
							MupCommandsCenter.execute(ColleagueConst.COLLEAGUE_PERSONALCENTER_ADD_COLLECTION);
							ToastUtils.showToast(ColleagueShareDetailActivity.this, isCollection ? getResources().getString(R.string.colleague_collection_success_text) : getResources().getString(R.string.colleague_collection_success_text));
						}else {
							ToastUtils.showToast(ColleagueShareDetailActivity.this, getResources().getString(R.string.colleague_collection_failed_text));
						}
					}else if (msg.what == SET_COLLEAGUE_SHARE_PRAISE) {
						// The praise result arrives as a String and is parsed with
						// Boolean.valueOf, so "true" in any case gives true, and any other text or
						// null gives false.
						String isPraise = (String) result.get("resultValue");
						
						ColleagueShareController.getInstance().updatePraiseShareId(Boolean.valueOf(isPraise),isColleagueShare);
						
						updatePraiseList(Boolean.valueOf(isPraise));
						
						MupCommandsCenter.execute(ColleagueConst.COLLEAGUE_SHARE_DETAIL_UPDATE);
						if (requestStatusCode != 0) {
							ColleagueJumpUtils.showCommonToast(ColleagueShareDetailActivity.this, mHandler, R.drawable.colleague_load_failed_icon, getResources().getString(R.string.colleague_commit_failed_text), 1);
						}
					}else if (msg.what == SAVE_COLLEAGUE_SHARE_COMMENT) {
						// The send button, disabled in onClick, is enabled again on every save
						// reply.
						mInputSendBtn.setEnabled(true);
						mInputPhizView.dismissPhiz();

						if (requestStatusCode == 0) {
							
							mCommentInputLayout.setVisibility(View.GONE);

							mInputEdit.setText("");
							
							ColleagueCommentDialogueVo dialogueVo = (ColleagueCommentDialogueVo) result.get("resultValue");

							// The at-user names must be read before mInputAtView.clearData runs
							// below, or the saved comment would lose its mentions.
							List<String> atUserNameList = ColleagueUtil.getAtUserNameList(mInputAtView);
							ColleagueShareController.getInstance().addCommentVo(dialogueVo,isColleagueShare,atUserNameList);
							
							// The comment list is redrawn from the controller, which now holds the
							// new comment, not from mShareNewVo.
							updateAdapter();

							mInputAtView.clearData();

							isAnonymous = false;

							mInputEditAnonymous.setImageResource(R.drawable.colleague_anonymous_icon_1);
							
							SoftKeyboardUtils.hideKeyboard(mInputEdit);
							
							MupCommandsCenter.execute(ColleagueConst.COLLEAGUE_SHARE_DETAIL_UPDATE);
						}else {
							
							ColleagueJumpUtils.showCommonToast(ColleagueShareDetailActivity.this, mHandler, R.drawable.colleague_load_failed_icon, getResources().getString(R.string.colleague_commit_failed_text), 1);
						}
					}else if (msg.what == DELETE_COLLEAGUE_SHARE) {
						// After delShareByShareId, the id of the deleted share is read from the
						// controller and broadcast. A successful delete closes the page.
						String isDelete = (String) result.get("resultValue");
						
						ColleagueShareController.getInstance().delShareByShareId(Boolean.valueOf(isDelete),isColleagueShare);
						
						Object[] obj = new Object[1];
						obj[0] = ColleagueShareController.getInstance().getDeleteShareId();
						// The deleted share id is read back from the controller after
						// delShareByShareId and passed on as the only argument of
						// COLLEAGUE_SHARE_DETAIL_PERSONALCENTER_DELETE.
						MupCommandsCenter.execute(ColleagueConst.COLLEAGUE_SHARE_DETAIL_PERSONALCENTER_DELETE, obj);
						MupCommandsCenter.execute(ColleagueConst.COLLEAGUE_SHARE_DETAIL_UPDATE);
						
						if (requestStatusCode != 0) {
							
							ColleagueJumpUtils.showCommonToast(ColleagueShareDetailActivity.this, mHandler, R.drawable.colleague_load_failed_icon, getResources().getString(R.string.colleague_commit_failed_text), 1);
						}else {
							finish();
						}
					}else if (msg.what == DELETE_COLLEAGUE_SHARE_COMMENT) {
						// Deleting a comment removes it in the controller and from mShareNewVo's
						// list by mDeleteCommentId, then the adapter reloads from the controller.
						String isDelete = (String) result.get("resultValue");
						
						ColleagueShareController.getInstance().delCommentVo(Boolean.valueOf(isDelete),isColleagueShare);
						
						updateLocalShareNewVo();
						updateAdapter();

						MupCommandsCenter.execute(ColleagueConst.COLLEAGUE_SHARE_DETAIL_UPDATE);
						
						if (requestStatusCode != 0) {
							ColleagueJumpUtils.showCommonToast(ColleagueShareDetailActivity.this, mHandler, R.drawable.colleague_load_failed_icon, getResources().getString(R.string.colleague_commit_failed_text), 1);
						}
					}
				}else {
					// On failure, the refresh spinner is stopped for the two load codes and the
					// send button is enabled again. A non-empty resultValue is shown as the error
					// text.
					if (msg.what == GET_COLLEAGUE_SHARE_DETAIL_LIST || msg.what == GET_COLLEAGUE_SHARE_DETAIL_MORE_LIST) {
						mPullRefreshScrollView.onRefreshComplete();
					} else if (msg.what == SAVE_COLLEAGUE_SHARE_COMMENT) {
						mInputSendBtn.setEnabled(true);
					}
					String errorInfo = null;
					if (result != null) {
						errorInfo = (String) result.get("resultValue");
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(ColleagueShareDetailActivity.this, errorInfo);
					}
				}
			}
		};
	}

	/**
	 * Praising adds the current user at index 0, so the newest praiser shows first. Unpraising
	 * keeps every entry whose user id differs from the current user; for example [A, me, B]
	 * becomes [A, B].
	 */
	private void updatePraiseList(boolean isPraise) {
		
		mShareNewVo.setPraiseMark(isPraise);
		
		if (isPraise) {
			PraiseVo praise = new PraiseVo();
			praise.setUserId(ColleagueUtil.getUserId());
			praise.setUserName(ColleagueUtil.getUserName());
			praise.setUserPic(ColleagueUtil.getUserPicId());
			
			if (ListUtils.isNull(mShareNewVo.getPraiseVoList())) {				
				List<PraiseVo> praiseVoList = new ArrayList<PraiseVo>();
				praiseVoList.add(praise);

				mShareNewVo.setPraiseVoList(praiseVoList);
			}else {
				mShareNewVo.getPraiseVoList().add(0, praise);				
			}
		}else {
			List<PraiseVo> resultList = new ArrayList<PraiseVo>();
			for (PraiseVo praise : mShareNewVo.getPraiseVoList()) {
				if (!ColleagueUtil.getUserId().equals(praise.getUserId())) {
					resultList.add(praise);
				}
			}
			// The same list object is cleared and refilled rather than replaced, so an adapter
			// already holding this list sees the change.
			mShareNewVo.getPraiseVoList().clear();
			mShareNewVo.getPraiseVoList().addAll(resultList);
		}
		
		// The adapter is created here when the share had no praises at load time, since
		// handlerColleagueDetailData only builds it for a non-empty list.
		if (mColleagueSharePraiseAdapter == null) {
			mColleagueSharePraiseAdapter = new ColleagueShareDetailPariseAdapter(this, mShareNewVo.getPraiseVoList());
			mPraiseGridView.setAdapter(mColleagueSharePraiseAdapter);
		}else {
			mColleagueSharePraiseAdapter.setDataList(mShareNewVo.getPraiseVoList());
		}
		
		mPraiseGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PraiseVo praiseVo = mShareNewVo.getPraiseVoList().get(position);
				ColleagueJumpUtils.goToColleaguePersonCenter(ColleagueShareDetailActivity.this, praiseVo.getUserId(), isColleagueShare);
			}
		});
		
		if (ListUtils.isNotNull(mShareNewVo.getPraiseVoList())) {
			mPariseLayout.setVisibility(View.VISIBLE);
		}else {
			mPariseLayout.setVisibility(View.GONE);
		}

		// The notify call is posted, so it runs after the current message has finished changing
		// the list and visibility.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mColleagueSharePraiseAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The attachment download command re-shows the first attachment one second later. The null
	 * check covers a command that arrives before the share has loaded.
	 */
	private void initCommand(){
		MupCommandsCenter.register(ColleagueConst.COLLEAGUE_SHAREDETAIL_ATTACHMENT_DOWNLOAD_UPDATE, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				if (mHandler != null) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mShareNewVo != null && ListUtils.isNotNull(mShareNewVo.getAttachs())) {
								showAttachLayout(mShareNewVo.getAttachs().get(0));
							}
						}
					}, 1000);
				}
			}
		});
	}
	
	/**
	 * Requests the share with a null date, which means the first page, and asks for 20 comments.
	 */
	private void getColleagueShareDetail() {
		mColleagueBC.queryShareById(mTopicId, null, 20, mHandler, GET_COLLEAGUE_SHARE_DETAIL_LIST);
	}
	
	/**
	 * The date of the last comment in the adapter is used as the paging cursor. Without an adapter
	 * the date is null, as in the first request, but the reply is handled as a paging reply.
	 */
	private void getMoreColleagueShareDetail() {

		Date lastDate = null;
		if (mColleagueShareCommentAdapter != null) {
			lastDate = mColleagueShareCommentAdapter.getLastDate();
		}
		mColleagueBC.queryShareById(mTopicId, lastDate,20, mHandler, GET_COLLEAGUE_SHARE_DETAIL_MORE_LIST);
	}
	
	/**
	 * The share is added to the controller before its comments are synced there. Later controller
	 * reads, such as getCommentListByShareId, depend on this.
	 */
	private void updateLocalData(ShareNewVo item) {
		ColleagueShareController.getInstance().addShareNewVo(item);
		ColleagueShareController.getInstance().updateLocalComment(item,isColleagueShare);
	}
	
	/**
	 * Draws every part of mShareNewVo into the views. Each pull-down reload calls it again, and at
	 * its end it stops the refresh spinner.
	 */
	private void handlerColleagueDetailData() {
		// The default head drawable serves as the placeholder and the error image for the Picasso
		// load, and as the image itself when the share has no picture id.
		Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(this, mShareNewVo.getCreateUserName(), "", TAG);
		if (!TextUtils.isEmpty(mShareNewVo.getCreateUserPicId())) {
			String path = LoadImageUtils.getUserHeadPicUrl(mShareNewVo.getCreateUserPicId(),null);
			PicassoImageLoader.load(ColleagueShareDetailActivity.this, path, defaultDrawable, defaultDrawable, mHeadImage);
		}else {
			mHeadImage.setImageDrawable(defaultDrawable);
		}
		mNameText.setText(mShareNewVo.getCreateUserName());
		if(!TextUtils.isEmpty(mShareNewVo.getSpaceName())){
			mColleagueShareDetailFrom.setVisibility(View.VISIBLE);
			mColleagueShareDetailFrom.setText(Html.fromHtml(ColleagueUtil.getSpaceFromText(mShareNewVo.getSpaceName())));
		}
		if (StringUtils.isEmptyWithTrim(mShareNewVo.getShareInfo())) {
			mContentText.setText("");
			mContentText.setVisibility(View.GONE);
		}else {
			// Emoji codes in the text become face images. Mention links are added afterwards, and
			// hashtag handling then works on the same TextView.
			mContentText.setText(ExpressionFaceUtils.textToFace(mShareNewVo.getShareInfo(), ColleagueShareDetailActivity.this));
			mContentText.setVisibility(View.VISIBLE);
			mContentText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ColleagueJumpUtils.showCopyDialog(ColleagueShareDetailActivity.this, mShareNewVo
							.getShareInfo());
					return true;
				}
			});
			TextViewUtils.extractMention2Link(mContentText, new TextViewUtils.UrlSpanClickListener() {
				@Override
				public void startBrowser(Context context, String url) {
					ColleagueJumpUtils.startBrowser(context, url);
				}
			});
		}

		//话题解析
		List<HashTagVo> hashTagVoList = mShareNewVo.getHashTagVos();
		if(ListUtils.isNotNull(hashTagVoList)) {
			ColleagueUtil.handleTopicContent(mContentText, mShareNewVo);
		}

		// Image count picks the grid shape. 1 image gives 1 column, 2 or 3 give one row, 4 gives 2
		// by 2 in small squares, 5 or 6 give 3 columns with small height, and 7 or more give 3
		// columns in big squares. mSingleImage stays hidden in every case.
		mGlobalBtn.setVisibility(View.GONE);
		if (mShareNewVo.getTopicBlob()!= null) {
			if (mShareNewVo.getTopicBlob().size() == 0) {// 无图片
				mImageGridView.setVisibility(View.GONE);
				mSingleImage.setVisibility(View.GONE);
			} else if (mShareNewVo.getTopicBlob().size() == 1) { // 单图
				mImageGridView.setAdapter(new ColleagueGridImageAdapter(this,mShareNewVo.getTopicBlob(), false));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageGridView.getLayoutParams();
				lp.width = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
				lp.height = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
				mImageGridView.setLayoutParams(lp);
				mImageGridView.setNumColumns(1);
				mImageGridView.setVisibility(View.VISIBLE);
				mSingleImage.setVisibility(View.GONE);
			} else if(mShareNewVo.getTopicBlob().size() == 2) { // 2图
				mImageGridView.setAdapter(new ColleagueGridImageAdapter(this,mShareNewVo.getTopicBlob(), false));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageGridView.getLayoutParams();
				lp.width = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
				lp.height = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
				mImageGridView.setLayoutParams(lp);
				mImageGridView.setNumColumns(2);
				mImageGridView.setVisibility(View.VISIBLE);
				mSingleImage.setVisibility(View.GONE);
			}else if(mShareNewVo.getTopicBlob().size() == 3) { // 3图
				mImageGridView.setAdapter(new ColleagueGridImageAdapter(this,mShareNewVo.getTopicBlob(), false));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageGridView.getLayoutParams();
				lp.width = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
				lp.height = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_column_width);
				mImageGridView.setLayoutParams(lp);
				mImageGridView.setNumColumns(3);
				mImageGridView.setVisibility(View.VISIBLE);
				mSingleImage.setVisibility(View.GONE);
			}else if (mShareNewVo.getTopicBlob().size() == 4) { // 4图
				mImageGridView.setAdapter(new ColleagueGridImageAdapter(this,mShareNewVo.getTopicBlob(), false));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageGridView.getLayoutParams();
				lp.width = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
				lp.height = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
				mImageGridView.setLayoutParams(lp);
				mImageGridView.setNumColumns(2);
				mImageGridView.setVisibility(View.VISIBLE);
				mSingleImage.setVisibility(View.GONE);
			}else if (mShareNewVo.getTopicBlob().size() == 5 || mShareNewVo.getTopicBlob().size() == 6) {// 5图 6图
				mImageGridView.setAdapter(new ColleagueGridImageAdapter(this,mShareNewVo.getTopicBlob(), false));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageGridView.getLayoutParams();
				lp.width = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
				lp.height = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_small_width);
				mImageGridView.setLayoutParams(lp);
				mImageGridView.setNumColumns(3);
				mImageGridView.setVisibility(View.VISIBLE);
				mSingleImage.setVisibility(View.GONE);
			}else { // 7图以上
				mImageGridView.setAdapter(new ColleagueGridImageAdapter(this,mShareNewVo.getTopicBlob(), false));
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageGridView.getLayoutParams();
				lp.width = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
				lp.height = this.getResources().getDimensionPixelSize(R.dimen.colleague_share_gridview_big_width);
				mImageGridView.setLayoutParams(lp);
				mImageGridView.setNumColumns(3);
				mImageGridView.setVisibility(View.VISIBLE);
				mSingleImage.setVisibility(View.GONE);
			}

			// Tapping a grid image opens the preview on that image's position within the list of
			// all images in the share.
			mImageGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ColleagueJumpUtils.goToPhotoPreview(ColleagueShareDetailActivity.this, view, ColleagueUtil.attachsToStringList(mShareNewVo.getTopicBlob()), position, true);
				}
			});
		} else {
			mImageGridView.setVisibility(View.GONE);
			mSingleImage.setVisibility(View.GONE);
		}
		
		// Only the first attachment is shown, even when the share has several.
		if (ListUtils.isNotNull(mShareNewVo.getAttachs())) {
			showAttachLayout(mShareNewVo.getAttachs().get(0));
		}else {
			mAttachmentItemView.setVisibility(View.GONE);
		}

		// The link block is filled only when a URL is present. Otherwise it keeps whatever
		// visibility the layout gives it.
		if (mShareNewVo.getOutShareUrl() != null) {
			showOutShareLayout(mShareNewVo.getOutShareUrl(),mShareNewVo.getOutShareTitle(),mShareNewVo.getOutSharePicId());
		}

		mTimeText.setText(TimeUtils.dayConverTimeForColleagueShare(mShareNewVo.getCreateTime().getTime()));

		// Only the author of the share sees the delete button, and a delete is sent only after the
		// confirm dialog's button is pressed.
		if (mShareNewVo.getCreateUserId().equals(ColleagueUtil.getUserId())) {
			mDelBtn.setVisibility(View.VISIBLE);
			mDelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDelDialog = new DelConfirmDialog(ColleagueShareDetailActivity.this,
							getResources().getString(R.string.colleague_document_deldialog_deltitle),
							getResources().getString(R.string.colleague_document_deldialog_btn),
							new OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteCallBack(mShareNewVo.getShareTopicid());
							mDelDialog.dismiss();
						}
					},0);
					mDelDialog.setCanceledOnTouchOutside(true);
					if (!mDelDialog.isShowing()) {
						mDelDialog.show();
					}
				}
			});
		} else {
			mDelBtn.setVisibility(View.GONE);
		}
		// The operate button's position on screen is passed along so the popup can be placed next
		// to it.
		mOperateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				mOperateBtn.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				
				showColleagueShareOperateDialog(mShareNewVo,x, y);
			}
		});

		// The arrow is hidden in both branches. Praise and comment blocks are each built only when
		// their list is non-empty.
		if (ListUtils.isNull(mShareNewVo.getCommentVoList()) && ListUtils.isNull(mShareNewVo.getPraiseVoList())) {
			mArrowIconImage.setVisibility(View.GONE);
			mPariseLayout.setVisibility(View.GONE);
			mCommentLayout.setVisibility(View.GONE);
		}else {
			mArrowIconImage.setVisibility(View.GONE);
			
			if (ListUtils.isNull(mShareNewVo.getPraiseVoList())) {
				mPariseLayout.setVisibility(View.GONE);
			}else {
				
				List<PraiseVo> praiseList = mShareNewVo.getPraiseVoList();
				
				mColleagueSharePraiseAdapter = new ColleagueShareDetailPariseAdapter(this, praiseList);
				mPraiseGridView.setAdapter(mColleagueSharePraiseAdapter);
				mPraiseGridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						PraiseVo praiseVo = mShareNewVo.getPraiseVoList().get(position);
						ColleagueJumpUtils.goToColleaguePersonCenter(ColleagueShareDetailActivity.this, praiseVo.getUserId(), isColleagueShare);
					}
				});
				
				mPariseLayout.setVisibility(View.VISIBLE);
			}
			
			if (ListUtils.isNull(mShareNewVo.getCommentVoList())) {
				mCommentLayout.setVisibility(View.GONE);
			}else {
				
				mColleagueShareCommentAdapter = new ColleagueShareDetailCommentAdapter(this, mShareNewVo.getCommentVoList(), true);
				mCommentListView.setAdapter(mColleagueShareCommentAdapter);
				
				// The target comment's index is found now. The scroll is posted, so smoothScrollTo
				// runs after the ScrollView has laid out its new content.
				final int requestFocusItem = getRequestFocusItemPos();
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						int requestFocusHeight = getRequestFocusHeight(requestFocusItem);
						mScrollView.smoothScrollTo(0, requestFocusHeight);
					}
				});
				
				mCommentLayout.setVisibility(View.VISIBLE);
			}

		}

		// Tapping another user's comment sets up a reply. The helper returns the ids, and the edit
		// text's tag keeps the target user id for onClick. Taps on your own comments do nothing.
		mCommentListView.setOnItemClickListener(new OnItemClickListener() {
			
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mColleagueShareCommentAdapter != null && ListUtils.isNotNull(mColleagueShareCommentAdapter.getDataList())) {
					final CommentVo clickVo = mColleagueShareCommentAdapter.getDataList().get(position);
					if (!clickVo.getCommentUserId().equals(ColleagueUtil.getUserId())) {
						mCommentReplyUserName = clickVo.getCommentUserName();
						CommentIdClass commentIdClass = mColleagueOpreateHelper.onCommentCallBack(clickVo,mHandler,false);
						mInputEdit.setTag(clickVo.getCommentUserId());
						mCommentShareId = commentIdClass.getCommentShareId();
						mCommentToCommentId = commentIdClass.getCommentToCommentId();
					}
				}
			}
		});

		// A long press on another user's comment offers copy, and on your own comment asks to
		// confirm a delete. Returning true consumes the press so the click listener does not also
		// fire.
		mCommentListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(mColleagueShareCommentAdapter != null && ListUtils.isNotNull(mColleagueShareCommentAdapter.getDataList())) {
					final CommentVo longClickVo = mColleagueShareCommentAdapter.getDataList().get(position);
					if (!longClickVo.getCommentUserId().equals(ColleagueUtil.getUserId())) {
						ColleagueJumpUtils.showCopyDialog(ColleagueShareDetailActivity.this, longClickVo
								.getCommentContent());
					}else {
						mDelDialog = new DelConfirmDialog(ColleagueShareDetailActivity.this,
								getResources().getString(R.string.colleague_document_deldialog_deltitle),
								getResources().getString(R.string.colleague_document_deldialog_btn),
								new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (longClickVo.getCommentUserId().equals(ColleagueUtil.getUserId())) {
									mDeleteCommentId =  longClickVo.getTopicItemId();
									onDeleteCommentCallBack(longClickVo);
								}
								mDelDialog.dismiss();

							}
						},0);
						mDelDialog.setCanceledOnTouchOutside(true);
						if (!mDelDialog.isShowing()) {
							mDelDialog.show();
						}
					}
					return true;
				}
				return false;
			}
		});

		// The share's own context id wins, and the intent's id is only a fallback. The vote block
		// shows only for a vote share when some context id is present.
		String contextId = !TextUtils.isEmpty(mShareNewVo.getContextId()) ? mShareNewVo.getContextId() : mContextId;
		if (!TextUtils.isEmpty(contextId) && mShareNewVo.getShareType() == NewTopicVo.SHARE_TYPE_VOTE) {
			ShareVoteLoader.getInstance().loadVote(contextId, mShareVoteItem, -111);
			mShareVoteItem.mLLVote.setVisibility(View.VISIBLE);
			final String voteContextId = contextId;
			mShareVoteItem.mLLVote.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ColleagueJumpUtils.openVote(ColleagueShareDetailActivity.this, voteContextId);
				}
			});
		} else {
			mShareVoteItem.mLLVote.setVisibility(View.GONE);
		}

		// Stops the pull-down spinner after the redraw. Failed loads stop it in the handler
		// instead.
		mPullRefreshScrollView.onRefreshComplete();
	}
	
	/**
	 * Scans every adapter item and keeps the last index whose topic item id equals mCommentId.
	 * With no match, or an empty mCommentId, it returns 0, and the view then scrolls to the top.
	 */
	private int getRequestFocusItemPos() {
		int requestFocusItem = 0;
		for (int i = 0;i < mColleagueShareCommentAdapter.getCount();i++) {
			Object obj = mColleagueShareCommentAdapter.getItem(i);
			if (obj instanceof CommentVo) {
				CommentVo commentVo = (CommentVo) obj;
				if (!TextUtils.isEmpty(mCommentId) && commentVo.getTopicItemId().equals(mCommentId)) {
					requestFocusItem = i;
				}
			}
		}
		return requestFocusItem;
	}
	
	/**
	 * Adds up the measured heights of the items before the target, with both measure specs
	 * unspecified, then adds (i - 1) dividers. For example, target 3 with heights 100, 120 and 80
	 * and divider 2 gives 300 + 2 * 2 = 304. The result is an offset from the top of the comment
	 * list.
	 */
	private int getRequestFocusHeight(int requestFocusItem) {
		int requestFocusHeight = 0;
		ListAdapter listAdapter = mCommentListView.getAdapter();
		int i;
		if (listAdapter != null) {
			for (i = 0;i < requestFocusItem && i < listAdapter.getCount();i++) {
				View listItem = listAdapter.getView(i, null, mCommentListView);
				listItem.measure(0, 0);
				requestFocusHeight += listItem.getMeasuredHeight();
			}
			if (i >= 1) {
				requestFocusHeight += mCommentListView.getDividerHeight() * (i - 1);
			}
		}
		return requestFocusHeight;
	}
	
	private void showAttachLayout(final ColleagueAttachsVo attachVo ) {
		mAttachmentItemView.setVisibility(View.VISIBLE);
		mAttachmentItemView.setData(ColleagueUtil.parseToCommonAttachment(attachVo));
 }
	
	/**
	 * Any pending Picasso load into the icon is cancelled first, so an older request cannot
	 * overwrite the new icon.
	 */
	private void showOutShareLayout(final String outShareUrl,final String outShareTitle,final String outSharePicId) {
		PicassoImageLoader.cancel(this, mShareLinkIcon);
		mShareLinkName.setText(outShareTitle);
		if (!TextUtils.isEmpty(outSharePicId)) {
			String path = LoadImageUtils.getImageUrl(outSharePicId, null);
			PicassoImageLoader.load(this, path, R.drawable.colleague_item_link_icon, R.drawable.colleague_item_link_icon, mShareLinkIcon);			
		}else {
			mShareLinkIcon.setImageResource(R.drawable.colleague_item_link_icon);
		}
		
		mShareLinkLayout.setVisibility(View.VISIBLE);
		mShareLinkLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openLink(outShareUrl);
			}
		});
	}
	
	protected void openLink(String url) {
		if (url.startsWith("addGroup://")) {
			String groupTopicId = url.substring("addGroup://".length());
			ColleagueUtil.joinGroup(this, groupTopicId);
		}else {
			ColleagueJumpUtils.startOutBrowserUrl(this, url);
		}
	}
	
	/**
	 * Appends a page of older comments. The pull-up spinner is stopped even when the page is
	 * empty.
	 */
	private void addLocalComment(ShareNewVo shareNewVo) {
		
		if (ListUtils.isNotNull(shareNewVo.getCommentVoList())) {
			mColleagueShareCommentAdapter.addDataList(shareNewVo.getCommentVoList());
			mColleagueShareCommentAdapter.notifyDataSetChanged();			
		}
		mPullRefreshScrollView.onRefreshComplete();
	}

	/**
	 * Posted to the handler, this rebuilds the comment list from the controller's list for
	 * mTopicId. If there is no adapter yet, one is created and the view scrolls to the top. An
	 * empty list hides the comment block.
	 */
	private void updateAdapter() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<CommentVo> list = ColleagueShareController.getInstance().getCommentListByShareId(mTopicId,isColleagueShare);
				if (ListUtils.isNull(list)) {
					mCommentLayout.setVisibility(View.GONE);
				}else {

					if (mColleagueShareCommentAdapter == null) {
						mColleagueShareCommentAdapter = new ColleagueShareDetailCommentAdapter(ColleagueShareDetailActivity.this, list, true);
						mCommentListView.setAdapter(mColleagueShareCommentAdapter);
						mScrollView.smoothScrollTo(0, 0);
					}
					
					mColleagueShareCommentAdapter.setDataList(list);
					mColleagueShareCommentAdapter.notifyDataSetChanged();

					mCommentLayout.setVisibility(View.VISIBLE);

				}
			}
		});
	}
	
	/**
	 * Builds a new list without the comment whose id is mDeleteCommentId, and sets it on
	 * mShareNewVo. It does nothing before the share has loaded.
	 */
	private void updateLocalShareNewVo() {
		List<CommentVo> result = new ArrayList<CommentVo>();
		if (mShareNewVo != null && mShareNewVo.getCommentVoList() != null) {
			for (CommentVo item : mShareNewVo.getCommentVoList()) {
				if (!mDeleteCommentId.equals(item.getTopicItemId())) {
					result.add(item);
				}
			}
			mShareNewVo.setCommentVoList(result);
		}
	}

	/**
	 * The three listeners in the popup send collect, comment and praise for the share, and the two
	 * marks set how the popup shows the current state. Gravity is top-left, so x and y count from
	 * the screen's top-left. Each is turned into dip, 246 or 34 is subtracted, and the result is
	 * turned back into px.
	 */
	private void showColleagueShareOperateDialog(final ShareNewVo item,int x,int y) {
		mColleagueShareOperateDialog = new ColleagueShareOperateDialog(this, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				collectionCallBack(item.getShareTopicid());
				mColleagueShareOperateDialog.dismiss();
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commentCallBack(item.getShareTopicid());
				mColleagueShareOperateDialog.dismiss();
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				praiseCallBack(item.getShareTopicid());
				mColleagueShareOperateDialog.dismiss();
			}
		}, item.isCollectionMark(), item.isPraiseMark());
		Window win = mColleagueShareOperateDialog.getWindow();
		WindowManager.LayoutParams params =win.getAttributes(); 
		params.gravity = Gravity.LEFT | Gravity.TOP;
		int dimenx = DisplayUtils.px2dip(this, x);
		int dimeny = DisplayUtils.px2dip(this, y);
		params.x = DisplayUtils.dip2px(this, dimenx - 246);
		params.y = DisplayUtils.dip2px(this, dimeny - 34);
		win.setAttributes(params);
		mColleagueShareOperateDialog.setCanceledOnTouchOutside(true);
		if (mColleagueShareOperateDialog != null && !mColleagueShareOperateDialog.isShowing()) {
			mColleagueShareOperateDialog.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Trimmed text that is not blank is sent. It goes as a reply whenever the hint does not
		// contain the default comment hint, and as a new comment otherwise. The send button stays
		// disabled until the save reply arrives.
		if (v.getId() == R.id.colleague_share_main_comment_input_sendbtn) {
			String commentStr = mInputEdit.getText().toString().trim();
			if (!StringUtils.isEmptyWithTrim(commentStr)) {				
				if (!mInputEdit.getHint().toString().contains(this.getResources().getString(R.string.colleague_share_comment_edittext_hint))) {
					String commentReplyUserId = (String)mInputEdit.getTag();
					sendCommentToComment(commentStr, commentReplyUserId);
				}else {
					sendComment(commentStr);					
				}
				mInputSendBtn.setEnabled(false);
			}
		} else if (v.getId() == R.id.colleague_share_detail_name || v.getId() == R.id.colleague_share_detail_headImage) {

			// When someone else posted the share anonymously, tapping the author shows a hint
			// instead of opening the profile.
			if (mShareNewVo.isAnonymous() && !mShareNewVo.getCreateUserId().equals(ColleagueUtil.getUserId())) {

				ToastUtils.showToast(this, R.string.colleague_str_use_anonymous_hint);
			}else {

				ColleagueJumpUtils.goToColleaguePersonCenter(ColleagueShareDetailActivity.this, mShareNewVo.getCreateUserId(), isColleagueShare);
			}

		} else if (v.getId() == R.id.channels_comment_input_anonymous_icon) {
			// Each tap flips anonymity and switches both the hint and the icon to match.
			isAnonymous = !isAnonymous ? true : false;
			if (isAnonymous) {
				mInputEdit.setHint(getString(R.string.colleague_str_start_anonymous_hint));
				mInputEditAnonymous.setImageResource(R.drawable.colleague_anonymous_icon_2);
			}else {
				mInputEdit.setHint(getString(R.string.colleague_share_comment_edittext_hint));
				mInputEditAnonymous.setImageResource(R.drawable.colleague_anonymous_icon_1);
			}
		}	
	}
	
	/**
	 * The comment goes to mCommentShareId, which commentCallBack or a comment tap sets beforehand.
	 */
	private void sendComment(String comment) {
		ColleagueCommentDialogueVo item = ColleagueUtil.sendComment(comment, isColleagueShare,false, mCommentShareId, mInputAtView.getAtUserIdList(), isAnonymous);
		mColleagueBC.saveDialogueVoNew(item, mHandler, SAVE_COLLEAGUE_SHARE_COMMENT);
	}

	/**
	 * The reply target is rebuilt from the edit text's tag, mCommentReplyUserName and
	 * mCommentToCommentId, all set when a comment was tapped.
	 */
	private void sendCommentToComment(String comment,String userId) {
		CommentVo commentVo = new CommentVo();
		commentVo.setCommentUserId(userId);
		commentVo.setCommentUserName(mCommentReplyUserName);
		commentVo.setTopicItemId(mCommentToCommentId);
		ColleagueCommentDialogueVo item = ColleagueUtil.sendCommentToComment(comment, commentVo ,isColleagueShare,false, mCommentShareId,mCommentToCommentId, mInputAtView.getAtUserIdList(), isAnonymous);
		mColleagueBC.saveDialogueVoNew(item, mHandler, SAVE_COLLEAGUE_SHARE_COMMENT);
	}
	
	@Override
	public void collectionCallBack(String shareId) {
		mColleagueOpreateHelper.collectionCallBack(shareId, mHandler, SET_COLLEAGUE_SHARE_COLLECTION,false);
	}

	@Override
	public void commentCallBack(String shareId) {
		// The share id returned by the helper is kept for the next sendComment.
		CommentIdClass commentIdClass = mColleagueOpreateHelper.commentCallBack(shareId, mHandler,false);
		mCommentShareId = commentIdClass.getCommentShareId();
	}

	@Override
	public void praiseCallBack(String shareId) {
		mColleagueOpreateHelper.praiseCallBack(shareId, mHandler, SET_COLLEAGUE_SHARE_PRAISE,false);
	}
	
	@Override
	public void deleteCallBack(String shareId) {
		mColleagueOpreateHelper.deleteCallBack(shareId, mHandler, DELETE_COLLEAGUE_SHARE,false);
	}
	
	/**
	 * The reply arrives as DELETE_COLLEAGUE_SHARE_COMMENT and relies on mDeleteCommentId having
	 * been set first.
	 */
	public void onDeleteCommentCallBack(CommentVo commentVo) {
		mColleagueOpreateHelper.onDeleteCommentCallBack(commentVo, mHandler, DELETE_COLLEAGUE_SHARE_COMMENT,false);
	}


	/**
	 * A message no earlier consumer has handled is stored in the controller, and the count is
	 * updated. Both adapters are then redrawn, and true is returned every time.
	 */
	@Override
	public boolean handlePushMsg(PushMsgVo msg,String pushType,boolean isHandle){
		if (!isHandle) {
			ColleagueShareController.getInstance().addPushMsg(msg);
			ColleagueShareController.getInstance().updateLocalMsgCount(this);
		}
		if (mColleagueShareCommentAdapter != null) {
			mColleagueShareCommentAdapter.notifyDataSetChanged();
		}
		if (mColleagueSharePraiseAdapter != null) {
			mColleagueSharePraiseAdapter.notifyDataSetChanged();
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all pending callbacks also drops the delayed attachment refresh. Setting
		// mHandler to null makes the command registered in initCommand skip any later call.
		PushMsgManager.getInstance().removePushMsgConsumer(this);

		closeProgressDialog();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
