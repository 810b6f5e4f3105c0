package com.pm360.pmisflow.main.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pm360.libpmis.common.Common;
import com.pm360.libpmis.model.remote.Remote;
import com.pm360.pmisflow.R;
import com.pm360.pmisflow.extension.model.entity.Document;
import com.pm360.pmisflow.extension.model.entity.Participant;
import com.pm360.pmisflow.extension.model.entity.Successor;
import com.pm360.pmisflow.extension.model.entity.Todo;
import com.pm360.pmisflow.extension.model.entity.TodoBack;
import com.pm360.pmisflow.extension.model.entity.TodoBizInfo;
import com.pm360.pmisflow.extension.model.remote.RemoteFlowTodoService;
import com.pm360.utility.common.Global;
import com.pm360.utility.common.SegmentControlView;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.entity.SimpleBean;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.ResponseResult;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DensityUtil;
import com.pm360.utility.utils.FileViewUtil;
import com.pm360.utility.utils.ScreenUtil;
import com.pm360.utility.utils.SizeUtil;
import com.pm360.widget.view.flowlayout.FlowLayout;
import com.pm360.widget.view.flowlayout.TagAdapter;
import com.pm360.widget.view.flowlayout.TagFlowLayout;
import com.pm360.widget.view.popup.ListMenuPopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程审批/流程已办
 */
public class FlowTodoActivity extends BaseActivity {
    /**
     * Boolean intent extra; true opens the pending-approval mode, while absent or false opens the
     * handled mode.
     */
    public static final String IS_TODO_KEY = "is_todo_key";
    /**
     * Positions in the right-hand menu's title array, dispatched by doMenuItemClick; they must
     * follow the order of array_todo_menu_titles.
     */
    public static final int APPROVAL_OK = 0;
    public static final int APPROVAL_REJECT = 1;
    public static final int APPROVAL_TURN_TO = 2;
    /**
     * Request codes that tell the three pickers' results apart in onActivityResult.
     */
    public static final int REQUEST_SUCCESSOR_CODE = 1000;
    public static final int REQUEST_SELECT_BACK_CODE = 1001;
    public static final int REQUEST_SELECT_DELEGATE_CODE = 1002;

    private boolean mIsTodoMode; // 是否是待办模式
    private Todo mTodo; // 代办
    /**
     * Whether the work item is the final step; on SuperEPIP it lets approval go ahead with an
     * empty successor selection.
     */
    private boolean isLast;
    private TodoBizInfo mTodoBizInfo;
    /**
     * Successor data from getSuccessors; its semicolon-separated userIds string is parsed for
     * display and is also sent as nextUserIds on approval.
     */
    private Successor mSuccessor;

    private WebView mApprovalLogWebView;
    private View mAttachmentRootView;
    private ListView mAttachmentListView;
    private TextView mTitleTextView;
    private View mApprovalDetailLogView;
    private PagerTabStrip mPagerTabStrip;
    private List<String> mTabList;

    private ScrollView mScrollView;
    /**
     * Scroll offsets saved in onPause and restored in onResume.
     */
    private float mScrollX;
    private float mScrollY;
    private TextView mCommonUseTextView;
    private EditText mApprovalOpinionEditText;
    private ImageView mSuccessorAddImageView;

    private SegmentControlView mSegmentControlView;
    private TagFlowLayout mSuccessorContent;

    private ListMenuPopupWindow mListMenuPopupWindow;
    private ListMenuPopupWindow mCommonUseListMenuPopupWindow;
    /**
     * Successors shown as tags; null until the successor request returns or a picker result
     * arrives, and handed back to the picker as its default selection.
     */
    private List<Participant> mSelectedSuccessors;
    private CommonAdapter<Document> mAttachmentAdapter;
    private List<WebView> mWebViewList = new ArrayList<>();
    private List<Document> mDocumentList = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Filled only when the common-use popup asks for its titles, and indexed by
     * doCommonUseMenuItemClick with the same positions.
     */
    private List<String> mCommonUseList;

    @Override
    protected void init() {
        // mUser must be set before initViews, since loadData reads the user id from it.
        mUser = Global.getLoginUser();
        initViews();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mTodo = (Todo) getIntent().getSerializableExtra("entity_key");
        mIsTodoMode = getIntent().getBooleanExtra(IS_TODO_KEY, false);
        isLast = mTodo.isLast();
    }

    @Override
    protected void initTopBarViews() {
        initTopBar();
        enableBackButton();
        if (mIsTodoMode) {
            setTitle(R.string.flow_procedure);
            setRightButton(R.string.flow_todo_right_menu, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Drops the action menu below the button, offset by the x8 dimension.
                    mListMenuPopupWindow.showAsDropDownWithRightOff(v,
                            getResources().getDimensionPixelOffset(R.dimen.x8));
                }
            });
        } else {
            setTitle(R.string.resolved_procedure);
        }
    }

    private void initViews() {
        // 如果是待办模式，则加载右侧菜单的浮动窗
        if (mIsTodoMode) {
            initPopupWindow();
        }
        initMainView();
        initData();
    }

    private void initMainView() {
        if(!mIsTodoMode){
            // 已办模式下 不显示 审批意见 和 指定后继人 控件
            findViewById(R.id.rl_approval_opinion).setVisibility(View.GONE);
            findViewById(R.id.rl_successor).setVisibility(View.GONE);
        }
        // The successor row is also hidden on any remote other than SuperEPIP, which is the only
        // case where loadData requests successors.
        if (!Remote.isSuperEPIP()) {
            findViewById(R.id.rl_successor).setVisibility(View.GONE);
        }
        mTitleTextView = (TextView) findViewById(R.id.tv_flow_procedure_title);
        mTitleTextView.setText(mTodo.getBizItemName());

        mScrollView = (ScrollView) findViewById(R.id.sv);

        mCommonUseTextView = (TextView) findViewById(R.id.tv_common_use);
        mCommonUseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonUseListMenuPopupWindow.showAsDropDownWithRightOff(v,
                        getResources().getDimensionPixelOffset(R.dimen.x8));
            }
        });
        mApprovalOpinionEditText = (EditText) findViewById(R.id.tv_approval_opinion);

        mSuccessorAddImageView = (ImageView) findViewById(R.id.iv_person_add);
        mSuccessorAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the multi-select successor picker, pre-checked with the current selection
                // and scoped to this work item; the chosen list comes back under
                // REQUEST_SUCCESSOR_CODE.
                Intent intent = new Intent(FlowTodoActivity.this, SelectSuccessorActivity.class);
                intent.putExtra("is_multi_select_mode", true);
                intent.putExtra("title_key", getString(R.string.consignor));
                if (mSelectedSuccessors != null) {
                    intent.putExtra("default_selected_data_key", (ArrayList) mSelectedSuccessors);
                }
                intent.putExtra("workItemId", mTodo.getId());
                startActivityForResult(intent, REQUEST_SUCCESSOR_CODE);
            }
        });
        mSuccessorContent = (TagFlowLayout) findViewById(R.id.ll_successor_layout);

        mApprovalDetailLogView = findViewById(R.id.ll_flow_log);

        // 切换流转记录和流程数据的选项卡
        mSegmentControlView = (SegmentControlView) findViewById(R.id.todo_scv);
        mSegmentControlView.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {

            @Override
            public void onSegmentChanged(int newSelectedIndex) {
                // Index 0 shows the approval log and index 1 the business data, both wrapped by
                // getHtmlData; mTodoBizInfo is the value stored by loadData's success callback.
                switch (newSelectedIndex) {
                    case 0:
                        mApprovalLogWebView.loadDataWithBaseURL(null, getHtmlData(mTodoBizInfo.getApprovalLog()), "text/html",
                                "utf-8", null);
                        break;
                    case 1:
                        mApprovalLogWebView.loadDataWithBaseURL(null, getHtmlData(mTodoBizInfo.getBizData()), "text/html", "utf-8",
                                null);
                        break;
                    default:
                        break;
                }
            }

        });

        mApprovalLogWebView = (WebView) findViewById(R.id.wv_biz);

        mAttachmentListView = (ListView) findViewById(R.id.lv_attachment);
        mAttachmentAdapter = new CommonAdapter<Document>(this, mDocumentList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_attachment_layout;
            }

            @Override
            public void initView(ViewHolder holder, Document document) {
                // The icon resource is looked up by document type in the shared Common map.
                holder.setImageResource(R.id.iv_type, Common.sDocTypeMap.get(document.getDocType()));
                holder.setText(R.id.tv_title, document.getTitle());
                holder.setText(R.id.tv_date, document.getCreateDate());
            }
        };
        mAttachmentListView.setAdapter(mAttachmentAdapter);
        mAttachmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto mDocumentList, the list backing the adapter.
                Document document = mDocumentList.get(position);
                FileViewUtil.viewFile(FlowTodoActivity.this, document.getDocUrl(), true);
            }
        });

        mAttachmentRootView = findViewById(R.id.ll_attachment_root);
    }

    private void initData() {
        loadData();
    }

    private void loadData() {
        // One progress dialog covers both requests: off SuperEPIP the biz-info callback hides it
        // on success or error, while on SuperEPIP only the successor callback hides it.
        LoadingActivity.showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.getUserId());
        params.put("workItemId", mTodo.getId());
        RemoteFlowTodoService.getBizInfo(params, new ActionListener<TodoBizInfo>() {
            @Override
            public void onSuccess(TodoBizInfo response) {
                mTodoBizInfo = response;
                if (mTodoBizInfo != null) {
                    // Documents are appended to the adapter's own list; updateView then notifies
                    // the adapter.
                    mDocumentList.addAll(mTodoBizInfo.getDocuments());
                    updateView();
                }
                if (!Remote.isSuperEPIP()) {
                    LoadingActivity.hideProgress();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (!Remote.isSuperEPIP()) {
                    LoadingActivity.hideProgress();
                }
            }
        });

        if (Remote.isSuperEPIP()) {
            Map<String, String> successorParams = new HashMap<>();
            // Successors are requested with a separate copy of the same user and work item
            // parameters.
            successorParams.putAll(params);
            RemoteFlowTodoService.getSuccessors(successorParams, new SimpleActionListener<Successor>() {
                @Override
                public void onSuccess(Successor response) {
                    LoadingActivity.hideProgress();
                    mSuccessor = response;
                    initSelectedSuccessors();
                }
            });
        }
    }

    private void initSelectedSuccessors() {
        mSelectedSuccessors = new ArrayList<>();
        // Each ';' entry of userIds pairs by index with the matching entry of actualNames. For the
        // id entry "A1,U7,X" the first comma is at 2 and the last at 5, so the id becomes "U7" and
        // the activity id "A1"; an entry needs two commas, or the start index passes the end index
        // and substring throws. A name entry "Dept--Name" keeps the text after the first "--",
        // here "Name".
        if (mSuccessor != null && !mSuccessor.getUserIds().isEmpty()) {
            String[] partIds = mSuccessor.getUserIds().split(";");
            String[] partNames = mSuccessor.getActualNames().split(";");
            // The loop runs over the names, so userIds needs at least as many entries as
            // actualNames.
            for (int i = 0; i < partNames.length; i++) {
                Participant participant = new Participant();
                int idStartIndex = partIds[i].indexOf(",") + 1;
                int idEndIndex = partIds[i].lastIndexOf(",");
                participant.setId(partIds[i].substring(idStartIndex, idEndIndex));
                participant.setActivityId(partIds[i].substring(0, idStartIndex - 1));
                participant.setName(partNames[i].substring(partNames[i].indexOf("--") + 2));
                mSelectedSuccessors.add(participant);
            }
        }
        // Runs even for an empty result, so that the tag area is hidden.
        updateSuccessorView(mSelectedSuccessors);
    }

    private void updateView() {
        String log = mTodoBizInfo.getApprovalLog();
        String detail = mTodoBizInfo.getBizData();
        // The log section appears when either text is present, and it opens on the approval log to
        // match segment 0.
        if (!log.isEmpty() || !detail.isEmpty()) {
            mApprovalDetailLogView.setVisibility(View.VISIBLE);
            mApprovalLogWebView.loadDataWithBaseURL(null, getHtmlData(log), "text/html",
                    "utf-8", null);
        }

        if (mTodoBizInfo.getDocuments().isEmpty()) {
            mAttachmentRootView.setVisibility(View.GONE);
        } else {
            mAttachmentRootView.setVisibility(View.VISIBLE);
            mAttachmentAdapter.notifyDataSetChanged();
        }
        // Sizes the list to fit its rows at the low item height, so every attachment shows inside
        // the outer ScrollView.
        SizeUtil.setListViewHeight(mAttachmentListView, getResources().getDimensionPixelOffset(R.dimen.item_height_low));
    }

    private void initPopupWindow() {
        // 初始化右侧菜单浮动窗
        mListMenuPopupWindow = new ListMenuPopupWindow(this) {
            @Override
            protected void onMenuItemClick(int position) {
                doMenuItemClick(position);
            }

            @Override
            protected int getPopupWindowWidth() {
                // The popup takes a third of the screen width, for example 360 px on a 1080 px
                // wide screen.
                return ScreenUtil.getScreenWidth(mContext) / 3;
            }

            @Override
            protected int getPopupWindowBackground() {
                return R.mipmap.bg_black_popup_window;
            }

            @Override
            protected List<String> getTitles() {
                // The order of these titles decides which action each APPROVAL_* position runs.
                return Arrays.asList(getResources().getStringArray(R.array.array_todo_menu_titles));
            }
        };

        // 初始化常用语的浮动窗
        mCommonUseListMenuPopupWindow = new ListMenuPopupWindow(this) {
            @Override
            protected void onMenuItemClick(int position) {
                doCommonUseMenuItemClick(position);
            }

            @Override
            protected int getPopupWindowWidth() {
                return ScreenUtil.getScreenWidth(mContext) / 3;
            }

            @Override
            protected int getPopupWindowBackground() {
                return R.mipmap.bg_black_popup_window;
            }

            @Override
            protected List<String> getTitles() {
                // Stores the titles so that a clicked position can be turned back into its text.
                mCommonUseList = Arrays.asList(getResources().getStringArray(R.array.array_todo_common_use));
                return mCommonUseList;
            }
        };
    }

    private void doMenuItemClick(int pos) {
        switch (pos) {
            case APPROVAL_OK:
                doApprovalOk();
                break;
            case APPROVAL_REJECT:
                doApprovalReject();
                break;
            case APPROVAL_TURN_TO:
                doApprovalDelegate();
                break;
        }
    }

    private void doApprovalDelegate() {
        // Each of the three actions refuses to start with an empty opinion, since the opinion is
        // sent as the suggestion.
        if (mApprovalOpinionEditText.getText().toString().isEmpty()) {
            showToast(getString(R.string.exception_idea_empty));
            return;
        }
        Intent intent = new Intent(this, SelectDelegateActivity.class);
        intent.putExtra("is_multi_select_mode", false);
        startActivityForResult(intent, REQUEST_SELECT_DELEGATE_CODE);
    }

    private void doApprovalReject() {
        if (mApprovalOpinionEditText.getText().toString().isEmpty()) {
            showToast(getString(R.string.exception_idea_empty));
            return;
        }
        // The picker gets the work item id under entity_key, and the chosen step returns under
        // REQUEST_SELECT_BACK_CODE.
        Intent intent = new Intent(this, TodoBackActivity.class);
        intent.putExtra("entity_key", mTodo.getId());
        startActivityForResult(intent, REQUEST_SELECT_BACK_CODE);
    }

    private void doApprovalOk() {
        if (mApprovalOpinionEditText.getText().toString().isEmpty()) {
            showToast(getString(R.string.exception_idea_empty));
            return;
        }
        // && binds tighter than ||, so on SuperEPIP this blocks when there is no selection yet, or
        // when the selection is empty and the step is not the last; an empty selection on the last
        // step passes.
        if(Remote.isSuperEPIP() && (mSelectedSuccessors == null || mSelectedSuccessors.isEmpty() && !isLast)){
            // 超凡项目并且后继人为空不是最后一个节点
            showToast(getString(R.string.exception_participant_empty));
            return;
        }
        try {
            // The opinion is URL-encoded as UTF-8 before sending; UTF-8 is supported on every Java
            // platform, so the catch below is not reached in practice.
            String approvalOpinion = URLEncoder.encode(mApprovalOpinionEditText.getText().toString(), "UTF-8");

            LoadingActivity.showProgress();

            Map<String, Object> params = new HashMap<>();
            params.put("workItemId", mTodo.getId());
            params.put("userId", mUser.getUserId());
            params.put("suggestion", approvalOpinion);
            params.put("operateType", mTodo.getOperateType());
            params.put("assistantItemId", mTodo.getAssistantItemId());
            if(Remote.isSuperEPIP()){
                // nextUserIds carries the userIds string as returned by getSuccessors, in the same
                // semicolon format parsed in initSelectedSuccessors.
                params.put("nextUserIds", mSuccessor.getUserIds());
            }

            RemoteFlowTodoService.approveDone(params, new SimpleActionListener<ResponseResult>() {
                @Override
                public void onSuccess(ResponseResult response) {
                    LoadingActivity.hideProgress();
                    if (!response.isSuccess()) {
                        showToast(response.getMessge());
                    } else {
                        // onDataResult runs only on a successful response; a failure shows the
                        // server message and keeps the entered opinion.
                        onDataResult(new SimpleBean());
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void doCommonUseMenuItemClick(int pos) {
        mApprovalOpinionEditText.setText(mCommonUseList.get(pos));
        // Places the cursor after the inserted phrase.
        mApprovalOpinionEditText.setSelection(mCommonUseList.get(pos).length());
    }

    public void updateSuccessorView(List<Participant> participants) {
        logList(participants);
        // Scrolls back to the top each time the tags are rebuilt.
        mScrollView.scrollTo(0, 0);
        // Visibility follows mSelectedSuccessors while the tags come from participants; every
        // shown caller passes mSelectedSuccessors itself.
        if (mSelectedSuccessors.isEmpty()) {
            mSuccessorContent.setVisibility(View.GONE);
        } else {
            mSuccessorContent.setVisibility(View.VISIBLE);
            TagAdapter<Participant> adapter = new TagAdapter<Participant>(participants) {

                @Override
                public View getView(FlowLayout parent, int position, Participant participant) {
                    TextView tv = (TextView) LayoutInflater.from(FlowTodoActivity.this).inflate(R.layout.tv, mSuccessorContent, false);
                    tv.setText(participant.getName());
                    if (isSelected(position)) {
                        // Selected tags get a clear icon of 24 by 16 dp on the right, 5 dp from
                        // the text.
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_clear);
                        drawable.setBounds(0, 0, DensityUtil.dp2px(FlowTodoActivity.this, 24), DensityUtil.dp2px(FlowTodoActivity.this, 16));
                        tv.setCompoundDrawables(null, null, drawable, null);
                        tv.setCompoundDrawablePadding(DensityUtil.dp2px(FlowTodoActivity.this, 5));
                    }
                    return tv;
                }
            };
            mSuccessorContent.setAdapter(adapter);
        }
    }

    /**
     * Builds a standalone WebView that is full width, wraps its height and has JavaScript enabled.
     */
    private WebView getWebView() {
        WebView webView = new WebView(this);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(params);
        webView.setBackgroundResource(R.color.white);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Network images stay blocked until onPageFinished, so the text renders first and the
        // images load afterwards.
        webSettings.setBlockNetworkImage(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webSettings.setBlockNetworkImage(false);
            }
        });
        // TEXT_AUTOSIZING exists from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        return webView;
    }

    /**
     * Wraps an HTML fragment in a page whose viewport matches the device width without zooming and
     * whose images shrink to at most the screen width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_flow_todo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored; every picker returns its choice under result_key.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SUCCESSOR_CODE:
                    mSelectedSuccessors = (List<Participant>) data.getSerializableExtra("result_key");
                    updateSuccessorView(mSelectedSuccessors);
                    break;
                case REQUEST_SELECT_BACK_CODE:
                    TodoBack todoBack = (TodoBack) data.getSerializableExtra("result_key");
                    doReject(todoBack);
                    break;
                case REQUEST_SELECT_DELEGATE_CODE:
                    List<Participant> participants = (List<Participant>) data.getSerializableExtra("result_key");
                    // The delegate picker was opened in single-select mode, so the first entry is
                    // the chosen person.
                    Participant participant = participants.get(0);
                    doDelegate(participant);
                    break;
            }
        }
    }

    private void doDelegate(Participant participant) {
        try {
            String approvalOpinion = URLEncoder.encode(mApprovalOpinionEditText.getText().toString(), "UTF-8");

            LoadingActivity.showProgress();

            Map<String, Object> params = new HashMap<>();
            params.put("userId", mUser.getUserId());
            // The current user is both the caller and the one handing the item over; assistants
            // carries the chosen participant's id.
            params.put("assistantFrom", mUser.getUserId());
            params.put("workItemId", mTodo.getId());
            params.put("suggestion", approvalOpinion);
            params.put("assistants", participant.getId());
            RemoteFlowTodoService.execDelegate(params, new SimpleActionListener<ResponseResult>() {
                @Override
                public void onSuccess(ResponseResult response) {
                    LoadingActivity.hideProgress();
                    if (response.isSuccess()) {
                        onDataResult(new SimpleBean());
                    } else {
                        showToast(response.getMessge());
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void doReject(TodoBack todoBack) {
        try {
            String approvalOpinion = URLEncoder.encode(mApprovalOpinionEditText.getText().toString(), "UTF-8");

            LoadingActivity.showProgress();

            Map<String, Object> params = new HashMap<>();
            params.put("userId", mUser.getUserId());
            params.put("workItemId", mTodo.getId());
            params.put("suggestion", approvalOpinion);
            params.put("backActivityInstId", todoBack.getId());
            RemoteFlowTodoService.execBack(params, new SimpleActionListener<ResponseResult>() {
                @Override
                public void onSuccess(ResponseResult response) {
                    LoadingActivity.hideProgress();
                    if (response.isSuccess()) {
                        onDataResult(new SimpleBean());
                    } else {
                        showToast(response.getMessge());
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Restores the offset saved in onPause before the activity resumes.
        mScrollView.scrollTo((int) mScrollX, (int) mScrollY);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScrollX = mScrollView.getScrollX();
        mScrollY = mScrollView.getScrollY();
        super.onPause();
    }
}
