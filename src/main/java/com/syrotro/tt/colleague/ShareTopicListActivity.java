/*
 * Shows a paged list of colleague shares filtered by a hashtag topic, a department's colleague
 * circle or a department bulletin board, and lets the user comment, reply, praise, collect and
 * delete from the list. The intent flags read in onCreate pick the mode, and load and loadMore
 * choose one of three IColleagueBC queries from it, asking 10 items per page. Every request
 * carries mHandler and a message code; the reply lands in handleMessage, which updates the page
 * held by the ColleagueShareTopicController singleton and then refreshes the adapter from that
 * shared page. Setup order matters: the toolbar exists before its title is set, and the business
 * proxy and handler exist before the first load. onDestroy drops pending messages and clears the
 * controller's page.
 */
package com.syrotro.tt.colleague;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.expression.data.ExpressionData;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;
import com.syrotro.mup.message.view.InputPhizView;
import com.syrotro.mup.pullloadmore.recyclerview.PullLoadMoreRecyclerView;
import com.syrotro.mup.pullloadmore.recyclerview.RecyclerViewOnScroll;
import com.syrotro.mup.utils.ImageFileUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.adapter.ColleagueShareRecycleViewAdapter;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.controller.ColleagueOperatorCallBack;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.colleague.controller.ColleagueShareTopicController;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.ColleagueCommentDialogueVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.other.ColleagueOpreateHelper;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Receives list actions from the adapter through ColleagueOperatorCallBack and CommentCallBack,
 * forwards them to ColleagueOpreateHelper, and handles every server reply in the handler built by
 * initHandler.
 */
public class ShareTopicListActivity extends ColleagueBaseActivity implements
		View.OnClickListener, ColleagueOperatorCallBack, ColleagueShareRecycleViewAdapter.CommentCallBack {

	// 发表评评论
	private LinearLayout mCommentInputLayout;
	private Toolbar mToolbar;
	private IColleagueBC mColleagueBC;
	/**
	 * Receives the replies to all server requests, dispatched on msg.what; it is created in
	 * initHandler and nulled in onDestroy.
	 */
	private Handler mHandler;
	private ColleagueShareRecycleViewAdapter mColleagueShareAdapter;
	private PullLoadMoreRecyclerView mListView;

	// 是否有更多数据
	private boolean hasMore = true;
	private View mLoadingView;
	private TextView mLoadingTopText;
	// 是否正在加载
	private boolean isLoading;
	private FloatingActionButton mFABtn;
	/**
	 * Starts false, so the first showFloatingBtn call animates the button in; hide and show act
	 * only when this flag changes.
	 */
	private boolean isFloatBtnShow = false;
	/**
	 * Each request passes one of these codes as the what of its reply, and handleMessage branches
	 * on it.
	 */
	private static final int GET_COLLEAGUE_SHARE_DEFAULT_LIST = 1;// 打开同事圈，查询第一页数据
	private static final int GET_COLLEAGUE_SHARE_MORE_LIST = 2;// 加载更多
	private static final int SET_COLLEAGUE_SHARE_COLLECTION = 3;// 收藏某条同事分享
	private static final int SET_COLLEAGUE_SHARE_COMMENT = 4;// 评论某条同事分享
	private static final int SET_COLLEAGUE_SHARE_PRAISE = 5;// 赞某条同事分享
	private static final int SAVE_COLLEAGUE_SHARE_COMMENT = 6;// 发表评论
	private static final int DELETE_COLLEAGUE_SHARE = 7;// 删除同事分享
	private static final int DELETE_COLLEAGUE_SHARE_COMMENT = 8;// 删除评论

	/**
	 * Read in onCreate with a default of true, so a launch without this extra runs in topic mode.
	 */
	public static final String INTENT_ISCOLLEAGUE_SHARE_KEY = "INTENT_ISCOLLEAGUE_SHARE_KEY";
	public static final String INTENT_DEPARTMENT_TITLE_KEY = "INTENT_DEPARTMENT_TITLE_KEY";
	public static final String INTENT_DEPARTMENT_SHAREID_KEY = "INTENT_DEPARTMENT_SHAREID_KEY";
	public static final String INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY = "INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY";
	public static final String INTENT_TOPIC_STRING="INTENT_TOPIC_STRING";
	public static final String INTENT_SPACEID="INTENT_SPACEID";

	private ColleagueOpreateHelper mColleagueOpreateHelper;
	/**
	 * The mode flags are checked in this order everywhere: topic first, then department colleague
	 * circle, otherwise the department bulletin board.
	 */
	private boolean isColleagueShare = false;
	/* 是否部门的同事圈分享 */
	private boolean isDepartmentColleagueShare = false;
	/**
	 * Request code for the create-share screen; onActivityResult reloads the adapter from the
	 * controller when that screen returns.
	 */
	public static final int FOR_ADDSHARE_RESULT = 0;

	/**
	 * Space id for both department queries; it is also given to the adapter, the person picker and
	 * the create-share screen in every mode.
	 */
	private String mDepartmentShareId;

	private String mDepartmentTitle;

	private InputPhizView mInputPhizView;

	private Button mInputSendBtn;

	/**
	 * Share being commented on, set by commentCallBack or onCommentCallBack and read when the send
	 * button posts the comment.
	 */
	private String mCommentShareId;

	/**
	 * Comment being replied to, set only by onCommentCallBack and used by sendCommentToComment.
	 */
	private String mCommentToCommentId;

	/**
	 * Built lazily on first hide or show from the animations made in initAnimation, and dropped in
	 * clearAnimation.
	 */
	private AnimationSet mHideAnimationSet;
	private AnimationSet mShowAnimationSet;

	private AlphaAnimation aaShow;
	private AlphaAnimation aaHide;
	private ScaleAnimation saHide;
	private ScaleAnimation saShow;
	/**
	 * Topic name from the intent; it is shown as "#topic#" in the title and used as the hashtag in
	 * both topic queries.
	 */
	private String mSelectTopic;
	/**
	 * Passed only to the topic queries; the department queries use mDepartmentShareId.
	 */
	private String mSpaceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is resolved at runtime through the colleague logic's function manager
		// instead of a fixed resource.
		setContentView(ColleagueUtil
				.newInstancesIColleagueLogic(ShareTopicListActivity.this)
				.getColleagueFunctionManager()
				.getShareTopicListActivityLayout());
		this.isColleagueShare = getIntent().getBooleanExtra(
				INTENT_ISCOLLEAGUE_SHARE_KEY, true);
		this.mDepartmentShareId = getIntent().getStringExtra(
				INTENT_DEPARTMENT_SHAREID_KEY);
		this.mDepartmentTitle = getIntent().getStringExtra(
				INTENT_DEPARTMENT_TITLE_KEY);
		this.isDepartmentColleagueShare = getIntent().getBooleanExtra(
				INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY, false);
		
		mSelectTopic=getIntent().getStringExtra(INTENT_TOPIC_STRING);
		mSpaceId=getIntent().getStringExtra(INTENT_SPACEID);
		// initTitle must run before initView, which sets the title on mToolbar; initBC and
		// initHandler must run before load, because the query needs mColleagueBC and reports back
		// to mHandler.
		initTitle();
		initView();
		initLoadingView();
		initListView();
		initCommentView();
		initBC();
		initHandler();
		load();
		// Built last so it receives the business proxy, the comment input views and the floating
		// button; the action callbacks use it only after the list shows items.
		mColleagueOpreateHelper = new ColleagueOpreateHelper(
				ShareTopicListActivity.this,  isColleagueShare,
				isDepartmentColleagueShare, mColleagueBC, mInputAtView, mCommentInputLayout, mInputEdit, mFABtn);
	}

	private void initTitle() {
		mToolbar = (Toolbar) findViewById(R.id.colleague_topic_titlebar);
		// Blank until initView sets the real title from the mode flags.
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
    
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	private void initView() {

		// Topic mode wraps the topic in hash signs, so topic "news" gives the title "#news#".
		if (this.isColleagueShare) {
			mToolbar.setTitle("#"+mSelectTopic+"#");
		} else if (this.isDepartmentColleagueShare) {
			mToolbar.setTitle(getResources().getString(
					R.string.colleague_department_colleagueshare_board));
		} else {
			mToolbar.setTitle(getResources().getString(
					R.string.colleague_department_share_board));
		}

		mFABtn = (FloatingActionButton) findViewById(R.id.colleague_share_create);
		mFABtn.setOnClickListener(this);

		// 此处是某个部门的同事圈
		if (this.isDepartmentColleagueShare) {
			// showFloatingBtn also refuses in department mode, so the button stays hidden for the
			// whole session.
			mFABtn.setVisibility(View.GONE);//隐藏
		}

	}

	private void initLoadingView() {
		mLoadingView = getLayoutInflater().inflate(
				R.layout.colleague_layout_loading_main, null);
		mLoadingView.setVisibility(View.GONE);
		// 顶部文字
		mLoadingTopText = (TextView) mLoadingView
				.findViewById(R.id.colleague_loading_main_top_textview);
		mLoadingTopText.setText(getResources().getString(
				R.string.colleague_loading_text));
		// Closed by the first reply in handleMessage or in handlerGetColleagueData, and again in
		// onDestroy.
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));

	}

	/**
	 * Used when the first page comes back null or with an empty share list.
	 */
	private void showNoDataView() {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingTopText.setText(getResources().getString(
				R.string.colleague_loading_nodata_text));
	}

	private void initListView() {
		// Recycler View
		mListView = (PullLoadMoreRecyclerView) findViewById(R.id.colleague_share_main_list);
		mListView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
		// 设置刷新
		mListView.setRefreshing(true);
		// 设置recycleview监听
		mListView.setOnRecycleViewTouchListener(new PullLoadMoreRecyclerView.OnRecycleViewTouchListener() {

			@Override
			public void onTouch(View view, MotionEvent event) {
				// Touching the list while the comment bar is open closes the bar, the emoji panel
				// and the soft keyboard together.
				if (mCommentInputLayout.getVisibility() == View.VISIBLE) {
					mCommentInputLayout.setVisibility(View.GONE);
					mInputPhizView.dismissPhiz();
					SoftKeyboardUtils.hideKeyboard(mInputEdit);
				}
			}

		});
		// 滚动监听，用来判断上拉还是下拉
		mListView
				.setOnScrollDirectionListener(new RecyclerViewOnScroll.OnScrollDirectionListener() {

					@Override
					public void onScrollUp() {
						hideFloatingBtn();
					}

					@Override
					public void onScrollDown() {
						showFloatingBtn();
					}
				});
		// Must run before any scroll event, because the hide and show sets are built lazily from
		// these animation fields.
		initAnimation();

		// 设置布局管理者为线性布局
		mListView.setLinearLayout();
		mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh repeats the first-page query, and its reply replaces the
				// adapter data.
				load();
			}

			@Override
			public void onLoadMore() {
				// If the last page was short or a page request is still pending, the gesture is
				// completed at once; otherwise one page is requested and isLoading blocks repeats.
				if (!hasMore || isLoading) {
					mListView.setPullLoadMoreCompleted();
				} else {
					isLoading = true;
					loadMore();
				}
			}
		});

		// Starts with no data; handlerGetColleagueData fills it from the controller after the
		// first page arrives.
		mColleagueShareAdapter = new ColleagueShareRecycleViewAdapter(
				ShareTopicListActivity.this, null);
		// 设置空间id
		mColleagueShareAdapter
				.setSpaceId(mDepartmentShareId);
		mColleagueShareAdapter.setColleagueOpreateCallBack(this);
		mColleagueShareAdapter.setCommentCallBack(this); //回复评论
		mColleagueShareAdapter.setIsColleagueShare(this.isColleagueShare);
		mListView.setAdapter(mColleagueShareAdapter);
	}


	
	private void hideFloatingBtn() {
		// Built once and reused; a null check is needed because clearAnimation resets it.
		if(mHideAnimationSet == null){
			mHideAnimationSet = new AnimationSet(false);
			mHideAnimationSet.addAnimation(saHide);
			mHideAnimationSet.addAnimation(aaHide);
		}
		// The animation runs only on a change of state, so repeated scroll-up events do nothing.
		if (isFloatBtnShow) {
			isFloatBtnShow = false;
			mFABtn.startAnimation(mHideAnimationSet);
			mFABtn.setVisibility(View.GONE);
		}
	}

	private void showFloatingBtn() {
		if(mShowAnimationSet == null){
			mShowAnimationSet = new AnimationSet(false);
			mShowAnimationSet.addAnimation(aaShow);
			mShowAnimationSet.addAnimation(saShow);
		}
		// Department mode never shows the button, matching initView hiding it there.
		if (!isFloatBtnShow && !isDepartmentColleagueShare) {
			isFloatBtnShow = true;
			mFABtn.startAnimation(mShowAnimationSet);
			mFABtn.setVisibility(View.VISIBLE);
		}
	}

	private void initAnimation() {
		// Both effects last 120 ms; the scale goes from 0.1 to 1 about the view's top-left corner,
		// the default pivot of this ScaleAnimation constructor.
		aaShow = new AlphaAnimation(0.0f, 1.0f);
		aaShow.setDuration(120);
		aaHide = new AlphaAnimation(1.0f, 0.0f);
		aaHide.setDuration(120);
		saShow = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f);
		saHide = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
		saShow.setDuration(120);
		saHide.setDuration(120);
	}

	/**
	 * Called only from onDestroy; afterwards hide and show would rebuild the sets from null
	 * animations.
	 */
	private void clearAnimation(){
		aaShow = null;
		aaHide = null;
		saShow = null;
		saHide = null;
		mShowAnimationSet = null;
		mHideAnimationSet = null;
	}
	
	/** 初始化评论发表视图 */
	private void initCommentView() {
		mCommentInputLayout = (LinearLayout) findViewById(R.id.colleague_share_main_comment_layout);
		mInputEdit = (EditText) findViewById(R.id.colleague_share_main_comment_input_edittext);
		mInputSendBtn = (Button) findViewById(R.id.colleague_share_main_comment_input_sendbtn);
		mInputSendBtn.setOnClickListener(this);
		// Send starts disabled; the same button is handed to the at view in initAt.
		mInputSendBtn.setEnabled(false);
		initPhiz();
		initAt();
	}

	private void initPhiz() {
		mInputPhizView = (InputPhizView) findViewById(R.id.colleague_share_main_comment_input_phizview);

		mInputPhizView
				.setBackgroundResource(R.drawable.tt_input_smile);

		// Binds the emoji panel to the comment edit text so chosen expressions go into it.
		mInputPhizView.init(this, mInputEdit);

		List<ExpressionTypeInfo> dataList = new ArrayList<ExpressionTypeInfo>();
		// Only the "qq" expression type is offered in the panel.
		dataList.add(ExpressionData.getInstance().getExpressionTypeInfo("qq"));
		mInputPhizView.setExpressionListData(dataList);
		mInputPhizView
				.setPhizLinearLayout((LinearLayout) findViewById(R.id.phiz_linearlayout));
		// the listener of big face
		mInputPhizView.setBigFaceCallback(null);

		// the listener when the dialog is show or gone
		mInputPhizView
				.setPhizDialogVisibleChanged(new InputPhizView.PhizDialogVisibleChanged() {
					@Override
					public void onVisibleChanged(boolean isShowing) {
					}
				});
	}

	private void initAt() {
		// The at view shares the comment edit text and send button; the at user ids it collects
		// are read when a comment is sent.
		mInputAtView = (CustomInputAtView) findViewById(R.id.colleague_share_main_comment_input_atview);
		mInputAtView.setEditText(mInputEdit);
		mInputAtView.setButton(mInputSendBtn);
		mInputAtView.setAtViewCallback(callback);
	}

	private CustomInputAtView.AtViewCallback callback = new CustomInputAtView.AtViewCallback() {

		// Opens the person picker for the at list and does nothing if no colleague logic instance
		// is available.
		@Override
		public void jumpToPage() {
			if (ColleagueUtil
					.newInstancesIColleagueLogic(ShareTopicListActivity.this) == null) {
				return;
			}
			ColleagueJumpUtils.goToSelectPerson(ShareTopicListActivity.this,
					mDepartmentShareId, isColleagueShare,
					isDepartmentColleagueShare, 291,
					104);
		}
	};

	private void initBC() {
		// The business object is used only through the proxy instance, so every query and save
		// goes through AccessServerProxy.
		AccessServerProxy proxy = new AccessServerProxy();
		this.mColleagueBC = (IColleagueBC) proxy
				.getProxyInstance(new ColleagueBC());
	}

	/**
	 * Sends the first-page query for the current mode; loadMore uses the same three-way choice so
	 * both always hit the same source.
	 */
	private void load() {
		// 按话题查询
		if (isColleagueShare) {
			getShareByTopic();
		} else if (isDepartmentColleagueShare) {
			getDefaultDepartmentColleagueShareList();// 通过部门ID查询自己的同事圈
		} else {
			getDefaultDepartmentShareList();// 通过部门的公告栏
		}
	}

	private void loadMore() {
		// 按话题查询
		if (isColleagueShare) {
			getColleagueShareMoreList();
		} else if (isDepartmentColleagueShare) {
			getDepartmentColleagueShareMoreList();// 通过部门ID查询自己的同事圈
		} else {
			getDepartmentShareMoreList();// 通过部门的公告栏
		}
	}

	/**
	 * 
	 * <pre>
	 *     通过话题点进来
	 *     通过话题获取话题圈
	 * </pre>
	 */
	private void getShareByTopic() {
		// 10 items per page with a null date asks for the first page.
		this.mColleagueBC.queryShareLikeHashTagName(mSelectTopic, mSpaceId, 10, null, mHandler,
				GET_COLLEAGUE_SHARE_DEFAULT_LIST);

	}

	// 按话题加载更多
	private void getColleagueShareMoreList() {
		// The adapter's last date is the paging cursor; if the adapter is missing the query goes
		// out with null like a first page.
		Date data = null;
		if (mColleagueShareAdapter != null) {
			data = mColleagueShareAdapter.getLastDate();
		}
		this.mColleagueBC.queryShareLikeHashTagName(mSelectTopic, mSpaceId, 10, data, mHandler,
				GET_COLLEAGUE_SHARE_MORE_LIST);
	}
	
	// 第一次进来，公告栏数据
	private void getDefaultDepartmentShareList() {
		this.mColleagueBC.querySpaceShare(this.mDepartmentShareId, 10, null,
				mHandler, GET_COLLEAGUE_SHARE_DEFAULT_LIST);
	}

	// 获取公告栏更多
	private void getDepartmentShareMoreList() {
		Date data = null;
		if (mColleagueShareAdapter != null) {
			data = mColleagueShareAdapter.getLastDate();
		}
		this.mColleagueBC.querySpaceShare(this.mDepartmentShareId, 10, data,
				mHandler, GET_COLLEAGUE_SHARE_MORE_LIST);
	}

	// 第一次获取部门分享列表
	private void getDefaultDepartmentColleagueShareList() {
		this.mColleagueBC.querySpaceColleague(this.mDepartmentShareId, 10, null,
				mHandler, GET_COLLEAGUE_SHARE_DEFAULT_LIST);
	}

	// 获取部门更多分享
	private void getDepartmentColleagueShareMoreList() {
		Date data = null;
		if (mColleagueShareAdapter != null) {
			data = mColleagueShareAdapter.getLastDate();
		}
		this.mColleagueBC.querySpaceColleague(this.mDepartmentShareId, 10, data,
				mHandler, GET_COLLEAGUE_SHARE_MORE_LIST);
	}

	private void initHandler() {
		// Created in onCreate on the main thread, so replies are handled on the UI thread and may
		// touch views.
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every reply, success or failure, closes the progress dialog and ends any pull
				// gesture before branching.
				closeProgressDialog();
				mListView.setPullLoadMoreCompleted();
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				// Success needs a non-null result map with requestStatusCode 0; any other result
				// goes to the error branch at the end.
				if (result != null
						&& (Integer) result
								.get("requestStatusCode") == 0) {
					int requestStatusCode = (Integer) result
							.get("requestStatusCode");
					if (msg.what == GET_COLLEAGUE_SHARE_MORE_LIST) {
						// 返回的数据
						ColleagueCircleVo colleagueCircleVo = (ColleagueCircleVo) result
								.get("resultValue");
						// 如果没有数据的时候
						if (colleagueCircleVo == null) {
							hasMore = false;

							isLoading = false;

						} else {
							// A full page means more may follow: 10 items gives hasMore true, 7
							// items or an empty list gives false.
							hasMore = ListUtils.isNotNull(colleagueCircleVo
									.getShareList())
									&& colleagueCircleVo.getShareList().size() == 10;
							// In topic mode the page is appended to the adapter directly as well
							// as to the controller; in the other modes only the controller's list
							// grows.
							if(isColleagueShare){
								ColleagueShareTopicController.getInstance()
								.addColleagueShareList(
										colleagueCircleVo.getShareList());
								mColleagueShareAdapter.addDataList(colleagueCircleVo.getShareList());
							}else{
								ColleagueShareTopicController.getInstance()
								.addColleagueShareList(
										colleagueCircleVo.getShareList());
							}
							mColleagueShareAdapter.notifyDataSetChanged();
							isLoading = false;
						}
					} else if (msg.what == GET_COLLEAGUE_SHARE_DEFAULT_LIST) {
						ColleagueCircleVo colleagueCircleVo = (ColleagueCircleVo) result
								.get("resultValue");
						if (colleagueCircleVo == null){
							//暂无数据
							showNoDataView();
							hasMore = false;
							isLoading = false;
						}else{
							// A first page with data brings the floating button back in case
							// scrolling had hidden it.
							showFloatingBtn();
							hasMore = ListUtils.isNotNull(colleagueCircleVo
									.getShareList())
									&& colleagueCircleVo.getShareList().size() == 10;
							ColleagueShareController.getInstance()
									.setLastShareUser(null);
							// 保存第一页分享数据
							ColleagueShareTopicController.getInstance().setTopicShareVo(colleagueCircleVo);
							handlerGetColleagueData();
							isLoading = false;
						}
						
					}

					else if (msg.what == SET_COLLEAGUE_SHARE_COLLECTION) {
						// The controller updates its stored page first, and updateAdapter then
						// re-reads that page into the list.
						boolean isCollection = (Boolean) result
								.get("resultValue");
						ColleagueShareTopicController.getInstance().updateCollectionShareId(
								isCollection, isColleagueShare);
						updateAdapter();
						if (requestStatusCode == 0) {
							ToastUtils
									.showToast(
											ShareTopicListActivity.this,
											isCollection ? getResources()
													.getString(
															R.string.colleague_collection_success_text)
													: getResources()
															.getString(
																	R.string.colleague_collection_cancel_text));
						} else {
							ToastUtils
									.showToast(
											ShareTopicListActivity.this,
											getResources()
													.getString(
															R.string.colleague_collection_failed_text));
						}
					} else if (msg.what == SET_COLLEAGUE_SHARE_PRAISE) {
						// The praise result is a string: Boolean.valueOf gives true only for
						// "true" in any letter case and false for anything else, null included.
						String isPraise = (String) result
								.get("resultValue");
						// 点赞
						ColleagueShareTopicController.getInstance().updatePraiseShareId(
								Boolean.valueOf(isPraise), isColleagueShare);
						updateAdapter();
						if (requestStatusCode != 0) {
							ColleagueJumpUtils
									.showCommonToast(
											ShareTopicListActivity.this,
											mHandler,
											R.drawable.colleague_load_failed_icon,
											getResources()
													.getString(
															R.string.colleague_commit_failed_text),
											1L);
						}
					} else if (msg.what == SAVE_COLLEAGUE_SHARE_COMMENT) {// 发表评论
						// The send button is re-enabled on any comment reply so the user can send
						// again.
						mInputSendBtn.setEnabled(true);
						mInputPhizView.dismissPhiz();
						if (requestStatusCode == 0) {
							mCommentInputLayout.setVisibility(View.GONE);
							mInputEdit.setText("");
							ColleagueCommentDialogueVo dialogueVo = (ColleagueCommentDialogueVo) result
									.get("resultValue");

							// The at user names are read before mInputAtView.clearData below,
							// which would otherwise empty them.
							List<String> atUserNameList = ColleagueUtil
									.getAtUserNameList(mInputAtView);
							ColleagueShareTopicController.getInstance().addCommentVo(dialogueVo,
									isColleagueShare, atUserNameList);
							updateAdapter();
							// 清除有关At的对象
							mInputAtView.clearData();
							// 隐藏软键盘
							SoftKeyboardUtils.hideKeyboard(mInputEdit);
						} else {
							ColleagueJumpUtils
									.showCommonToast(
											ShareTopicListActivity.this,
											mHandler,
											R.drawable.colleague_load_failed_icon,
											getResources()
													.getString(
															R.string.colleague_commit_failed_text),
											1L);
						}
					} else if (msg.what == DELETE_COLLEAGUE_SHARE) {
						// Delete replies also carry a string flag, parsed the same way as praise.
						String isDelete = (String) result
								.get("resultValue");
						ColleagueShareTopicController.getInstance().delShareByShareId(
								Boolean.valueOf(isDelete),  isColleagueShare);
						updateAdapter();
						if (requestStatusCode != 0) {
							ColleagueJumpUtils
									.showCommonToast(
											ShareTopicListActivity.this,
											mHandler,
											R.drawable.colleague_load_failed_icon,
											getResources()
													.getString(
															R.string.colleague_commit_failed_text),
											1L);
						}
					} else if (msg.what == DELETE_COLLEAGUE_SHARE_COMMENT) {
						String isDelete = (String) result
								.get("resultValue");
						ColleagueShareTopicController.getInstance().delCommentVo(
								Boolean.valueOf(isDelete), isColleagueShare);
						updateAdapter();
						if (requestStatusCode != 0) {
							ColleagueJumpUtils
									.showCommonToast(
											ShareTopicListActivity.this,
											mHandler,
											R.drawable.colleague_load_failed_icon,
											getResources()
													.getString(
															R.string.colleague_commit_failed_text),
											1L);
						}
					}
				} else {
					// The error branch shows the server's resultValue as a toast when it is a
					// non-empty string.
					String errorInfo = null;
					
					// 传递ErrorInfo的Key,得到错误信息的Value
					if(result != null){
						errorInfo = (String) result
							.get("resultValue");
					}

					// 有错误信息时提示
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(ShareTopicListActivity.this, errorInfo);
					}
					
					// Re-enables send after a failed request so a rejected comment can be retried.
					if(mInputSendBtn != null){
						mInputSendBtn.setEnabled(true);
					}
					
				}
			}
		};

	}

	/**
	 * Replaces the adapter data with the share list stored in the controller and shows the no-data
	 * view when that list is empty.
	 */
	private void handlerGetColleagueData() {
		closeProgressDialog();
		ColleagueCircleVo colleagueCircleVo =ColleagueShareTopicController
				.getInstance().getTopicShareVo();
		mColleagueShareAdapter.setDataList(colleagueCircleVo
				.getShareList());
		mColleagueShareAdapter.notifyDataSetChanged();
		mListView.setVisibility(View.VISIBLE);
		mListView.setPullLoadMoreCompleted();
		if (ListUtils.isNull(colleagueCircleVo.getShareList())) {
			showNoDataView();
		}

	}

	/** 用于收藏，赞完成后更新界面 */
	private void updateAdapter() {
		// Posted to the handler so the refresh runs after the current message finishes, reading
		// whatever the controller now holds.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ColleagueCircleVo colleagueCircleVo =  ColleagueShareTopicController.getInstance()
						.getTopicShareVo();
				mColleagueShareAdapter.setDataList(colleagueCircleVo
						.getShareList());
				mColleagueShareAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_leftbg) {
			finish();
		} else if (v.getId() == R.id.colleague_share_create) {
			// 创建同事圈
			ColleagueJumpUtils.createColleagueTopic(this, this.isColleagueShare,
					this.mDepartmentShareId, mSelectTopic, FOR_ADDSHARE_RESULT);
		} else if (v.getId() == R.id.colleague_share_main_comment_input_sendbtn) {
			// Trimmed first, so a comment made only of spaces is ignored and sends nothing.
			String commentStr = mInputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(commentStr)) {
				// 提示不是评论提示时为回复评论
				if (!mInputEdit
						.getHint()
						.toString()
						.contains(
								getResources()
										.getString(
												R.string.colleague_share_comment_edittext_hint))) {
					CommentVo commentVo = (CommentVo) mInputEdit.getTag();
					sendCommentToComment(commentStr, commentVo);
				} else {
					sendComment(commentStr);
				}
				// 不可点击
				mInputSendBtn.setEnabled(false);
			}
		} else if (v.getId() == R.id.colleague_shareheader_newmsg_layout) {
			// 跳转到历史消息
			ColleagueJumpUtils.goToColleagueHistoryMsg(this);
		} else if (v.getId() == R.id.colleague_shareheader_head_image) {
			ColleagueJumpUtils.goToColleaguePersonCenter(this,
					ColleagueUtil.getUserId(), this.isColleagueShare);
		} else if (v.getId() == R.id.colleague_shareheader_pic_bg) {
			// A temporary image file URI is made first and handed to the popup menu together with
			// the two request codes.
			mHeadImageUri = ImageFileUtils.getImageTempFileUri(this, null);
			ColleagueJumpUtils.openCreatePopupMenuDialog(this, mHeadImageUri,
					101,
					102);
		}
	}

	/**
	 * Builds a top-level comment on mCommentShareId with the at user ids and saves it; the reply
	 * arrives as SAVE_COLLEAGUE_SHARE_COMMENT.
	 */
	private void sendComment(String comment) {
		ColleagueCommentDialogueVo item = ColleagueUtil.sendComment(comment,
				isColleagueShare,isDepartmentColleagueShare, mCommentShareId,
				mInputAtView.getAtUserIdList(), false);
		mColleagueBC.saveDialogueVoNew(item, mHandler,
				SAVE_COLLEAGUE_SHARE_COMMENT);
	}

	/**
	 * Like sendComment, but the dialogue item is built from the target CommentVo and
	 * mCommentToCommentId.
	 */
	private void sendCommentToComment(String comment, CommentVo commentVo) {
		ColleagueCommentDialogueVo item = ColleagueUtil
				.sendCommentToComment(comment, commentVo, isColleagueShare,
						isDepartmentColleagueShare, mCommentShareId,
						mCommentToCommentId, mInputAtView.getAtUserIdList(),
						false);
		mColleagueBC.saveDialogueVoNew(item, mHandler,
				SAVE_COLLEAGUE_SHARE_COMMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// After the create-share screen returns, the list is reloaded from the controller's page;
		// both branches read the same value, and a null page leaves the list unchanged.
		case FOR_ADDSHARE_RESULT:
			
			ColleagueCircleVo colleagueCircleVo = null;
			if (isColleagueShare) {
				colleagueCircleVo = ColleagueShareTopicController
						.getInstance().getTopicShareVo();
			} else{
				colleagueCircleVo = ColleagueShareTopicController
						.getInstance().getTopicShareVo();
			}
			if (colleagueCircleVo != null) {
				mColleagueShareAdapter.setDataList(colleagueCircleVo
						.getShareList());
				mColleagueShareAdapter.notifyDataSetChanged();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Each adapter action is forwarded to the helper with mHandler and its own message code, so
	 * the result comes back through handleMessage.
	 */
	@Override
	public void collectionCallBack(String shareId) {
		// 收藏
		mColleagueOpreateHelper.collectionCallBack(shareId, mHandler,
				SET_COLLEAGUE_SHARE_COLLECTION, true);
	}

	@Override
	public void commentCallBack(String shareId) {
		// 评论
		ColleagueOpreateHelper.CommentIdClass commentIdClass = mColleagueOpreateHelper
				.commentCallBack(shareId, mHandler, true);
		// Keeps the share id the helper resolved, for sendComment when the user presses send.
		mCommentShareId = commentIdClass.getCommentShareId();

	}

	@Override
	public void onCommentCallBack(CommentVo commentVo) {
		// 回复评论
		ColleagueOpreateHelper.CommentIdClass commentIdClass = mColleagueOpreateHelper
				.onCommentCallBack(commentVo, mHandler, true);
		// Both ids are kept so the reply is attached to the right share and comment when sent.
		mCommentShareId = commentIdClass.getCommentShareId();
		mCommentToCommentId = commentIdClass.getCommentToCommentId();
	}
	
	@Override
	public void praiseCallBack(String shareId) {
		// 赞
		mColleagueOpreateHelper.praiseCallBack(shareId, mHandler,
				SET_COLLEAGUE_SHARE_PRAISE, true);
	}

	@Override
	public void deleteCallBack(String shareId) {
		// 删除某个分享
		mColleagueOpreateHelper.deleteCallBack(shareId, mHandler,
				DELETE_COLLEAGUE_SHARE, true);
	}

	@Override
	public void onDeleteCommentCallBack(CommentVo commentVo) {
		// 删除评论
		mColleagueOpreateHelper.onDeleteCommentCallBack(commentVo, mHandler,
				DELETE_COLLEAGUE_SHARE_COMMENT, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeProgressDialog();
		if (this.mHandler != null) {
			// Drops queued replies and posted refreshes so none runs against the destroyed
			// activity.
			this.mHandler.removeCallbacksAndMessages(null);
			this.mHandler = null;
		}
		// Clears the singleton's page so the next opening of this screen does not show stale
		// shares.
		ColleagueShareTopicController
				.getInstance().setTopicShareVo(null);
		clearAnimation();
	}

}
