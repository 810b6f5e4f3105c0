/*
 * Shows the comment thread of one channel topic item and lets the user post, delete and praise,
 * keeping other screens in step through commands. Intent extras give the topic id and display
 * flags. Every server call goes through an IChannelBC proxy, whose results come back as Messages
 * to mHandler and are routed by their what code to one handle method. Comment pages are fetched by
 * number into simpleVo: the first page replaces it and later pages are appended, and the adapter
 * is fed from its comment list. Push messages of the comment type add matching comments at the
 * top, and a successful post, delete or praise fires commands so other pages can update.
 */
package com.syrotro.tt.channels.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.expression.data.ExpressionData;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;
import com.syrotro.mup.message.view.InputPhizView;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.channels.R;
import com.syrotro.tt.channels.bc.ChannelBC;
import com.syrotro.tt.channels.bc.IChannelBC;
import com.syrotro.tt.channels.global.TTChannelsCommandIds;
import com.syrotro.tt.channels.utils.PraiseUtil;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemSimpleVo;
import com.syrotro.tt.channels.vo.PraiseVo;
import com.syrotro.tt.contacts.vo.UserVo;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered with PushMsgManager in onCreate and removed in onDestroy. handlePushMsg is its push
 * callback, and onClick serves the praise row, topic bar and send button.
 */
public class ChannelCommentMainActivity extends TTCoreBaseActivity implements View.OnClickListener, IPushMsgConsumer{

	/**
	 * Request code that onActivityResult checks before reloading the comments from page 1.
	 */
	private static final int REQUEST_COMMENT = 1;
	private static final int PAGE_SIZE = 10;
	/**
	 * Number of the last page requested, with 0 meaning none yet. loadComments pre-increments it,
	 * so the first request asks for page 1.
	 */
	private int curPage;
	/**
	 * What codes handed to IChannelBC together with mHandler. Each result comes back under the
	 * same code, and mHandler picks its handle method by that code.
	 */
	private static final int HANDLER_GET_CHANNEL_COMMENT_LIST = 1001;
	private static final int HANDLER_SUBMIT_CHANNEL_COMMENT = 1002;
	private static final int HANDLER_DELETE_CHANNEL_COMMENT = 1003;
	private final int SET_PRAISE_FINISH = 1004;

	public static final String INTENT_TOPICITEMNAME_KEY = "topicItemName";
	public static final String INTENT_TOPICITEMID_KEY = "topicItemId";
	public static final String INTENT_GROUPID_KEY = "groupId";
	public static final String INTENT_ISNEED_TOPICNAME_DISPLAY_KEY = "isNeedTopicNameDisplay";
	public static final String INTENT_COMMENT = "Comment";
	public static final String INTENT_ISNEED_OPEN_COMMENT_EDIT = "isNeedOpenCommentEdit";
	private Boolean mIsDisplayTopicName = false;
	private Boolean mIsOpenCommentEdit = false;
	/**
	 * Adapter index of the comment last tapped, set by the item listener and read by the delete
	 * dialog, the delete commands and removeComment. It stays -1 until a row is tapped.
	 */
	private int selectedPos = -1;
	/**
	 * Flipped by the anonymous icon and copied into each new comment in submitComment.
	 */
	private boolean mIsAnonymous;

	//param 
	private Context mContext;
	private Dialog mConfirmDeleteCommentDialog;
	private IChannelBC mChannelBC;
	private ProgressDialog mProgressDialog;

	//widget
	private LinearLayout mChannelTopicBar;
	private RelativeLayout mChannelPraiseBar;
	private RelativeLayout mChannelListViewArea;
	private PullToRefreshListView mChannelCommentList;
	private EditText mEtInput;
	private Button mBtnSend;
	private InputPhizView mInputPhizView;
	private CustomInputAtView mInputAtView;
	private Handler mHandler;
	private TextView mChannelTopic;
	private LinearLayout mPraiseLinear;
	private TextView mPraiseCount;
	private View mNodataView;
	private ChannelItemCommentVo mChannelItemComment;

	//adapter
	private ChannelCommentAdapter mAdapter;
	private GridView mPraiseMenGridView;
	private ChannelCommentPraiseManAdapter mPraiseManAdapter;

	//data
	private ChannelItemSimpleVo simpleVo;
	private String mChannelTopicItemId;
	private String mChannelTopicName;
	private String mGroupId;
	/**
	 * Praise users currently shown in the grid, already trimmed by getScreenSuitableList. A tap at
	 * or past its size opens the ranking screen.
	 */
	private List<PraiseVo> mCurPraiseUserList;

	//打开订阅详情页面广播
	private static final String TT_CHANNELS_INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_ACTION = "tt_channels_intent_broadcast_open_channels_topic_details_action";
	private static final String TT_CHANNELS_INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_TOPIC_ID = "tt_channels_intent_broadcast_open_channels_topic_details_params_topic_id";
	private static final String TT_CHANNELS_INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_TOPIC_TITLE = "tt_channels_intent_broadcast_open_channels_topic_details_params_topic_title";
	private static final String TT_CHANNELS_INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_CHANNELS_ID = "tt_channels_intent_broadcast_open_channels_topic_details_params_channels_id";

	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_comment_main_activity);
		mContext = this;
		// getData must run before initWidget, because initAt wires the @ mention input only when
		// mGroupId from the intent is non-null.
		getData();
		initView();
		initWidget();
		setWidgetListener();
		setData();
		// The proxy must exist before loadComments issues the first page request. The spinner
		// opened in initDialog is closed by the list handler or by the failure branch of mHandler.
		initBC();
		loadComments();
		initDialog();
		initCommand();
		// Both push types are routed to handlePushMsg, which acts only on channelComment. The
		// consumer is removed in onDestroy.
		PushMsgManager.getInstance().registerPushMsgConsumer("channelComment", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("pushChannelItem", this);
	}

	private void initView() {
		initTitleView();
	}

	private void initTitleView() {
		mToolbar = (Toolbar) findViewById(R.id.channels_comment_titlebar);
		mToolbar.setTitle("评论");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.tt_channels_titlebar_back_arrow_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWidget() {
		mChannelTopicBar = (LinearLayout) findViewById(R.id.channel_comment_main_topicbar);
		mChannelPraiseBar = (RelativeLayout) findViewById(R.id.channel_comment_main_praise_rela);
		mChannelListViewArea = (RelativeLayout) findViewById(R.id.channel_comment_main_listview_rela);
		mChannelCommentList = (PullToRefreshListView) findViewById(R.id.channel_comment_main_list);
		// Mode BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the
		// next page; see mChannelCommentListRefreshListener.
		mChannelCommentList.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new ChannelCommentAdapter(this);
		mChannelCommentList.setAdapter(mAdapter);
		mEtInput = (EditText) findViewById(R.id.channels_comment_input);
		mIvAnonymousIcon = (ImageView) findViewById(R.id.channels_comment_input_anonymous_icon);
		mIvAnonymousIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag and swaps the hint and icon to match. The toast appears only when
				// switching anonymous mode on.
				ChannelCommentMainActivity.this.mIsAnonymous = !ChannelCommentMainActivity.this.mIsAnonymous;
				if(mIsAnonymous){
					mEtInput.setHint(getString(R.string.str_start_anonymous_hint));
					mIvAnonymousIcon.setImageResource(R.drawable.colleague_share__anonymous_2);
					ToastUtils.showToast(mContext, getString(R.string.str_choose_anonymous_hint));
				}else{
					mEtInput.setHint(getString(R.string.knowledge_colleague_share_comment_edittext_hint));
					mIvAnonymousIcon.setImageResource(R.drawable.colleague_share__anonymous_1);
				}
			}
		});
		mBtnSend = (Button) findViewById(R.id.channel_comment_main_send);
		initPhiz();
		initAt();
		mPraiseMenGridView = (GridView) findViewById(R.id.channel_comment_main_disabled_gridview);
		mPraiseManAdapter = new ChannelCommentPraiseManAdapter(this);
		mPraiseMenGridView.setAdapter(mPraiseManAdapter);
		mPraiseLinear = (LinearLayout) findViewById(R.id.channel_comment_main_praise_linear);
		mPraiseCount = (TextView) findViewById(R.id.channel_comment_main_praise_count);
		mNodataView = findViewById(R.id.layout_nodata);
	}

	private ImageView mIvAnonymousIcon;

	/**
	 * 表情组件
	 */
	private void initPhiz(){
		mInputPhizView = (InputPhizView) findViewById(R.id.channel_item_detail_comment_dialog_phiz);
		mInputPhizView.setBackgroundResource(R.drawable.tt_input_smile);
		// The phiz view inserts chosen expressions into mEtInput. It is given a single expression
		// set and no big-face callback.
		mInputPhizView.init(this, mEtInput);
		List<ExpressionTypeInfo> dataList = new ArrayList<ExpressionTypeInfo>();
		dataList.add(ExpressionData.getInstance().getExpressionTypeInfo("qq"));
		mInputPhizView.setExpressionListData(dataList);
		mInputPhizView.setPhizLinearLayout((LinearLayout) findViewById(R.id.phiz_linearlayout));
		mInputPhizView.setBigFaceCallback(null);
	}

	/**
	 * @人功能
	 */
	private void initAt() {
		mInputAtView = (CustomInputAtView)findViewById(R.id.channel_item_detail_comment_dialog_at);
		// Without a group id the at view is left unwired. handleGetChannelCommentList calls initAt
		// again once the first page supplies a group id, so this wiring can run a second time.
		if(mGroupId != null){
			mInputAtView.setEditText(mEtInput);
			mInputAtView.setButton(mBtnSend);
			mInputAtView.setAtViewCallback(callback);
		}		
	}

	private CustomInputAtView.AtViewCallback callback = new CustomInputAtView.AtViewCallback() {
		@Override
		public void jumpToPage() {
			if(TextUtils.isEmpty(mGroupId)){
			}
		}
	};

	private void initCommand() {
		// This command adds a picked user as an @ mention. obj[0] must be a UserVo. The command
		// is unregistered in onDestroy.
		MupCommandsCenter.register(TTChannelsCommandIds.RESULT_SELECTED_AT_USER, new IMupCommand(){

			@Override
			public void execute(Object[] obj) {
				if(obj == null || obj.length <=0){
					return;
				}
				UserVo userVo = (UserVo) obj[0];
				CustomInputAtView.AtUserModel atUserModel = new CustomInputAtView.AtUserModel();
				atUserModel.setUserId(userVo.getUserId());
				atUserModel.setUserName(userVo.getUserName());
				mInputAtView.addAtUserModel(atUserModel);
			}

		});
	}
	
	private void unRegisterCommand() {
		MupCommandsCenter.unRegister(TTChannelsCommandIds.RESULT_SELECTED_AT_USER);
	}
	
	/**
	 * Touches that no child view consumed hide the soft keyboard. The event counts as handled only
	 * when some view has focus and the keyboard was actually hidden.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		View focusView = getCurrentFocus();
		return focusView != null && imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);  
	}

	private void setWidgetListener() {
		mPraiseLinear.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		mChannelCommentList.setOnRefreshListener(mChannelCommentListRefreshListener);
		mChannelCommentList.setOnItemClickListener(mChannelCommentItemClickListener);
		// Hides the keyboard as soon as a finger goes down on the list. Returning false leaves
		// scrolling and item clicks to the list itself.
		mChannelCommentList.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {  
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					SoftKeyboardUtils.hideKeyboard(v);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					break;
				}
				case MotionEvent.ACTION_UP: {
					break;
				}
				}
				return false;
			}  
		});  

		mPraiseMenGridView.setOnItemClickListener(mPraiseMenItemClickListener);

		// The handler is created in onCreate, so it runs on the main thread and its branches may
		// touch views. The result map carries requestStatusCode, with 0 meaning success, and
		// resultValue, whose type depends on the request.
		mHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// The send button is re-enabled before the status check, so it recovers whether
				// the save succeeded or failed.
				if(msg.what == HANDLER_SUBMIT_CHANNEL_COMMENT){
					mBtnSend.setEnabled(true);
				}
				Map<String, Object> result = (Map<String, Object>)msg.obj;
				// A null map leaves the code at 0, but the success branch also requires a non-null
				// map, so null takes the failure path with no toast.
				int requestStatusCode = 0;
				if (result != null){
					requestStatusCode = (Integer)result.get("requestStatusCode");
				}

				if(result != null &&requestStatusCode == 0){
					switch (msg.what) {
					case HANDLER_GET_CHANNEL_COMMENT_LIST: {
						mChannelPraiseBar.setVisibility(View.VISIBLE);
						mChannelListViewArea.setVisibility(View.VISIBLE);
						if(mIsDisplayTopicName){
							mChannelTopicBar.setVisibility(View.VISIBLE);
						}
						handleGetChannelCommentList((Map<String, Object>)msg.obj);
						// The click is posted so it runs after the list update. The flag is
						// cleared so the comment input opens only once, after the first successful
						// load.
						mEtInput.post(new Runnable() {
							@Override
							public void run() {
								if(mIsOpenCommentEdit){
									mEtInput.performClick();
									mIsOpenCommentEdit = false;
								}
							}
						});

						break;
					}
					case HANDLER_SUBMIT_CHANNEL_COMMENT: {
						handleSubmitChannelComment((Map<String, Object>)msg.obj);
						break;
					}
					case HANDLER_DELETE_CHANNEL_COMMENT: {
						handleDeleteChannelComment((Map<String, Object>)msg.obj);
						break;
					}
					case SET_PRAISE_FINISH:
						handlePraise((Map<String, Object>)msg.obj);
						break;
					default:
						break;
					}
				} else {
					// On failure the praise bar is hidden, the spinner and refresh indicator are
					// stopped, and resultValue is shown as the error text, cast to String.
					mChannelPraiseBar.setVisibility(View.GONE);
					closeProgressDialog();
					mChannelCommentList.onRefreshComplete();
					if(msg.what == SET_PRAISE_FINISH){
						mPraiseLinear.setClickable(true);
					}
					if (result != null){
						String failedTxt = (String)result.get("resultValue");
						ToastUtils.showToast(ChannelCommentMainActivity.this, failedTxt);
					}
				}
			}
		};
	}

	protected void handleSubmitChannelComment(
			Map<String, Object> result) {
		if (result != null){
			// Here resultValue is a Boolean, and null counts as failure.
			Boolean res = (Boolean)result.get("resultValue");
			if (res != null && res){
				mEtInput.setText("");
				Toast.makeText(this, R.string.channel_item_detail_comment_submit_success, Toast.LENGTH_SHORT).show();
				mInputAtView.clearData();
				SoftKeyboardUtils.hideKeyboard(mEtInput);
				// After a successful post the list reloads from page 1 so the new comment comes
				// back from the server. Other pages then get the add commands carrying the comment
				// built in submitComment.
				reloadComment();
				sendCommandToAddCommentInPreviousPages();
			}else{
				Toast.makeText(this, R.string.channel_item_detail_comment_submit_failure, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void handleDeleteChannelComment(Map<String, Object> result) {
		if (result != null){
			Boolean res = (Boolean)result.get("resultValue");
			if (res != null && res){
				Toast.makeText(this, R.string.channel_item_detail_comment_delete_success, Toast.LENGTH_SHORT).show();
				// The commands go out before removeComment, because
				// sendCommandToDeleteCommandInPreviousPages reads the row after selectedPos, which
				// must still be in the adapter.
				sendCommandToDeleteCommandInPreviousPages();
				removeComment();
			}else{
				Toast.makeText(this, R.string.channel_item_detail_comment_delete_failure, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void handlePraise(Map<String, Object> result) {
		if(result != null){
			// Only the success branch of mHandler calls this, so the code is already 0 here.
			int requestStatusCode = (Integer)result.get("requestStatusCode");
			if(requestStatusCode == 0 ){
				String resultValue = (String)result.get("resultValue");
				// resultValue is parsed as an int. A value of 1 leads to setNotPraised and 0 to
				// setPraised; any other number leaves the praise display unchanged.
				int value = Integer.parseInt(resultValue);

				//取消赞
				if(value == 1){
					setNotPraised();
				}else if(value == 0){
					//点赞
					setPraised();
				}
			}
		}
		// This re-enables the praise control that clickPraise disabled. The failure branch in
		// mHandler re-enables it itself.
		mPraiseLinear.setClickable(true);
	}

	private void reloadComment() {
		// With curPage at 0, loadComments requests page 1, and that page's response replaces
		// simpleVo.
		curPage = 0;
		loadComments();
	}

	private void removeComment() {
		mAdapter.removeItem(selectedPos);
	}

	private void sendCommandToAddCommentInPreviousPages() {
		// The channel list and the item detail screen get the same array: the topic id, then the
		// comment just saved.
		Object[] objArray = new Object[]{mChannelTopicItemId, mChannelItemComment};
		MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_COMMENT_ADD, objArray);
		MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_COMMENT_ADD, objArray);
	}

	private void sendCommandToDeleteCommandInPreviousPages() {
		// When the row at index 0 is deleted, the flag is set and the comment sent along becomes
		// the next row, or null if it was the only row. For example, deleting index 0 of three
		// rows sends the row at index 1. For any other index, mChannelItemComment keeps whatever
		// value it already holds.
		boolean isLastCommentDelete = false;
		if(selectedPos == 0){
			isLastCommentDelete = true;
			if(mAdapter.getCount() > 1){
				mChannelItemComment = (ChannelItemCommentVo)mAdapter.getItem(selectedPos + 1);
			}else{
				mChannelItemComment = null;
			}
		}
		Object[] objArray = new Object[]{mChannelTopicItemId, mChannelItemComment, isLastCommentDelete};
		MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_COMMENT_DELETE, objArray);
		MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_COMMENT_DELETE, objArray);
	}

	private AdapterView.OnItemClickListener mChannelCommentItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The code treats list positions as one ahead of adapter indices, so position 1 maps
			// to adapter item 0. Only the comment's own author gets the delete dialog.
			selectedPos = position-1;
			ChannelItemCommentVo comment = (ChannelItemCommentVo)mAdapter.getItem(selectedPos);
			if(comment.getCommentUserId().equals(TTCoreUserInfo.getInstance().getUserId())){
				//显示删除确认对话框
				mConfirmDeleteCommentDialog.show();
			}
		}
	};

	private void getData() {
		// startActivity passes no topic name or group id. In that case both stay null here until
		// the first page response fills them in.
		mChannelTopicName = getIntent().getStringExtra(INTENT_TOPICITEMNAME_KEY);
		mChannelTopicItemId = getIntent().getStringExtra(INTENT_TOPICITEMID_KEY);
		mGroupId = getIntent().getStringExtra(INTENT_GROUPID_KEY);
		mIsDisplayTopicName = getIntent().getBooleanExtra(INTENT_ISNEED_TOPICNAME_DISPLAY_KEY, false);
		mIsOpenCommentEdit = getIntent().getBooleanExtra(INTENT_ISNEED_OPEN_COMMENT_EDIT, false);
	}

	private void setData() {
	}

	private void initTitleText() {
		// The topic bar is shown and wired only when the intent asked for the topic name. A null
		// name leaves the text as it is.
		if(mIsDisplayTopicName){
			mChannelTopicBar.setVisibility(View.VISIBLE);
			mChannelTopicBar.setOnClickListener(this);
			mChannelTopic = (TextView) findViewById(R.id.channel_comment_main_topic);
			if(mChannelTopicName != null){
				mChannelTopic.setText(mChannelTopicName);
			}
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mChannelCommentListRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts at page 1. Pull-up leaves curPage alone, so loadComments asks for
			// the page after it.
			curPage = 0;
			loadComments();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadComments();
		}
	};

	protected void handleGetChannelCommentList(Map<String, Object> result) {
		ChannelItemSimpleVo currentSimpleVo = (ChannelItemSimpleVo)result.get("resultValue");

		if(currentSimpleVo != null){
			// Page 1 replaces simpleVo and refreshes the title, group and praise data. Later pages
			// append only comments not already held, with equals decided through contains. An
			// empty later page undoes the increment: with curPage 3 and no rows it drops back to
			// 2, and the next pull-up asks for page 3 again.
			if(curPage == 1){
				simpleVo = currentSimpleVo;
				if(!TextUtils.isEmpty(currentSimpleVo.getTopicItemTitle())){
					mChannelTopicName = currentSimpleVo.getTopicItemTitle();
					initTitleText();
				}
				if(!TextUtils.isEmpty(currentSimpleVo.getGroupId())){
					mGroupId = currentSimpleVo.getGroupId();
					initAt();
				}
				handlerPraiseData(currentSimpleVo);
			} else {
				List<ChannelItemCommentVo> currentGetCommentList = currentSimpleVo.getCommentVoList();
				if(currentGetCommentList != null && currentGetCommentList.size() != 0){
					//去除重复结果
					for(int i = 0 ; i < currentGetCommentList.size() ;){
						ChannelItemCommentVo comment = currentGetCommentList.get(i);
						if(simpleVo.getCommentVoList().contains(comment)){
							currentGetCommentList.remove(i);
						}else{
							i++;
						}
					}
					//成功
					simpleVo.getCommentVoList().addAll(currentGetCommentList);
				}else{
					Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
					curPage--;
				}
			}
			// When the held list has comments, this shows them, updates the topic bar, stops the
			// spinner and returns early. Otherwise the no-data view appears and the shared ending
			// below stops the spinner.
			List<ChannelItemCommentVo> commentList = simpleVo.getCommentVoList();
			if(ListUtils.isNotNull(commentList)){
				mNodataView.setVisibility(View.GONE);
				mAdapter.setData(commentList);
				mAdapter.notifyDataSetChanged();
				if(mIsDisplayTopicName){
					mChannelTopicBar.setVisibility(View.VISIBLE);
					mChannelTopicBar.setOnClickListener(this);
					mChannelTopic = (TextView) findViewById(R.id.channel_comment_main_topic);
					mChannelTopic.setText(mChannelTopicName);
				}else{
					mChannelTopicBar.setVisibility(View.GONE);
				}
				mChannelCommentList.onRefreshComplete();
				closeProgressDialog();
				return;
			}else{
				mNodataView.setVisibility(View.VISIBLE);
			}
		}else {
			// A null response shows the no-data view only on the first page. On later pages the
			// comments already on screen stay.
			if(curPage == 1){
				mNodataView.setVisibility(View.VISIBLE);
			}
		}
		
		mChannelCommentList.onRefreshComplete();
		closeProgressDialog();
	}

	private AdapterView.OnItemClickListener mPraiseMenItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(!ListUtils.isNull(mCurPraiseUserList)){
				// Positions at or past the size of the shown list open the ranking screen with the
				// topic id. This needs simpleVo, so nothing opens before the first page loads.
				if(position >= mCurPraiseUserList.size() && simpleVo != null){
					Intent intent = new Intent(ChannelCommentMainActivity.this, ChannelPraiseRankActivity.class);
					intent.putExtra("TOPIC_ID", mChannelTopicItemId);
					startActivity(intent);
				}else{
					PraiseVo vo = mCurPraiseUserList.get(position);
				}
			}
		}
	};

	private void handlerPraiseData(ChannelItemSimpleVo simpleVo) {
		// The label shows the server's praise count with a suffix only when there are praise
		// users; otherwise the grid keeps its previous data. The selected state follows
		// havePraised either way.
		if (ListUtils.isNotNull(simpleVo.getPraiseUserList())){
			mCurPraiseUserList = getScreenSuitableList(simpleVo.getPraiseUserList());
			mPraiseManAdapter.setData(mCurPraiseUserList);
			mPraiseManAdapter.notifyDataSetChanged();
			mPraiseCount.setText(simpleVo.getPraiseCount() + "赞");
		}else{
			mPraiseCount.setText("点赞");
		}
		mPraiseCount.setSelected(simpleVo.havePraised());
	}

	private void initBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		// Every call in this activity goes through the proxy AccessServerProxy builds around a
		// ChannelBC, typed as IChannelBC.
		mChannelBC = (IChannelBC)proxy.getProxyInstance(new ChannelBC());
	}

	private void loadComments() {
		// Until a page has loaded into simpleVo, every request restarts at page 1. For example, a
		// failed first load followed by a pull-up asks for page 1 again, not page 2.
		if(simpleVo == null){
			curPage = 0;
		}
		mChannelBC.queryChannelItemCommentList(mChannelTopicItemId, ++curPage, PAGE_SIZE, mHandler, HANDLER_GET_CHANNEL_COMMENT_LIST);
	}

	private void initDialog() {
		// The confirm dialog is built once and reused for every delete. The spinner shown here
		// stays up until a list result or a failure reaches mHandler.
		mConfirmDeleteCommentDialog = new CommonConfirmDialog(this, "确定删除该评论？", "取消", "确定", dialogBtnListener);
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));
	}

	private CommonConfirmDialog.OnClickButtonListener dialogBtnListener = new CommonConfirmDialog.OnClickButtonListener() {
		@Override
		public void onClickConfirm() {
			// Deletes the row at selectedPos once confirmed; cancelling does nothing.
			deleteCommentById(selectedPos);
		}

		@Override
		public void onClickCancel() {
		}
	};
	private void deleteCommentById(int selectedPos) {
		ChannelItemCommentVo comment = (ChannelItemCommentVo)mAdapter.getItem(selectedPos);
		mChannelBC.deleteChannelItemComment(comment.getCommonId(), mChannelTopicItemId, mHandler, HANDLER_DELETE_CHANNEL_COMMENT);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(R.id.channel_comment_main_praise_linear == viewId){
			clickPraise();
		}else if(R.id.channel_comment_main_topicbar == viewId){
			//点击话题图标或者文本
			Intent intent = new Intent(TT_CHANNELS_INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_ACTION);
			// The topic bar sends a local broadcast with the topic id, title and group id to any
			// receiver registered for that action.
			intent.putExtra(TT_CHANNELS_INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_TOPIC_ID, mChannelTopicItemId);
			intent.putExtra(TT_CHANNELS_INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_TOPIC_TITLE, mChannelTopicName);
			intent.putExtra(TT_CHANNELS_INTENT_BROADCAST_OPEN_CHANNELS_TOPIC_DETAILS_PARAMS_CHANNELS_ID, mGroupId);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}else if(R.id.channel_comment_main_send == viewId){
			submitComment();
		}  
	}

	private void submitComment() {
		String content = mEtInput.getText().toString();
		// Whitespace-only input is rejected with a toast. Accepted text is HTML-escaped, and the
		// send button stays disabled until mHandler receives the save result.
		if(content != null && content.trim().length() > 0){
			//使用Html转码存库
			content = StringUtils.escapeHTMLTags(content);
			SoftKeyboardUtils.hideKeyboard(this);
			mBtnSend.setEnabled(false);
			// The comment is kept in mChannelItemComment so the add commands can pass it on after
			// a successful save.
			mChannelItemComment = new ChannelItemCommentVo();
			mChannelItemComment.setTopicItemId(mChannelTopicItemId);
			mChannelItemComment.setContent(content);
			mChannelItemComment.setCommentUserId(TTCoreUserInfo.getInstance().getUserId());
			mChannelItemComment.setCommentUserName(TTCoreUserInfo.getInstance().getUserName());
			mChannelItemComment.setAtUserList(mInputAtView.getAtUserIdList());
			mChannelItemComment.setAnonymous(mIsAnonymous);
			mChannelBC.saveChannelItemComment(mChannelItemComment, mHandler, HANDLER_SUBMIT_CHANNEL_COMMENT);
		}else {
			Toast.makeText(this, R.string.channel_item_detail_comment_dialog_content_empty, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled here, and in that case super is not called. A REQUEST_COMMENT
		// result reloads from page 1.
		if(resultCode!= RESULT_OK){
			super.onActivityResult(requestCode, resultCode, data);
		}else{
			switch (requestCode) {
			case REQUEST_COMMENT: {
				curPage = 0;
				loadComments();
				break;
			}
			default:
				break;
			}
		}
	}

	private void clickPraise() {
		// The praise row stays disabled until the result arrives, so repeated taps cannot send a
		// second request. handlePraise or the failure branch of mHandler re-enables it.
		mPraiseLinear.setClickable(false);
		mChannelBC.setChannelItemPraise(mChannelTopicItemId, mHandler, SET_PRAISE_FINISH);
	}

	private void setPraised(){
		// PraiseUtil updates simpleVo and the count label. The grid is then rebuilt from
		// simpleVo's praise users, and the list and detail screens each get a command with the
		// topic id.
		PraiseUtil.setPraised(simpleVo, mPraiseCount);
		notifyPraiseManGridView();
		MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_PRAISE, new Object[]{mChannelTopicItemId});
		MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_PRAISE, new Object[]{mChannelTopicItemId});
	}

	private void setNotPraised(){
		PraiseUtil.setNotPraised(simpleVo, mPraiseCount);
		notifyPraiseManGridView();
		MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_CANCEL_PRAISE, new Object[]{mChannelTopicItemId});
		MupCommandsCenter.execute(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_CANCEL_PRAISE, new Object[]{mChannelTopicItemId});
	}

	private void notifyPraiseManGridView() {
		// Re-trims the grid after every praise change. An empty praise list leaves
		// mCurPraiseUserList null.
		mCurPraiseUserList = getScreenSuitableList(simpleVo.getPraiseUserList());
		mPraiseManAdapter.setData(mCurPraiseUserList);
		mPraiseManAdapter.notifyDataSetChanged();
	}

	/**
	 * This trims the list to the number of 60dp cells that fit across the grid, minus one slot.
	 * Tapping any position at or past the list size opens the praise ranking screen. For example,
	 * with a 720px width and 60dp = 180px, num is 4 and at most 3 users are kept. getWidth() is 0
	 * before layout, which gives num 0, and the list is then returned whole.
	 */
	private List<PraiseVo> getScreenSuitableList(List<PraiseVo> mPraiseUserList) {
		if(ListUtils.isNull(mPraiseUserList)){
			// A null or empty list returns null and leaves the grid's visibility unchanged.
			mPraiseUserList = null;
		}else{
			mPraiseMenGridView.setVisibility(View.VISIBLE);
			int parentWidthPx = mPraiseMenGridView.getWidth();
			int perWidthDip = 60;
			int perWidthPx = DisplayUtils.dip2px(this, perWidthDip);
			int num = parentWidthPx/perWidthPx;
			// When the list is shorter than num-1 it is returned whole; for example, two users
			// with num 4 are both kept. A trimmed result is a subList view backed by the list
			// passed in.
			if(num > 0 && num-1 <= mPraiseUserList.size()) {
				mPraiseUserList = mPraiseUserList.subList(0,num-1);
			}
		}
		return mPraiseUserList;
	}

	@Override
	protected void onDestroy() {
		// Pending mHandler messages are dropped and the field is nulled. The confirm dialog is
		// dismissed only if it is showing, and the @ user command is unregistered.
		PushMsgManager.getInstance().removePushMsgConsumer(this);
		if(mHandler != null ){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		closeProgressDialog();
		if(mConfirmDeleteCommentDialog != null && mConfirmDeleteCommentDialog.isShowing()){
			mConfirmDeleteCommentDialog.dismiss();
			mConfirmDeleteCommentDialog = null;
		}
		
		unRegisterCommand();
		super.onDestroy();
	}

	@Override
	public boolean handlePushMsg(PushMsgVo msg, String pushType, boolean isHandle) {
		boolean res = false;
		// Only channelComment pushes are read, and pushType must be non-null. The extras are
		// parsed as JSON into a comment, which goes to the top of the adapter when its topic id
		// matches. Returning true reports the push as consumed.
		if(msg != null && msg.getExtras() != null && pushType.equals("channelComment")){
			ChannelItemCommentVo commentVo = JSON.parseObject(msg.getExtras().toString(), ChannelItemCommentVo.class);
			if(commentVo.getTopicItemId().equals(mChannelTopicItemId)){
				mAdapter.addDataBegin(commentVo);
				res = true;
			}
		}
		return res;
	}
	
	/**
	 * Starts the screen with only the topic id and the topic-name flag. The name and group id then
	 * come from the first page response.
	 */
	public static void startActivity(Context context, String channelTopicItemId) {
		Intent intent = new Intent(context, ChannelCommentMainActivity.class);
		intent.putExtra(INTENT_TOPICITEMID_KEY, channelTopicItemId);
		intent.putExtra(INTENT_ISNEED_TOPICNAME_DISPLAY_KEY, true);
		context.startActivity(intent);
	}
	
	public void openProgressDialog(String msg){
		// Any spinner already showing is dismissed first, so at most one is held at a time.
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
	}

	public void closeProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
