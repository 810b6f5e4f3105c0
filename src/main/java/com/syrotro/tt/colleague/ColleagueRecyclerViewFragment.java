/*
 * Shows a pull-to-refresh feed of shares in one of three modes picked from the fragment arguments:
 * the colleague circle with a switchable space filter, a department share board, or a department
 * colleague board. Every server call goes through mColleagueBC with mHandler and a message code.
 * handleMessage then updates the shared data in ColleagueShareController and pushes it into
 * mColleagueShareAdapter, or shows a toast on failure. Paging sends the adapter's last date and
 * treats a page of exactly 10 items as a sign that more exist. The list header holds push counts
 * and a background image cached in HeadPicCache and on disk, and an inline comment box is driven
 * by the adapter's callbacks.
 */
package com.syrotro.tt.colleague;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.dialog.PopupMenuDialog;
import com.syrotro.mup.expression.data.ExpressionData;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;
import com.syrotro.mup.message.view.InputPhizView;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.pullloadmore.recyclerview.PullLoadMoreRecyclerView;
import com.syrotro.mup.pullloadmore.recyclerview.RecyclerViewOnScroll;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicCache;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ImageFileUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.technologytemplate.core.fragment.BaseSupportFragment;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.adapter.ColleagueShareRecycleViewAdapter;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.controller.ColleagueOperatorCallBack;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.ColleagueCommentDialogueVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.model.NewTopicVo;
import com.syrotro.tt.colleague.other.ColleagueOpreateHelper;
import com.syrotro.tt.colleague.other.FileUploadProgress;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;
import com.syrotro.tt.colleague.widget.SpaceNameListView;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The adapter's operation and comment callbacks, comment and praise pushes, and toolbar menu
 * clicks all land in this class. Server replies for all of them come back through mHandler.
 */
public class ColleagueRecyclerViewFragment extends BaseSupportFragment implements View.OnClickListener, ColleagueOperatorCallBack,
        ColleagueShareRecycleViewAdapter.CommentCallBack, IPushMsgConsumer, Toolbar.OnMenuItemClickListener {

    /**
     * Passed to HeadPicUtils whenever a name-based default head drawable is built.
     */
    private static final String TAG = ColleagueRecyclerViewFragment.class.getSimpleName();

    protected Toolbar mToolbar;
    protected TextView mTitle;

    private Context mContext;

    /**
     * Created in onCreateView before any request is made, and set to null in onDestroy. It
     * receives every server reply and the background-read message.
     */
    private Handler mHandler;
    /**新动态提醒头像*/
    private ImageView mNewMsgHeadImage;
    /**新动态数*/
    private TextView mNewMsgCountText;
    private ImageView mNewMsgPlusImage;
    
    /**headerview分享数*/
    private TextView mShareCountText;
    /**headerview关注数*/
    private TextView mForceCountText;
    /**headerview粉丝数*/
    private TextView mFansCountText;
    /**headerview收藏数*/
    private TextView mCollectionCountText;
    /**headerview背景图*/
    private ImageView mHeaderViewBg;
    /**headerview人员头像*/
    private ImageView mPersonImage;
    /**headerview人员姓名*/
    private TextView mPersonName;
    
    /**headerview操作区LinearLayout*/
    private LinearLayout mOperateLayout;
    private LinearLayout mShareLayout;
    private LinearLayout mForceLayout;
    private LinearLayout mFansLayout;
    private LinearLayout mCollectionLayout;
    /**操作区分隔虚线*/
    private View mOperateBottomLine;
    /**新动态提醒LinearLayout*/
    private RelativeLayout mNewmsgLayout;

    private FloatingActionButton mFbtnAddShare;

    protected View mMainView;
    
    private PullLoadMoreRecyclerView mListView;

    private View mLoadingView;
    private TextView mLoadingTopText;
    
    private ColleagueShareRecycleViewAdapter mColleagueShareAdapter;

    /**
     * Space filter for circle mode. "all" queries the circle plus spaces, "open" queries only the
     * circle, and load and loadMore treat any other value as a space id.
     */
    private String mRequestTypeId = "all";

    private IColleagueBC mColleagueBC;

    /**
     * Keeps onLoadMore to one page request at a time. It is cleared when a successful reply for a
     * default or a more list is handled.
     */
    private boolean isLoading;

    /**
     * Stays true until a reply brings fewer than 10 shares or none. From then on onLoadMore only
     * ends the pull animation.
     */
    private boolean hasMore = true;

    private AlphaAnimation aaShow;
    private AlphaAnimation aaHide;
    private ScaleAnimation saShow;
    private ScaleAnimation saHide;

    private boolean isShowBackBtn = false;


    /**
     * Toggled by the anonymous icon and sent with each comment. It is reset to false after a
     * comment is saved.
     */
    private boolean isAnonymous = false;

    /**
     * Argument keys read in onCreate. Callers put these in the fragment's Bundle.
     */
    public static final String INTENT_ISCOLLEAGUE_SHARE_KEY = "INTENT_ISCOLLEAGUE_SHARE_KEY";
    public static final String INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY = "INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY";
    public static final String INTENT_DEPARTMENT_SHAREID_KEY = "INTENT_DEPARTMENT_SHAREID_KEY";
    public static final String INTENT_DEPARTMENT_SHARENAME_KEY = "INTENT_DEPARTMENT_SHARENAME_KEY";
    public static final String INTENT_DEPARTMENT_TITLE_KEY = "INTENT_DEPARTMENT_TITLE_KEY";
    public static final String INTENT_ISDEPARTMENT_COLLEAGUE_BACK = "INTENT_ISDEPARTMENT_COLLEAGUE_BACK";

    public static final int INTENT_ADD_SHARE_CODE=2001;

    /**
     * Message codes for mHandler. Each BC call gets one so that handleMessage can tell which reply
     * arrived, so they must stay distinct from READ_BITMAP (3002) and
     * HANDLER_SUBMIT_COLLEAGUE_CIRCLE_VOTE_SHARE (4001).
     */
    private static final int GET_COLLEAGUE_SHARE_DEFAULT_LIST = 1;
    private static final int GET_COLLEAGUE_SHARE_MORE_LIST = 2;
    private static final int SET_COLLEAGUE_SHARE_COLLECTION = 3;
    private static final int SET_COLLEAGUE_SHARE_COMMENT = 4;
    private static final int SET_COLLEAGUE_SHARE_PRAISE = 5;
    private static final int SAVE_COLLEAGUE_SHARE_COMMENT = 6;
    private static final int DELETE_COLLEAGUE_SHARE = 7;
    private static final int DELETE_COLLEAGUE_SHARE_COMMENT = 8;

    /**
     * When both flags are false, the fragment runs as the department share board.
     */
    private boolean isColleagueShare = false;
    private boolean isDepartmentColleagueShare = false;

    /**
     * Space id used by the space queries. In circle mode, load rewrites it from mRequestTypeId:
     * null for "all" and "open", otherwise the chosen space id.
     */
    private String mDepartmentShareId;
    private String mDepartmentName;
    private String mDepartmentTitle;
    /**
     * Last decoded header background bitmap. Background threads, the upload callback and
     * handlerGetColleagueData all write it, and handlerGetColleagueData reuses it to skip
     * decoding.
     */
    private Bitmap headBg;
    /**
     * Temp file URI the camera shot for request 101 is written to. mHeadImageCroppedUri is the
     * crop output that is read back under request 103.
     */
    private Uri mHeadImageUri;
    private Uri mHeadImageCroppedUri;
    
    /**
     * For this request code, the path of the returned data URI is uploaded directly, without
     * cropping.
     */
    public static final int INTENT_CUT_IMAGE_CODE = 2002;
    /**
     * Sent by readHeadBg's thread once the cached background file has been decoded into headBg.
     */
    private static final int READ_BITMAP = 3002;

    /**
     * Set from the helper's result in the comment callbacks and read by sendComment and
     * sendCommentToComment. A comment therefore goes to the share or comment the user tapped last.
     */
    private String mCommentShareId;
    private String mCommentToCommentId;
    private LinearLayout mCommentInputLayout;
    private EditText mInputEdit;
    private Button mInputSendBtn;
    private ImageView mInputEditAnonymous;
    private InputPhizView mInputPhizView;
    private CustomInputAtView mInputAtView;
    private ColleagueOpreateHelper mColleagueOpreateHelper;

    private SpaceNameListView mColleagueSpaceList;

    /**
     * Lets repeated scroll events run each animation only once per change. It starts false, so the
     * first showFloatingBtn call reveals the button.
     */
    private boolean isFloatBtnShow = false;
    private AnimationSet mHideAnimationSet;
    private AnimationSet mShowAnimationSet;

    /**
     * With no arguments, every flag stays false and every string stays null. The result is the
     * department share board with no space id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if(b != null){
            isColleagueShare = b.getBoolean(INTENT_ISCOLLEAGUE_SHARE_KEY, false);
            isDepartmentColleagueShare = b.getBoolean(INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY, false);
            mDepartmentShareId = b.getString(INTENT_DEPARTMENT_SHAREID_KEY);
            mDepartmentName = b.getString(INTENT_DEPARTMENT_SHARENAME_KEY);
            mDepartmentTitle = b.getString(INTENT_DEPARTMENT_TITLE_KEY);
            isShowBackBtn = b.getBoolean(INTENT_ISDEPARTMENT_COLLEAGUE_BACK, false);
        }
    }
    
    /**
     * Order matters here. The handler must exist before initView, because readHeadBg may send to
     * it. initView must run before the helper is built, because the helper receives the views
     * initView creates.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.colleague_fragment_share_main, container, false);
        mContext = getActiveContext();
        initHandler();
        initView();
        initBC();
        initCommand();
        mColleagueOpreateHelper = new ColleagueOpreateHelper(getActiveContext(), isColleagueShare, isDepartmentColleagueShare, mColleagueBC, mInputAtView, mCommentInputLayout, mInputEdit, mFbtnAddShare);

        return mMainView;
    }

    /**
     * Clears the host menu, inflates the toolbar menu directly, and registers this fragment as the
     * toolbar's menu listener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        mToolbar.inflateMenu(R.menu.menu_colleague_share_recycler_toolbar);
        mToolbar.setOnMenuItemClickListener(this);
    }

    /**
     * Fills the new-message strip from counts the controller already holds, before the first reply
     * arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isColleagueShare) {
            updatePushLayout();
        }
    }

    /**
     * Starts the first page load and the space-list request once the view exists. In circle mode,
     * initData may also draw cached data after 50 ms.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        load();
        requestSpaceList();
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Refreshes the push strip on every return, because pushes that arrive while away are counted
     * in the controller.
     */
    @Override
    public void onResume() {
        super.onResume();

        updatePushLayout();
    }

    /**
     * Returns true when it closed an open space list, so the host can skip its own back handling.
     * Returns false otherwise, including when zone options are disabled and the list was never set
     * up.
     */
    public boolean onBackPressed() {
        boolean isConsumedBackPressed = false;
        if (mColleagueSpaceList != null && mColleagueSpaceList.getVisibility() == View.VISIBLE) {
            mColleagueSpaceList.setVisibility(View.GONE);
            isConsumedBackPressed = true;
        }
        return isConsumedBackPressed;
    }

    /**
     * Both helpers call getActivity(), so they work only while the fragment is attached.
     */
    private Context getApplication() {
        return getActivity().getApplication();
    }

    private Activity getActiveContext() {
        return getActivity();
    }

    /**
     * Subscribes to comment and praise pushes. onDestroy removes this consumer from
     * PushMsgManager.
     */
    private void registerPullMsg(){
        PushMsgManager.getInstance().registerPushMsgConsumer("commoneFlag", this);
        PushMsgManager.getInstance().registerPushMsgConsumer("praiseFlag", this);
    }

    /**
     * The header must exist before initListView, because the adapter takes mHeaderView. The
     * comment views must exist before onCreateView builds the helper. mColleagueSpaceList stays
     * null when zone options are disabled.
     */
    private void initView() {
        boolean disableZoneOptions = TTColleagueConfig.getInstance().getColleagueLogic().getColleagueFunctionManager().disableZoneOptions();
        initTitleBar(isShowBackBtn, disableZoneOptions);
        mFbtnAddShare = (FloatingActionButton)mMainView.findViewById(R.id.colleague_share_create);
        mFbtnAddShare.setOnClickListener(this);
        // The department colleague board never offers the add button. showFloatingBtn also skips
        // it in this mode.
        if(isDepartmentColleagueShare){
            mFbtnAddShare.setVisibility(View.GONE);
        }
        initLoadingView();
        initHeaderView();
        readHeadBg();
        initListView();
        initCommentView();
        if (!disableZoneOptions)
            initSpaceList();
    }
    /**
     * Makes the toolbar the activity's action bar and picks the title by mode. Circle mode with
     * zones gets a tappable title that toggles the space list and carries an arrow icon. Every
     * other mode gets a fixed string.
     */
    private void initTitleBar(boolean shoBackBtn, boolean disableZoneOptions) {
        mToolbar = (Toolbar) mMainView.findViewById(R.id.colleague_share_recycler_main_titlebar);
        mToolbar.setTitle("");
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        if (shoBackBtn ) {
            mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        } else {
            mToolbar.setNavigationIcon(null);
        }
        // Tapping the navigation icon finishes the host activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActiveContext().finish();
            }
        });
        mToolbar.setClickable(shoBackBtn);
        mTitle = (TextView) mMainView.findViewById(R.id.colleague_main_title_text);
        mTitle.setVisibility(View.VISIBLE);
        if (isColleagueShare) {
            if (disableZoneOptions) {
                mTitle.setText(R.string.colleague_main_item_colleague_circle_name);
                mTitle.setClickable(false);
            } else {
                mTitle.setText(getActiveContext().getResources().getString(R.string.colleague_btn_all));
                mTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isVisible = mColleagueSpaceList.getVisibility() == View.VISIBLE;
                        mColleagueSpaceList.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                    }
                });
                // Compound drawables need explicit bounds, so 20 dp is converted to pixels and
                // used as a square.
                mTitle.setCompoundDrawablePadding(DisplayUtils.dip2px(getActiveContext(), 5));
                Drawable moreIcon = getActiveContext().getResources().getDrawable(R.drawable.tt_colleague_white_arrow_up_icon);
                int moreIconSize = DisplayUtils.dip2px(getActiveContext(), 20);
                moreIcon.setBounds(0, 0, moreIconSize, moreIconSize);
                mTitle.setCompoundDrawables(null, null, moreIcon, null);
            }
        } else {
            if (isDepartmentColleagueShare) {
                mTitle.setText(getActiveContext().getResources().getString(R.string.colleague_department_colleagueshare_board));
            } else {
                mTitle.setText(getActiveContext().getResources().getString(R.string.colleague_department_share_board));
            }
        }

    }

    /**
     * The header is inflated with no parent and handed to the adapter as the list header. The
     * operate area and its divider start hidden and are not shown anywhere in this class. Only
     * circle mode makes the background and the avatar tappable.
     */
    private void initHeaderView() {
        mHeaderView = getActiveContext().getLayoutInflater().inflate(R.layout.colleague_layout_share_headerview, null);
        mHeaderViewBg = (ImageView)mHeaderView.findViewById(R.id.colleague_shareheader_pic_bg);
        if(isColleagueShare) {
            mHeaderViewBg.setOnClickListener(this);
        }else {
            mHeaderViewBg.setImageResource(R.drawable.colleague_department_default_headview_bg);
        }

        mPersonImage = (ImageView)mHeaderView.findViewById(R.id.colleague_shareheader_head_image);
        mPersonName = (TextView)mHeaderView.findViewById(R.id.colleague_shareheader_username);
        if(isColleagueShare){
            mPersonName.setVisibility(View.VISIBLE);
            mPersonImage.setOnClickListener(this);
        }else {
            mHeaderViewBg.setImageResource(R.drawable.colleague_department_default_headview_bg);
            mPersonName.setVisibility(View.GONE);
            mPersonImage.setOnClickListener(null);
        }

        mOperateLayout = (LinearLayout)mHeaderView.findViewById(R.id.colleague_shareheader_operate_layout);
        mOperateLayout.setVisibility(View.GONE);
        mShareLayout = (LinearLayout)mHeaderView.findViewById(R.id.colleague_shareheader_operate_sharelayout);
        mShareLayout.setOnClickListener(this);
        mForceLayout = (LinearLayout)mHeaderView.findViewById(R.id.colleague_shareheader_operate_focuslayout);
        mForceLayout.setOnClickListener(this);
        mFansLayout = (LinearLayout)mHeaderView.findViewById(R.id.colleague_shareheader_operate_fanslayout);
        mFansLayout.setOnClickListener(this);
        mCollectionLayout = (LinearLayout)mHeaderView.findViewById(R.id.colleague_shareheader_operate_collectionlayout);
        mCollectionLayout.setOnClickListener(this);
        mShareCountText = (TextView)mHeaderView.findViewById(R.id.colleague_shareheader_operate_share_count);
        mForceCountText= (TextView)mHeaderView.findViewById(R.id.colleague_shareheader_operate_focus_count);
        mFansCountText= (TextView)mHeaderView.findViewById(R.id.colleague_shareheader_operate_fans_count);
        mCollectionCountText= (TextView)mHeaderView.findViewById(R.id.colleague_shareheader_operate_collection_count);
        mOperateBottomLine = mHeaderView.findViewById(R.id.colleague_shareheader_operate_bottomline);
        mOperateBottomLine.setVisibility(View.GONE);
        mNewmsgLayout = (RelativeLayout)mHeaderView.findViewById(R.id.colleague_shareheader_newmsg_layout);
        mNewmsgLayout.setOnClickListener(this);
        // Stays hidden until updatePushLayout finds pending pushes.
        mNewmsgLayout.setVisibility(View.GONE);
        mNewMsgHeadImage = (ImageView)mHeaderView.findViewById(R.id.colleague_shareheader_newmsg_headimage);
        mNewMsgCountText = (TextView)mHeaderView.findViewById(R.id.colleague_shareheader_newmsg_newcount);
        mNewMsgPlusImage = (ImageView)mHeaderView.findViewById(R.id.colleague_shareheader_newmsg_plusicon);
    }

    /**
     * 向服务端请求群组列表
     */
    private void requestSpaceList() {
        // Runs only in circle mode, and only when the space list was set up.
        if (isColleagueShare && mColleagueSpaceList != null)
            mColleagueSpaceList.doRequest();
    }

    /**
     * Starts hidden with the loading text. showNoDataView reuses it for the empty state.
     */
    private void initLoadingView() {
        mLoadingView = getActiveContext().getLayoutInflater().inflate(R.layout.colleague_layout_loading_main, null);
        mLoadingView.setVisibility(View.GONE);
        mLoadingTopText = (TextView)mLoadingView.findViewById(R.id.colleague_loading_main_top_textview);
        mLoadingTopText.setText(getActiveContext().getResources().getString(R.string.colleague_loading_text));
    }

    /**
     * Shows the no-data text in place of the loading text.
     */
    private void showNoDataView(){
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingTopText.setText(getActiveContext().getResources().getString(R.string.colleague_loading_nodata_text));
    }

    /**
     * Adds the comment and praise push counts and hides the strip when the sum is zero. Otherwise
     * it shows an anonymous icon, or the push user's avatar loaded by Picasso when a pic id yields
     * a URL, or else a default built from the user name. Example: 80 comments plus 30 praises
     * shows "110".
     */
    private void updatePushLayout(){
        int pushSize = 0;
        if(ColleagueShareController.getInstance().getCommentPushList().size() != 0){
            pushSize += ColleagueShareController.getInstance().getCommentPushList().size();
        }
        if(ColleagueShareController.getInstance().getPraisePushList().size() != 0){
            pushSize += ColleagueShareController.getInstance().getPraisePushList().size();
        }
        if(pushSize == 0){
            mNewmsgLayout.setVisibility(View.GONE);
        }else {
            if (ColleagueShareController.getInstance().isAnonymous()) {
                mNewMsgHeadImage.setImageResource(R.drawable.colleague_anonymous_user_head_icon);
            } else {
                String url = null;
                Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(getApplication(), ColleagueShareController.getInstance().getPushUserName(),"", TAG);
                if(!TextUtils.isEmpty(ColleagueShareController.getInstance().getPushUserPicId())) {
                    url = LoadImageUtils.getUserHeadPicUrl(ColleagueShareController.getInstance().getPushUserPicId(), null);
                }
                if(!TextUtils.isEmpty(url)){
                    PicassoImageLoader.load(getApplication(), url, defaultDrawable, defaultDrawable, mNewMsgHeadImage);
                }else {
                    mNewMsgHeadImage.setImageDrawable(defaultDrawable);
                }
            }
            mNewMsgCountText.setText(""+pushSize);
            mNewmsgLayout.setVisibility(View.VISIBLE);
            // Counts above 99 also show the plus icon. Example: 100 shows it, 99 does not.
            if(pushSize > 99){
                mNewMsgPlusImage.setVisibility(View.VISIBLE);
            }else {
                mNewMsgPlusImage.setVisibility(View.GONE);
            }

        }
    }
    
    /**
     * Wires the touch, scroll and pull listeners, then creates the adapter with the header view.
     */
    private void initListView(){
        mListView  = (PullLoadMoreRecyclerView) mMainView.findViewById(R.id.colleague_share_main_list);
        
        mListView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Shows the refresh spinner until the first reply calls setPullLoadMoreCompleted.
        mListView.setRefreshing(true);

        // Any touch on the list closes an open comment box, its emoji panel and the keyboard.
        mListView.setOnRecycleViewTouchListener(new PullLoadMoreRecyclerView.OnRecycleViewTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                if(mCommentInputLayout.getVisibility() == View.VISIBLE){
                    mCommentInputLayout.setVisibility(View.GONE);
                    mInputPhizView.dismissPhiz();
                    SoftKeyboardUtils.hideKeyboard(mInputEdit);
                }
            }
        });

        // Scrolling up hides the add button. Scrolling down shows it again.
        mListView.setOnScrollDirectionListener(new RecyclerViewOnScroll.OnScrollDirectionListener() {
            @Override
            public void onScrollUp() {
                hideFloatingBtn();
            }

            @Override
            public void onScrollDown() {
                showFloatingBtn();
            }
        });

        initAnimation();

        mListView.setLinearLayout();

        // A pull-to-refresh reloads page one and also refreshes the space list.
        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                load();
                requestSpaceList();
            }

            @Override
            public void onLoadMore() {
                // A load-more is dropped while another is pending or after the last page. The pull
                // animation is then ended at once so the footer does not stay spinning.
                if (hasMore && !isLoading) {
                    isLoading = true;
                    loadMore();
                } else {
                    mListView.setPullLoadMoreCompleted();
                }
            }
        });

        // The adapter starts with no data. Replies fill it through setDataList or addDataList.
        mColleagueShareAdapter = new ColleagueShareRecycleViewAdapter(getActiveContext(), null, mHeaderView);
        mColleagueShareAdapter.setSpaceId(mDepartmentShareId);
        mColleagueShareAdapter.setNeedShowFromText(isColleagueShare);
        mColleagueShareAdapter.setColleagueOpreateCallBack(this);
        mColleagueShareAdapter.setCommentCallBack(this);
        mColleagueShareAdapter.setIsColleagueShare(isColleagueShare);
        mListView.setAdapter(mColleagueShareAdapter);
    }

    /**
     * Picking a space stores its id in mRequestTypeId and shows its name as the title. It then
     * scrolls to the top and empties the adapter before calling load, so the old space's shares
     * are not shown while the new page loads.
     */
    private void initSpaceList() {
        mColleagueSpaceList = (SpaceNameListView) mMainView.findViewById(R.id.colleague_space_list);
        mColleagueSpaceList.setOnItemSpaceClickListener(new SpaceNameListView.OnItemSpaceClickListener() {
            @Override
            public void onClickSpace(String spaceId, String name) {
                mRequestTypeId = spaceId;
                mTitle.setText(name);
                mListView.getLayoutManager().scrollToPosition(0);
                mColleagueShareAdapter.setDataList(new ArrayList<>());
                mColleagueShareAdapter.notifyDataSetChanged();
                load();
            }
        });
        // Switches the title arrow to match the list: up while the list is visible, down while it
        // is hidden.
        mColleagueSpaceList.setOnVisibilityChange(new SpaceNameListView.OnVisibilityChange() {
            @Override
            public void onChanged(boolean visibility) {
                if (isColleagueShare) {
                    Drawable moreIcon;
                    if (visibility) {
                        moreIcon = getActiveContext().getResources().getDrawable(R.drawable.tt_colleague_white_arrow_up_icon);
                    } else {
                        moreIcon = getActiveContext().getResources().getDrawable(R.drawable.tt_colleague_white_arrow_down_icon);
                    }
                    int moreIconSize = DisplayUtils.dip2px(getActiveContext(), 20);
                    moreIcon.setBounds(0, 0, moreIconSize, moreIconSize);
                    mTitle.setCompoundDrawables(null, null, moreIcon, null);
                }
            }
        });
    }
    
    /**
     * In circle mode, this draws whatever circle data the controller already holds after 50 ms, so
     * a cached feed appears before the network reply. The circle and the department colleague
     * board register for pushes; the plain department board does not.
     */
    private void initData(){
        if(isColleagueShare){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ColleagueShareController.getInstance().getColleagueCircleVo() != null) {
                        handlerGetColleagueData();
                    }
                }
            }, 50);
            registerPullMsg();
        }else {
            if(isDepartmentColleagueShare) {
                registerPullMsg();
            }
        }
    }

    /**
     * Builds the hide set (scale to 10% and fade out) once. It animates and hides the button only
     * when the button is currently shown.
     */
    private void hideFloatingBtn(){
        if(mHideAnimationSet == null){
            mHideAnimationSet = new AnimationSet(false);
            mHideAnimationSet.addAnimation(saHide);
            mHideAnimationSet.addAnimation(aaHide);
        }

        if (isFloatBtnShow) {
            isFloatBtnShow = false;
            mFbtnAddShare.startAnimation(mHideAnimationSet);
            mFbtnAddShare.setVisibility(View.GONE);
        }
    }

    /**
     * The show set holds only the fade-in. The flag becomes true even on the department colleague
     * board, where the button stays hidden.
     */
    private void showFloatingBtn(){
        if (mShowAnimationSet == null) {
            mShowAnimationSet = new AnimationSet(false);
            // aaShow is null after clearAnimation, and this check keeps a null from being added to
            // the set.
            if (aaShow != null)
                mShowAnimationSet.addAnimation(aaShow);
        }

        if (!isFloatBtnShow){
            isFloatBtnShow = true;
            if (!isDepartmentColleagueShare) {
                mFbtnAddShare.setVisibility(View.VISIBLE);
                mFbtnAddShare.startAnimation(mShowAnimationSet);
            }
        }
    }

    /**
     * Every animation lasts 120 ms. The scale runs between 0.1 and 1 on both axes, around the
     * top-left pivot that this constructor uses.
     */
    private void initAnimation(){
        aaShow = new AlphaAnimation(0.0f, 1.0f);
        aaShow.setDuration(120);
        aaHide = new AlphaAnimation(1.0f, 0.0f);
        aaHide.setDuration(120);
        saShow = new ScaleAnimation(0.1f, 1, 0.1f, 1);
        saHide = new ScaleAnimation(1, 0.1f, 1, 0.1f);
        saShow.setDuration(120);
        saHide.setDuration(120);
    }

    /**
     * Drops all animation references. The two sets are rebuilt lazily if the show or hide methods
     * run again.
     */
    private void clearAnimation(){
        aaShow = null;
        aaHide = null;
        saShow = null;
        saHide = null;
        mShowAnimationSet = null;
        mHideAnimationSet = null;
    }

    /**
     * The send button starts disabled. handleMessage enables it again after a save or a failed
     * request.
     */
    private void initCommentView(){
        mCommentInputLayout = (LinearLayout)mMainView.findViewById(R.id.colleague_share_main_comment_layout);
        mInputEdit = (EditText)mMainView.findViewById(R.id.colleague_share_main_comment_input_edittext);
        mInputSendBtn = (Button)mMainView.findViewById(R.id.colleague_share_main_comment_input_sendbtn);
        mInputSendBtn.setOnClickListener(this);
        mInputSendBtn.setEnabled(false);

        mInputEditAnonymous = (ImageView)mMainView.findViewById(R.id.channels_comment_input_anonymous_icon);
        mInputEditAnonymous.setOnClickListener(this);

        initPhiz();
        initAt();
    }

    /**
     * Only the "qq" expression type is offered. Big faces are turned off with a null callback, and
     * the visibility-change listener does nothing.
     */
    private void initPhiz() {
        mInputPhizView = (InputPhizView) mMainView.findViewById(R.id.colleague_share_main_comment_input_phizview);
        mInputPhizView.setBackgroundResource(R.drawable.tt_input_smile);
        mInputPhizView.init(getActiveContext(), mInputEdit);

        List<ExpressionTypeInfo> dataList = new ArrayList<ExpressionTypeInfo>();
        dataList.add(ExpressionData.getInstance().getExpressionTypeInfo("qq"));
        mInputPhizView.setExpressionListData(dataList);
        mInputPhizView
                .setPhizLinearLayout((LinearLayout) mMainView
                        .findViewById(R.id.phiz_linearlayout));
        mInputPhizView.setBigFaceCallback(null);
        mInputPhizView
                .setPhizDialogVisibleChanged(new InputPhizView.PhizDialogVisibleChanged() {
                    @Override
                    public void onVisibleChanged(boolean visible) {
                    }
                });
    }

    /**
     * Binds the @ helper to the same edit text and send button. Its callback opens a picker whose
     * result returns under request 291 or 104.
     */
    private void initAt() {
        mInputAtView = (CustomInputAtView) mMainView.findViewById(R.id.colleague_share_main_comment_input_atview);
        mInputAtView.setEditText(mInputEdit);
        mInputAtView.setButton(mInputSendBtn);
        mInputAtView.setAtViewCallback(callback);
    }

    /**
     * Wraps ColleagueBC in AccessServerProxy. handleMessage reads each reply as a Map holding
     * requestStatusCode and resultValue.
     */
    private void initBC() {
        mColleagueBC = (IColleagueBC) new AccessServerProxy().getProxyInstance(new ColleagueBC());
    }

    /**
     * Picks the first-page query from the mode and filter; every branch asks for 10 items with no
     * date. Example: in circle mode with mRequestTypeId "s1", mDepartmentShareId becomes "s1" and
     * querySpaceShare runs; with "open" the id is cleared and only the circle is queried.
     */
    protected void load() {
        if (isColleagueShare) {
            if ("all".equals(mRequestTypeId)) {
                mDepartmentShareId = null;
                getAllColleagueShareList();
            } else if ("open".equals(mRequestTypeId)) {
                mDepartmentShareId = null;
                getDefaultColleagueShareList();
            } else {
                mDepartmentShareId = mRequestTypeId;
                getDefaultDepartmentShareList();
            }
        }else {
            if(isDepartmentColleagueShare){
                getDefaultDepartmentColleagueShareList();
            }else {
                getDefaultDepartmentShareList();
            }
        }
    }

    /**
     * Mirrors load but uses the MORE code and passes the adapter's last date as the cursor. It
     * relies on the mDepartmentShareId that load set last.
     */
    private void loadMore() {
        if (isColleagueShare) {
            if ("all".equals(mRequestTypeId)) {
                getAllColleagueShareMoreList();
            } else if ("open".equals(mRequestTypeId)) {
                getColleagueShareMoreList();
            } else {
                getDepartmentShareMoreList();
            }
        }else {
            if(isDepartmentColleagueShare){
                getDepartmentColleagueShareMoreList();
            }else {
                getDepartmentShareMoreList();
            }
        }
    }

    /**
     * Page size 10 must match the size() == 10 test in handleMessage that sets hasMore; changing
     * one requires changing the other.
     */
    private void getAllColleagueShareList() {
        mColleagueBC.queryColleagueCircleAndSpaceShare(10, null, mHandler, GET_COLLEAGUE_SHARE_DEFAULT_LIST);
    }

    /**
     * Without an adapter the date stays null, which makes the request the same as a first-page
     * query.
     */
    private void getAllColleagueShareMoreList() {
        Date data = null;
        if (mColleagueShareAdapter != null)
            data = mColleagueShareAdapter.getLastDate();
        mColleagueBC.queryColleagueCircleAndSpaceShare(10, data, mHandler, GET_COLLEAGUE_SHARE_MORE_LIST);
    }

    private void getDefaultColleagueShareList() {
        mColleagueBC.queryColleagueCircle(10, null, mHandler, GET_COLLEAGUE_SHARE_DEFAULT_LIST);
    }

    private void getColleagueShareMoreList() {
        Date date = null;
        if(mColleagueShareAdapter != null)
            date = mColleagueShareAdapter.getLastDate();
        mColleagueBC.queryColleagueCircle(10, date, mHandler, GET_COLLEAGUE_SHARE_MORE_LIST);
    }

    private void getDefaultDepartmentShareList() {
        mColleagueBC.querySpaceShare(mDepartmentShareId, 10, null, mHandler, GET_COLLEAGUE_SHARE_DEFAULT_LIST);
    }

    private void getDepartmentShareMoreList() {
        Date date = null;
        if(mColleagueShareAdapter != null)
            date = mColleagueShareAdapter.getLastDate();
        mColleagueBC.querySpaceShare(mDepartmentShareId, 10, date, mHandler, GET_COLLEAGUE_SHARE_MORE_LIST);
    }

    private void getDefaultDepartmentColleagueShareList() {
        mColleagueBC.querySpaceColleague(mDepartmentShareId, 10, null, mHandler, GET_COLLEAGUE_SHARE_DEFAULT_LIST);
    }

    private void getDepartmentColleagueShareMoreList() {
        Date date = null;
        if(mColleagueShareAdapter != null)
            date = mColleagueShareAdapter.getLastDate();
        mColleagueBC.querySpaceColleague(mDepartmentShareId, 10, date, mHandler, GET_COLLEAGUE_SHARE_MORE_LIST);
    }
    /**
     * The handler is created in onCreateView, so it runs on the UI thread. READ_BITMAP carries
     * only a file path and uses the shared headBg field. Every other code is treated as a server
     * reply Map.
     */
    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                if(msg.what == READ_BITMAP){
                    // Replaces any cached drawable for this path, so later handlerGetColleagueData
                    // calls find it in HeadPicCache and skip decoding.
                    String filePath  = msg.getData().getString("headbg");
                    Drawable headbgDrawable = new BitmapDrawable(headBg);
                    HeadPicCache.removeHeadPicDrawable(filePath);
                    HeadPicCache.addHeadPicDrawable(filePath, headbgDrawable);
                    mHeaderViewBg.setImageDrawable(headbgDrawable);
                }else {
                    // Ends the refresh or load-more animation for every reply, whether it
                    // succeeded or not.
                    mListView.setPullLoadMoreCompleted();

                    Map<String, Object> resultObj = (Map<String, Object>) msg.obj;
                    Integer requestStatusCode = (Integer) resultObj.get("requestStatusCode");
                    // Only status 0 counts as success. A missing status code falls through to the
                    // error-toast branch.
                    if (requestStatusCode != null && requestStatusCode == 0) {
                        if (msg.what == GET_COLLEAGUE_SHARE_MORE_LIST) {
                            ColleagueCircleVo colleagueCircleVo = (ColleagueCircleVo) resultObj.get("resultValue");
                            if (colleagueCircleVo == null) {
                                hasMore = false;
                                isLoading = false;
                            } else {
                                // A full page of exactly 10 means more may follow. Example: 10
                                // returned gives hasMore true, while 7, an empty list or a null
                                // list gives false.
                                hasMore = ListUtils.isNotNull(colleagueCircleVo.getShareList()) && colleagueCircleVo.getShareList().size() == 10;
                                // In circle mode the page is added to both the controller and the
                                // adapter. In department modes only the controller's department
                                // list is extended before the redraw.
                                if (isColleagueShare) {
                                    ColleagueShareController.getInstance().addColleagueShareList(colleagueCircleVo.getShareList());
                                    mColleagueShareAdapter.addDataList(colleagueCircleVo.getShareList());
                                }else {
                                    ColleagueShareController.getInstance().addDepartmentShareList(colleagueCircleVo.getShareList());
                                }
                                mColleagueShareAdapter.notifyDataSetChanged();
                                isLoading = false;
                            }
                        } else if(msg.what == HANDLER_SUBMIT_COLLEAGUE_CIRCLE_VOTE_SHARE) {
                            load();
                        } else if (msg.what == GET_COLLEAGUE_SHARE_DEFAULT_LIST) {
                            ColleagueCircleVo colleagueCircleVo = (ColleagueCircleVo) resultObj.get("resultValue");
                            // A null result shows the empty view and stops paging.
                            if (colleagueCircleVo == null) {
                                showNoDataView();
                                hasMore = false;
                                isLoading = false;
                            } else {
                                showFloatingBtn();
                                hasMore = ListUtils.isNotNull(colleagueCircleVo.getShareList()) && colleagueCircleVo.getShareList().size() == 10;
                                ColleagueShareController.getInstance().setLastShareUser(null);
                                if (isColleagueShare) {
                                    // When the server returns no user id, the current user's id,
                                    // name and picture fill these fields, so
                                    // handlerGetColleagueData can draw the header.
                                    if (TextUtils.isEmpty(colleagueCircleVo.getUserId())) {
                                        colleagueCircleVo.setUserId(ColleagueUtil.getUserId());
                                        colleagueCircleVo.setUserName(ColleagueUtil.getUserName());
                                        colleagueCircleVo.setUserPicId(ColleagueUtil.getUserPic());
                                    }
                                    ColleagueShareController.getInstance().setColleagueCircleVo(colleagueCircleVo);
                                }else {
                                    ColleagueShareController.getInstance().setDepartmentShareVo(colleagueCircleVo);
                                }
                                // handlerGetColleagueData reads the vo back from the controller,
                                // so it must run after the set call above.
                                handlerGetColleagueData();
                                isLoading = false;
                            }
                        } else if (msg.what == SET_COLLEAGUE_SHARE_COLLECTION) {
                            // Here resultValue is a Boolean. The praise and delete replies instead
                            // carry a String that is parsed with Boolean.valueOf.
                            boolean isCollection = (Boolean) resultObj.get("resultValue");
                            ColleagueShareController.getInstance().updateCollectionShareId(isCollection, isColleagueShare);
                            updateAdapter();
                            ToastUtils.showToast(getActiveContext(), isCollection ? getActiveContext().getResources().getString(R.string.colleague_collection_success_text) : getActiveContext().getResources().getString(R.string.colleague_collection_cancel_text));
                        } else if (msg.what == SET_COLLEAGUE_SHARE_PRAISE) {
                            String result = (String) resultObj.get("resultValue");
                            ColleagueShareController.getInstance().updatePraiseShareId(Boolean.valueOf(result), isColleagueShare);
                            updateAdapter();
                        } else if (msg.what == SAVE_COLLEAGUE_SHARE_COMMENT) {
                            mInputSendBtn.setEnabled(true);
                            mInputPhizView.dismissPhiz();
                            mCommentInputLayout.setVisibility(View.GONE);
                            mInputEdit.setText("");
                            ColleagueCommentDialogueVo dialogueVo = (ColleagueCommentDialogueVo) resultObj.get("resultValue");
                            // The @ names must be read before mInputAtView.clearData below wipes
                            // them.
                            List<String> tempAtSpaceNameList = ColleagueUtil.getAtUserNameList(mInputAtView);
                            ColleagueShareController.getInstance().addCommentVo(dialogueVo, isColleagueShare, tempAtSpaceNameList);
                            updateAdapter();
                            mInputAtView.clearData();
                            SoftKeyboardUtils.hideKeyboard(mInputEdit);

                            //success ,set anonymous false
                            isAnonymous = false;
                            mInputEditAnonymous.setImageResource(R.drawable.colleague_anonymous_icon_1);
                        } else if (msg.what == DELETE_COLLEAGUE_SHARE) {
                            String result = (String) resultObj.get("resultValue");
                            ColleagueShareController.getInstance().delShareByShareId(Boolean.valueOf(result), isColleagueShare);
                            updateAdapter();
                        } else if (msg.what == DELETE_COLLEAGUE_SHARE_COMMENT) {
                            String result = (String) resultObj.get("resultValue");
                            ColleagueShareController.getInstance().delCommentVo(Boolean.valueOf(result), isColleagueShare);
                            updateAdapter();
                        }
                    } else {
                        if (requestStatusCode != null) {
                            ToastUtils.showToast(mContext, getString(R.string.colleague__not_connect_server) + "(" + requestStatusCode + ")");
                        } else {
                            ToastUtils.showToast(mContext, R.string.colleague__not_connect_server);
                        }
                        if (mInputSendBtn != null)
                            mInputSendBtn .setEnabled(true);
                    }

                }
            }

        };
    }

    /**
     * Both commands are registered under ColleagueConst keys, and onDestroy unregisters both.
     */
    private void initCommand(){
        // This command reloads the adapter from the controller's circle data, but only when no
        // space id is set. Otherwise it just redraws the current list.
        MupCommandsCenter.register(ColleagueConst.COLLEAGUE_SHARE_DETAIL_UPDATE,
                new IMupCommand() {
                    @Override
                    public void execute(Object[] obj) {
                        if (mColleagueShareAdapter != null) {
                            if (mDepartmentShareId == null) {
                                ColleagueCircleVo colleagueCircleVo = ColleagueShareController.getInstance().getColleagueCircleVo();
                                if (colleagueCircleVo != null) {
                                    mColleagueShareAdapter.setDataList(colleagueCircleVo.getShareList());
                                }
                            }
                            mColleagueShareAdapter.notifyDataSetChanged();
                        }
                    }
                });

        // This command redraws the list after 1 s. It does nothing once onDestroy has cleared
        // mHandler.
        MupCommandsCenter.register(ColleagueConst.COLLEAGUE_ATTACHMENT_DOWNLOAD_UPDATE, new IMupCommand() {
            @Override
            public void execute(Object[] obj) {
                if(mHandler != null){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mColleagueShareAdapter != null) {
                                mColleagueShareAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Pushes the mode's vo into the adapter, then sets the header background from the first source
     * that works: the HeadPicCache drawable, a bitmap decoded from the cache-dir file, or a
     * Picasso load plus a download thread. Both callers make sure the vo is non-null first.
     */
    private void handlerGetColleagueData(){
            final ColleagueCircleVo colleagueCircleVo = getColleagueCircleVo();
            mColleagueShareAdapter.setDataList(colleagueCircleVo.getShareList());
            mColleagueShareAdapter.notifyDataSetChanged();

            final String picName = colleagueCircleVo.getColleagueBackgroundPicId();
        // The key is the cache dir, "/" and the background pic id. readHeadBg and uploadFile build
        // the same path.
        Drawable cacheDrawable = HeadPicCache.getHeadPicDrawable(CacheUtils.getInternalStorageCacheDir(mContext) + "/" + picName);
        if (cacheDrawable != null) {
            mHeaderViewBg.setImageDrawable(cacheDrawable);
        } else {
            // headBg is decoded from the file only when no earlier step has set it.
            if (headBg == null) {
                headBg = BitmapFactory.decodeFile(CacheUtils.getInternalStorageCacheDir(mContext) + "/" + picName);
            }
            if(headBg != null){
                mHeaderViewBg.setImageDrawable(new BitmapDrawable(headBg));
            }else if (colleagueCircleVo.getColleagueBackgroundPicId() != null) {
                PicassoImageLoader.load(getApplication(), ColleagueUtil.getImageUrl(getApplication(), colleagueCircleVo.getColleagueBackgroundPicId(), "_original_file"), R.drawable.colleague_share_headview_defualt_bg, mHeaderViewBg, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
                // Fetches the same URL again off the UI thread to store the bitmap in HeadPicCache
                // and on disk for next time. It touches no views.
                new Thread(new Runnable(){
                @Override
                public void run() {
                    //缓存到本地
                    headBg = PicassoImageLoader.getBitmap(getApplication(), ColleagueUtil.getImageUrl(getApplication(), picName, "_original_file"));
                    if(headBg != null){
                        Drawable drawable = new BitmapDrawable(headBg);
                        //头像图片缓存
                        HeadPicCache.removeHeadPicDrawable(CacheUtils.getInternalStorageCacheDir(mContext) + "/" + picName);
                        HeadPicCache.addHeadPicDrawable(CacheUtils.getInternalStorageCacheDir(mContext) + "/" + picName, drawable);
                        ColleagueUtil.saveBitmapToCache(getActiveContext(), headBg, picName);
                    }
                }
            }).start();
            }
        }
        // Circle mode shows the owner's big avatar (or a name-based default) and the owner's name.
        // Department modes show a fixed icon and no name.
        if(isColleagueShare){
            Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(getApplication(), colleagueCircleVo.getUserName(),"", TAG);
            if(!TextUtils.isEmpty(colleagueCircleVo.getUserPicId())) {
                String url = LoadImageUtils.getUserHeadPicUrl(colleagueCircleVo.getUserPicId(), "_big_head");
                PicassoImageLoader.load(getApplication(), url, defaultDrawable, defaultDrawable, mPersonImage);
            }else {
                mPersonImage.setImageDrawable(defaultDrawable);
            }
            mPersonName.setText(colleagueCircleVo.getUserName());
        }else {
            mPersonImage.setImageResource(R.drawable.colleague_department_default_head_icon);
            mPersonName.setText("");
        }
        mListView.setVisibility(View.VISIBLE);
        mHeaderView.setVisibility(View.VISIBLE);
        mListView.setPullLoadMoreCompleted();
        // An empty or null share list shows the no-data text.
        if (ListUtils.isNull(colleagueCircleVo.getShareList())) {
            showNoDataView();
        }
        
    }

    /**
     * Posts the redraw so it runs after the current message finishes. It reads the mode's vo again
     * and does nothing if the controller has none.
     */
    private void updateAdapter() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ColleagueCircleVo colleagueCircleVo = getColleagueCircleVo();
                if (colleagueCircleVo == null) {
                    return;
                }
                mColleagueShareAdapter.setDataList(colleagueCircleVo.getShareList());
                mColleagueShareAdapter.notifyDataSetChanged();
            }
        });

    }
    

    /**
     * Bottom popup listing colleague_add_share_operation_items. Position 0 opens a text share, 1
     * opens a vote, and any other position just closes, so the array order must match these cases.
     */
    private void createTextOrVotePop(){
        PopupMenuDialog dialogCreateShare = new PopupMenuDialog(mContext, null, null, new PopupMenuDialog.OnPopupMenuItemClickListener() {
            @Override
            public void onPopupMenuItemClick(Dialog dialog, int pos) {
                switch (pos) {
                    case 0:
                        createText();
                        break;
                    case 1:
                        createVote();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        }, DialogType.POPUPMENU_DIALOG_MODEL);

        dialogCreateShare.setDialogLayoutGravity(Gravity.BOTTOM);
        dialogCreateShare.setDialogListItemsData(Arrays.asList(getActiveContext().getResources().getStringArray(R.array.colleague_add_share_operation_items)), null);
        dialogCreateShare.show();
    }

    /**
     * The result comes back to onActivityResult under INTENT_ADD_SHARE_CODE.
     */
    protected void createText(){
        ColleagueJumpUtils.createColleagueCircleTextShare(this, isColleagueShare, mDepartmentShareId, mDepartmentName, INTENT_ADD_SHARE_CODE);
    }

    /**
     * The H5 vote page returns under ACTIVITY_CREATE_VOTE_CODE with its data in "H5_return_data".
     */
    protected void createVote(){
        ColleagueJumpUtils.createColleagueCircleVote(this, ACTIVITY_CREATE_VOTE_CODE);
    }

    /**
     * Handles clicks for create, send, new-message strip, avatar, header background and anonymous
     * toggle, matched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_leftbg) {
            getActiveContext().finish();
        } else if (v.getId() == R.id.colleague_share_create) {
              createTextOrVotePop();
        }else if(v.getId() == R.id.colleague_share_main_comment_input_sendbtn){
            // Input that is blank or only whitespace is ignored, and send stays enabled.
            String commentStr = mInputEdit.getText().toString().trim();
            if(!TextUtils.isEmpty(commentStr)){
                // The hint decides the target. The normal or anonymous comment hint means a
                // comment on the share; any other hint means a reply, whose CommentVo is read from
                // the edit text's tag.
                if(mInputEdit.getHint().toString().contains(getActiveContext().getResources().getString(R.string.colleague_share_comment_edittext_hint))
                        || mInputEdit.getHint().toString().contains(getActiveContext().getResources().getString(R.string.colleague_str_start_anonymous_hint))) {//评论
                    sendComment(commentStr);
                }else {//评论的评论
                    CommentVo commentVo = (CommentVo)mInputEdit.getTag();
                    sendCommentToComment(commentStr, commentVo);
                }
                // Stays disabled until handleMessage reports the save result, which blocks double
                // sends.
                mInputSendBtn.setEnabled(false);
            }
        }else if(v.getId() == R.id.colleague_shareheader_newmsg_layout){
            ColleagueJumpUtils.goToColleagueNewMsg(getActiveContext());
        }else if(v.getId() == R.id.colleague_shareheader_head_image) {
            ColleagueJumpUtils.goToColleaguePersonCenter(getActiveContext(), ColleagueUtil.getUserId(),isColleagueShare);
        }else if( v.getId() == R.id.colleague_shareheader_pic_bg) {
            // Creates a temp URI for a camera shot. The dialog's two actions return under 101 or
            // 102.
            mHeadImageUri = ImageFileUtils.getImageTempFileUri(getActiveContext(), null);
            ColleagueJumpUtils.openCreatePopupMenuDialog(getActiveContext(), mHeadImageUri,
                    101, 102);
        }else if (v.getId() == R.id.channels_comment_input_anonymous_icon) {
            // Flipping the flag swaps the hint and the icon. Both hints route to sendComment in
            // the send branch.
            isAnonymous = !isAnonymous ? true : false;
            if (isAnonymous) {
                mInputEdit.setHint(getString(R.string.colleague_str_start_anonymous_hint));
                mInputEditAnonymous.setImageResource(R.drawable.colleague_anonymous_icon_2);
                ToastUtils.showToast(getActiveContext(), getString(R.string.colleague_str_choose_anonymous_hint));
            } else {
                mInputEdit.setHint(getString(R.string.colleague_share_comment_edittext_hint));
                mInputEditAnonymous.setImageResource(R.drawable.colleague_anonymous_icon_1);
            }
        }
    }

    /**
     * 开启创建部落问卷
     */
    private static final int ACTIVITY_CREATE_VOTE_CODE = 3001;
    /**
     * Message code for the vote-share save reply. On success, handleMessage reloads page one.
     */
    private static final int HANDLER_SUBMIT_COLLEAGUE_CIRCLE_VOTE_SHARE = 4001;

    /**
     * Posts a new circle share of vote sub type, under the current space id, using the vote id and
     * name that the H5 page returned.
     */
    private void createColleagueCircleVoteShare(String voteId, String voteName) {
        NewTopicVo vo = new NewTopicVo();
        vo.setTopicInfo(voteName);
        vo.setContextId(voteId);
        // The vote sub type marks the share as a vote. The vote id from the H5 page becomes the
        // context id.
        vo.setShareType(ColleagueConst.SHARE_TYPE_COLLEAGUE_CIRCLE);
        vo.setSpaceId(mDepartmentShareId);
        vo.setSubType(NewTopicVo.SHARE_TYPE_VOTE);
        mColleagueBC.saveShareTopicNew(vo, mHandler, HANDLER_SUBMIT_COLLEAGUE_CIRCLE_VOTE_SHARE);
    }

    /**
     * Builds the dialogue from the current share id, the @ user ids and the anonymous flag. The
     * reply arrives as SAVE_COLLEAGUE_SHARE_COMMENT.
     */
    private void sendComment(String comment){
        ColleagueCommentDialogueVo item = ColleagueUtil.sendComment(comment, isColleagueShare, isDepartmentColleagueShare,
                mCommentShareId, mInputAtView.getAtUserIdList(), isAnonymous);
        mColleagueBC.saveDialogueVoNew(item, mHandler, SAVE_COLLEAGUE_SHARE_COMMENT);
    }

    /**
     * Same as sendComment, but it also targets mCommentToCommentId and the tapped CommentVo.
     */
    private void sendCommentToComment(String comment, CommentVo commentVo){
        ColleagueCommentDialogueVo item = ColleagueUtil.sendCommentToComment(comment, commentVo, isColleagueShare, isDepartmentColleagueShare,
                mCommentShareId, mCommentToCommentId, mInputAtView.getAtUserIdList(), isAnonymous);
        mColleagueBC.saveDialogueVoNew(item, mHandler, SAVE_COLLEAGUE_SHARE_COMMENT);
    }

    /**
     * Routes results by request code. 101 (camera) and 102 (gallery) go to cropping; 103 (crop)
     * and INTENT_CUT_IMAGE_CODE upload the image; 104 and 291 feed the @ helper; the add-share and
     * vote codes refresh or save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK && mHeadImageUri != null) {
                    startCrop(mHeadImageUri);
                }
                break;

            case 102:
                // A gallery pick carries its image URI in data. A camera shot uses the URI
                // prepared before the dialog opened.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    startCrop(data.getData());
                }
                break;

            case 103:
                if (resultCode == Activity.RESULT_OK && mHeadImageCroppedUri != null) {
                    uploadFile(mHeadImageCroppedUri.getPath());
                }
                break;
            // This case checks only that a URI came back; it does not check resultCode.
            case INTENT_CUT_IMAGE_CODE:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String picPath = uri.getPath();
                        uploadFile(picPath);
                    }
                }
                break;
            case 104:
                ColleagueUtil.handleSpaceAtUserCallback(getActiveContext(), data, mInputAtView, mInputEdit);
                break;
            case 291:
                ColleagueUtil.handleSelectAtManBack(getActiveContext(), data, mInputAtView);
                break;
            // Circle mode fetches again from the server. Other modes only redraw from the
            // department vo the controller holds.
            case INTENT_ADD_SHARE_CODE:
                if (isColleagueShare) {
                    load();
                } else {
                    ColleagueCircleVo colleagueCircleVo = getColleagueCircleVo();
                    if (colleagueCircleVo != null) {
                        mColleagueShareAdapter.setDataList(colleagueCircleVo.getShareList());
                        mColleagueShareAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case ACTIVITY_CREATE_VOTE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The H5 result is split on the literal "@|@". Example: "a@|@b" gives vote
                        // id "a" and name "b". With fewer than two parts, or with no data, a
                        // failure toast is shown.
                        String[] resData = data.getStringExtra("H5_return_data").split("@\\|@");
                        if (resData.length > 1) {
                            createColleagueCircleVoteShare(resData[0], resData[1]);
                            // Leaving the switch here skips the failure toast below.
                            break;
                        }
                    }
                    ToastUtils.showToast(mContext, getActiveContext().getResources().getString(R.string.colleague_message_create_vote_fail));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the header's current pixel width and height twice to IntentUtils.startCrop, with a
     * new temp output URI that returns under 103. Both sizes are 0 if the header has not been laid
     * out.
     */
    private void startCrop(Uri imageUri) {
        int width = mHeaderViewBg.getWidth();
        int height = mHeaderViewBg.getHeight();
        mHeadImageCroppedUri = ImageFileUtils.getImageTempFileUri(getActiveContext(), null);
        IntentUtils.startCrop(getActiveContext(), imageUri, width, height, width, height, false, mHeadImageCroppedUri, 103);
    }
    /**
     * Returns the circle vo or the department vo from the controller, depending on the mode. It
     * may return null.
     */
    private ColleagueCircleVo getColleagueCircleVo() {
        ColleagueCircleVo colleagueCircleVo;
        if (isColleagueShare) {
            colleagueCircleVo = ColleagueShareController.getInstance().getColleagueCircleVo();
        } else {
            colleagueCircleVo = ColleagueShareController.getInstance().getDepartmentShareVo();
        }
        return colleagueCircleVo;
    }

    /**
     * Each adapter callback hands its work to the helper with mHandler and a message code, so the
     * reply lands in handleMessage. The trailing false is passed unchanged to every helper call.
     */
    @Override
    public void collectionCallBack(String id) {
            mColleagueOpreateHelper.collectionCallBack(id, mHandler, SET_COLLEAGUE_SHARE_COLLECTION, false);
    }

    /**
     * Records the share id both in the controller and in mCommentShareId for sendComment.
     */
    @Override
    public void commentCallBack(String id) {
        ColleagueShareController.getInstance().setCommentShareId(id);
        ColleagueOpreateHelper.CommentIdClass commentIdClass = mColleagueOpreateHelper.commentCallBack(id, mHandler, false);
        mCommentShareId = commentIdClass.getCommentShareId();
    }

    /**
     * A reply to a comment stores both the share id and the comment id for sendCommentToComment.
     */
    @Override
    public void onCommentCallBack(CommentVo commentVo) {
        ColleagueOpreateHelper.CommentIdClass commentIdClass = mColleagueOpreateHelper.onCommentCallBack(commentVo, mHandler, false);
        mCommentShareId = commentIdClass.getCommentShareId();
        mCommentToCommentId = commentIdClass.getCommentToCommentId();
    }

    @Override
    public void praiseCallBack(String id) {
        mColleagueOpreateHelper.praiseCallBack(id, mHandler, SET_COLLEAGUE_SHARE_PRAISE, false);
    }

    @Override
    public void deleteCallBack(String id) {
        mColleagueOpreateHelper.deleteCallBack(id, mHandler, DELETE_COLLEAGUE_SHARE, false);
    }

    @Override
    public void onDeleteCommentCallBack(CommentVo commentVo) {
        mColleagueOpreateHelper.onDeleteCommentCallBack(commentVo, mHandler, DELETE_COLLEAGUE_SHARE_COMMENT, false);
    }


    /**
     * Counts the push only when isOpen is false. It then refreshes the strip in circle mode and
     * redraws the list, and always reports the push as handled.
     */
    @Override
    public boolean handlePushMsg(PushMsgVo pushMsgVo, String pushType, boolean isOpen) {
        if (!isOpen) {
            ColleagueShareController.getInstance().addPushMsg(pushMsgVo);
            ColleagueShareController.getInstance().updateLocalMsgCount(getActiveContext());
        }
        if(isColleagueShare){
            updatePushLayout();
        }
        updateAdapter();
        return true;
    }
    
    /**
     * Uploads under the "colleague" category. When done, it decodes the local file sampled to the
     * header size on the UI thread, shows it, and stores it under the current vo's background pic
     * id in HeadPicCache and on disk.
     */
    private void uploadFile(String picPath){
        ColleagueUtil.uploadFile(getActiveContext(), picPath, "colleague", new FileUploadProgress() {
            @Override
            public void finished(String str, FileInfo fileInfo) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //更新图片
                        headBg = BitmapUtils.decodeSampledBitmapFromFile(fileInfo.getPath(), mHeaderViewBg.getWidth(), mHeaderViewBg.getHeight());
                        Drawable drawable = new BitmapDrawable(headBg);
                        mHeaderViewBg.setImageDrawable(drawable);
                        ColleagueCircleVo colleagueCircleVo = getColleagueCircleVo();
                        if(colleagueCircleVo != null) {
                            final String picName = colleagueCircleVo.getColleagueBackgroundPicId();
                            String filePath = CacheUtils.getInternalStorageCacheDir(mContext) + "/" + picName;
                            //头像图片缓存
                            HeadPicCache.removeHeadPicDrawable(filePath);
                            HeadPicCache.addHeadPicDrawable(filePath, drawable);
                            ColleagueUtil.saveBitmapToCache(getActiveContext(), headBg, picName);
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes the push consumer, clears pending messages and runnables, nulls mHandler, frees
     * adapter resources, unregisters both commands and drops the animations.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PushMsgManager.getInstance().removePushMsgConsumer(this);
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mColleagueShareAdapter.recycleResource();
        MupCommandsCenter.unRegister(ColleagueConst.COLLEAGUE_SHARE_DETAIL_UPDATE);
        MupCommandsCenter.unRegister(ColleagueConst.COLLEAGUE_ATTACHMENT_DOWNLOAD_UPDATE);
        clearAnimation();
    }

    /**
     * Inflated in initHeaderView and passed to the adapter as the list header.
     */
    private View mHeaderView;

    /**
     * Runs from initView, before any reply. It uses the HeadPicCache drawable when there is one.
     * Otherwise it decodes the cached file on a new thread and sends READ_BITMAP with the path, so
     * the drawable is built on the UI thread. A missing file sends nothing.
     */
    public void readHeadBg() {
        ColleagueCircleVo colleagueCircleVo = getColleagueCircleVo();
        if(colleagueCircleVo != null) {
            final String picName = colleagueCircleVo.getColleagueBackgroundPicId();
            final String path = CacheUtils.getInternalStorageCacheDir(mContext) + "/" + picName;
            Drawable headBgDrawable = HeadPicCache.getHeadPicDrawable(path);
            if (headBgDrawable != null) {
                mHeaderViewBg.setImageDrawable(headBgDrawable);
            }else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        headBg = BitmapFactory.decodeFile(path);
                        if (headBg != null) {
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("headbg", path);
                            msg.setData(b);
                            msg.what = READ_BITMAP;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Only the right toolbar item opens the create popup. Every click is reported as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(R.id.colleague_share_recycler_titlebar_right == item.getItemId()) {
            createTextOrVotePop();
        }
        return true;
    }


    /**
     * Opens a picker only when newInstancesIColleagueLogic returns non-null. The circle and the
     * department colleague board pick contacts (291); the department board picks space members
     * (104).
     */
    private CustomInputAtView.AtViewCallback callback = new CustomInputAtView.AtViewCallback() {
        @Override
        public void jumpToPage() {
            if (ColleagueUtil.newInstancesIColleagueLogic(getActiveContext()) != null) {
                if(isColleagueShare || isDepartmentColleagueShare){//选择部落成员或联系人
                    ColleagueJumpUtils.goToContactSelect(getActiveContext(), 291, false);
                }else {//选择群成员
                    ColleagueJumpUtils.goToSpaceMember(getActivity(), mDepartmentShareId, 104);
                }
            }
        }
    };
}
