/*
 * Shows one inspection record read-only and lets the current user act on it. The record comes
 * either as a serialized extra or, when an id extra is present, from a remote fetch. Once it is
 * available, initViewContents fills the views, initEvents wires the sound and map clicks, and
 * initData loads the attachment list. initButtons chooses between a plain history button and a
 * transact menu. The menu opens the rectify screen, and a successful result marks the record as no
 * longer latest, rebuilds the buttons and sets the refresh flags that are returned on back.
 */
package com.pm360.xcc.main.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.fileexplorer.FileIconHelper;
import com.pm360.libmup.model.entity.Document;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.remote.RemoteUploadService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.activity.MapActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.entity.MapLocation;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.FileViewUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.PermissionUtils;
import com.pm360.utility.utils.ScreenUtil;
import com.pm360.utility.utils.SizeUtil;
import com.pm360.utility.utils.SoundPlayer;
import com.pm360.widget.custinterface.PhotoPickerInterface;
import com.pm360.widget.extension.PhotoImageSelector;
import com.pm360.widget.view.popup.ListMenuPopupWindow;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.common.Common;
import com.pm360.xcc.extension.common.SoundStatus;
import com.pm360.xcc.extension.model.entity.Inspection;
import com.pm360.xcc.extension.model.entity.Rector;
import com.pm360.xcc.extension.model.entity.Reviewer;
import com.pm360.xcc.extension.model.remote.RemoteInspectionService;
import com.pm360.xcc.main.home.XccHomeActivity;
import com.pm360.xcc.main.rectify.RectifyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡查明细
 */
public class InspectionDetailActivity extends BaseActivity {

    /**
     * 巡查整改明细id
     */
    public static final String INSPECT_ID = "inspect_id";

    /**
     * 是否是历史
     */
    public static final String HISTORY_KEY = "history_key";

    /**
     * 是否是历史
     */
    private boolean mIsHistory;

    /**
     * 巡查整改明细对象
     */
    private Inspection mInspection;

    /**
     * 巡查整改明细id
     */
    private String inspectId;

    /**
     * 形象意见
     */
    private TextView mMarkTextView;
    /**
     * 声音
     */
    private View mSoundView;
    /**
     * 播放声音
     */
    private TextView mSoundTextView;

    /**
     * 声音状态
     */
    private SoundStatus mSoundStatus = SoundStatus.BEFORE_RECORD;
    /**
     * 声音的路径
     */
    private String mSoundFilePath;

    /**
     * 展示图片
     */
    private GridView mPictureGridView;

    /**
     * 图片
     */
    private PhotoPickerInterface mPhotoPreview;
    /**
     * 图片列表
     */
    private List<String> mPictureList = new ArrayList<>();

    /**
     * 所在位置
     */
    private View mLocationView;

    /**
     * 位置
     */
    private TextView mLocationTextView;

    /**
     * 所在位置实体类
     */
    private MapLocation mMapLocation;

    /**
     * 项目名称
     */
    private TextView mProjectTextView;

    /**
     * 问题类型
     */
    private TextView mProblemTypeTextView;

    /**
     * 问题类型
     */
    private Map<String, String> mProblemTypeMap = new HashMap<>();

    /**
     * 办理菜单
     */
    private ListMenuPopupWindow mMenuPopupWindow;

    /**
     * 整改人
     */
    private TextView mRectorTextView;

    /**
     * 整改和复查人标签
     */
    private TextView mRectorLabelTextView;

    /**
     * 检查类型
     */
    private Map<String, String> mInspectTypeMap = new HashMap<>();

    /**
     * 检查类型
     */
    private TextView mInspectTypeTextView;

    /**
     * 文档列表
     */
    private List<Document> mAttachments = new ArrayList<>();

    /**
     * 附件
     */
    private ListView mAttachmentListView;

    /**
     * 附件适配器
     */
    private CommonAdapter<Document> mAttachmentAdapter;

    /**
     * 分部分项
     */
    private TextView mPartTextView;

    /**
     * 状态
     */
    private TextView mStatusTextView;

    /**
     * 状态
     */
    private View mStatusView;

    /**
     * 选择整改人
     */
    private View mRectView;

    /**
     * 当前页面是否改变
     */
    private boolean isRefresh = false;

    /**
     * Sets the title and back button, then builds the right-hand buttons. If the record is not
     * loaded yet, initButtons returns early and is called again once the fetch succeeds.
     */
    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.inspect_detail);
        enableBackButton();
        initButtons();
    }

    /**
     * 初始化按钮
     */
    private void initButtons() {
        // Both right buttons are hidden first so that every call rebuilds them from scratch. After
        // a successful rectify or review, a second call leaves only the history button.
        setRightLeftButtonVisibility(false);
        setRightButtonVisibility(false);

        //标识是历史
        if (mIsHistory || mInspection == null) {
            // History mode, or a record that has not arrived yet, leaves both right buttons
            // hidden.
            return;
        }
        // The transact menu appears only when this record is the latest step and the logged-in
        // user handles its current status. In every other case the right button just opens the
        // history list.
        if (mInspection.isInspectDetailIsLast() && isHandler()) {
            setRightLeftButton(R.string.history, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InspectionDetailActivity.this, HistoryActivity.class);
                    intent.putExtra("entity_key", mInspection);
                    startActivity(intent);

                }
            });
            // The menu reads the record's status when it builds its titles and again when an item
            // is clicked, so both always follow the current status value.
            mMenuPopupWindow = new ListMenuPopupWindow(this) {
                @Override
                protected List<String> getTitles() {
                    // Other statuses would return null. The menu is only created when isHandler is
                    // true, though, and that holds only for status 2 or 3.
                    List<String> titles = null;
                    switch (mInspection.getInspectDetailStatus()) {
                        //整改
                        case 2: {
                            titles = Arrays.asList(InspectionDetailActivity.this.getResources().getStringArray(R.array.array_xcc_detail_transaction_rectify));
                            break;
                        }
                        //复查
                        case 3: {
                            titles = Arrays.asList(InspectionDetailActivity.this.getResources().getStringArray(R.array.array_xcc_detail_transaction_review));
                            break;
                        }
                    }
                    return titles;
                }

                @Override
                protected void onMenuItemClick(int position) {
                    // The intent always carries the inspection. The extras and request code then
                    // depend on the menu position and the status.
                    Intent intent = new Intent(InspectionDetailActivity.this, RectifyActivity.class);
                    intent.putExtra("entity_key", mInspection);
                    switch (position) {
                        // Position 0 handles the record directly. Status 2 sends is_rectify true
                        // with request 1022, and status 3 sends false with request 1023.
                        // onActivityResult treats both codes the same way.
                        case 0: {
                            switch (mInspection.getInspectDetailStatus()) {
                                case 2: {
                                    intent.putExtra("is_rectify", true);
                                    InspectionDetailActivity.this.startActivityForResult(intent, 1022);
                                    break;
                                }
                                case 3: {
                                    intent.putExtra("is_rectify", false);
                                    InspectionDetailActivity.this.startActivityForResult(intent, 1023);
                                    break;
                                }
                            }
                            break;
                        }
                        //转办（这种情况，不管原先是整改还是复查都一样操作）
                        case 1: {
                            // Transfer sets the same extras as position 0 plus is_turn_to. The
                            // status still decides between the rector and the reviewer branch.
                            intent.putExtra("is_turn_to", true);
                            switch (mInspection.getInspectDetailStatus()) {
                                //转办整改人
                                case 2: {
                                    intent.putExtra("is_rectify", true);
                                    InspectionDetailActivity.this.startActivityForResult(intent, 1022);
                                    break;
                                }
                                //转办复查人
                                case 3: {
                                    intent.putExtra("is_rectify", false);
                                    InspectionDetailActivity.this.startActivityForResult(intent, 1023);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }

                @Override
                protected int getPopupWindowWidth() {
                    // The popup is a third of the screen width, for example 360 px on a 1080 px
                    // wide screen.
                    return ScreenUtil.getScreenWidth(InspectionDetailActivity.this) / 3;
                }

                @Override
                protected int getPopupWindowBackground() {
                    return R.mipmap.bg_black_popup_window;
                }
            };
            setRightButton(R.string.transact, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup drops below the transact button, shifted by the x8 dimension.
                    mMenuPopupWindow.showAsDropDownWithRightOff(v, getResources().getDimensionPixelOffset(R.dimen.x8));
                }
            });
        } else {
            setRightButton(R.string.history, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InspectionDetailActivity.this, HistoryActivity.class);
                    intent.putExtra("entity_key", mInspection);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * @return 判断是否和当前登录用户有关
     */
    private boolean isHandler() {
        // The result starts false and becomes true only at the first id match in the list for the
        // current status. Statuses other than 2 or 3 always give false.
        boolean isHandler = false;
        switch (mInspection.getInspectDetailStatus()) {
            //整改
            case 2: {
                List<Rector> rectors = mInspection.getRectmans();
                for (int i = 0; i < rectors.size(); i++) {
                    // A rector counts as a handler when its id equals the logged-in user's id.
                    if (rectors.get(i).getId().equals(mUser.getUserId())) {
                        isHandler = true;
                        break;
                    }
                }
                break;
            }
            //复查
            case 3: {
                List<Reviewer> reviewers = mInspection.getReviewers();
                for (int i = 0; i < reviewers.size(); i++) {
                    // For review, the reviewer id on each Reviewer entry is compared in the same
                    // way.
                    if (reviewers.get(i).getReviewerId().equals(mUser.getUserId())) {
                        isHandler = true;
                        break;
                    }
                }
                break;
            }
        }
        return isHandler;
    }

    @Override
    protected void initArguments() {
        // The lookup maps are built before the extras are read, so they exist on both the
        // passed-in path and the fetched path.
        super.initArguments();
        //问题类型
        String[] problemTypes = getResources().getStringArray(R.array.array_xcc_problem_type);
        int i = 0;
        for (; i < problemTypes.length; i++) {
            // Problem-type keys are one-based strings. The string at index 0 is stored under "1",
            // so defect type 3 shows the third string in the array.
            mProblemTypeMap.put("" + (i + 1), problemTypes[i]);
        }

        //巡查类型
        mInspectTypeMap = new HashMap<>();
        String[] inspectTypesString = getResources().getStringArray(R.array.array_xcc_inspect_type);
        String[] inspectTypesKeys = getResources().getStringArray(R.array.array_xcc_inspect_type_key);
        for (i = 0; i < inspectTypesString.length; i++) {
            // Each key maps to its label and each label back to its key, so one map serves both
            // directions. The key and label arrays are read with the same index and must be in the
            // same order.
            mInspectTypeMap.put(inspectTypesKeys[i], inspectTypesString[i]);
            mInspectTypeMap.put(inspectTypesString[i], inspectTypesKeys[i]);
        }

        // The history flag and the record are read from the intent first. The id, when present,
        // then triggers a fresh remote load.
        mIsHistory = getIntent().getBooleanExtra(HISTORY_KEY, false);
        mInspection = (Inspection) getIntent().getSerializableExtra("entity_key");
        inspectId = getIntent().getStringExtra(INSPECT_ID);
        LogUtil.e("mInspection=" + mInspection + " inspectId=" + inspectId);
        // Without an id, any record comes from the entity_key extra and is set up in init.
        if (inspectId == null || inspectId.isEmpty()) {
            return;
        }
        // The application environment and the shared status-label map are initialised only on this
        // fetch path, before the request is made.
        Global.initApplicationEnv(getApplication());

        Common.initInspectionStatusMap(getResources().getStringArray(R.array.array_xcc_inspect_status));

        LoadingActivity.showProgress();
        // On success the fetched record replaces any passed-in one and runs the same setup that
        // init uses. The buttons are rebuilt because initTopBarViews may have found no record.
        RemoteInspectionService.getInspectDetail(inspectId, new ActionListener<Inspection>() {
            @Override
            public void onSuccess(Inspection response) {
                LoadingActivity.hideProgress();
                if (response != null) {
                    mInspection = response;
                    initButtons();
                    initViewContents();
                    initEvents();
                    initData();
                } else {
                    // A null response leaves the screen unfilled and only shows a failure toast.
                    showToast(R.string.failed_get_inspect_detail);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LoadingActivity.hideProgress();
                // Errors are shown raw, with the code and the message in a toast.
                showToast("code=" + errorCode + " message=" + message);
            }
        });

    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_inspection_detail;
    }

    @Override
    protected void init() {
        //控件
        mMarkTextView = (TextView) findViewById(R.id.tv_inspect_idea);
        mSoundView = findViewById(R.id.ll_sound);
        mSoundTextView = (TextView) findViewById(R.id.tv_sound);
        mPictureGridView = (GridView) findViewById(R.id.gv_picture);
        mAttachmentListView = (ListView) findViewById(R.id.lv_attachment);
        mLocationView = findViewById(R.id.ll_location);
        mLocationTextView = (TextView) findViewById(R.id.tv_location);
        mProjectTextView = (TextView) findViewById(R.id.tv_project_name);
        mProblemTypeTextView = (TextView) findViewById(R.id.tv_problem_type);
        mInspectTypeTextView = (TextView) findViewById(R.id.tv_inspect_type);
        mRectorTextView = (TextView) findViewById(R.id.tv_notify_rector);
        mRectorLabelTextView = (TextView) findViewById(R.id.tv_notify_rector_label);
        mStatusView = findViewById(R.id.rl_need_rect);
        mRectView = findViewById(R.id.rl_select_rector);
        mPartTextView = (TextView) findViewById(R.id.tv_project_part);
        mStatusTextView = (TextView) findViewById(R.id.tv_rect);

        // When the home flag is set and the inspection types contain "c", "d" or "e", the
        // problem-type row is removed from the layout.
        if (XccHomeActivity.mIsTypeEnter && mInspection != null) {
            List<String> inspectTypeList = mInspection.getInspectionType();
            if (inspectTypeList != null && (inspectTypeList.contains("c") || inspectTypeList.contains("d") ||
                    inspectTypeList.contains("e"))) {
                findViewById(R.id.rl_select_problem_type).setVisibility(View.GONE);
            }
        }
        // initViewContents must run before initData, because it creates the attachment adapter
        // that initData's callback notifies.
        if (mInspection != null) {
            initViewContents();
            initEvents();
            initData();
        }
    }

    /**
     * 处理其他数据
     */
    private void initData() {
        //附件(需要再处理一遍)
        List<String> attachmentList = mInspection.getInspectDetailAttachmentes();
        // The request is made only when the record lists attachment ids. The progress indicator is
        // hidden inside the success callback.
        if (attachmentList != null && !attachmentList.isEmpty()) {
            LoadingActivity.showProgress();
            RemoteUploadService.getFileInfos(mInspection.getInspectDetailAttachmentes(),
                    new SimpleActionListener<List<Document>>() {
                        @Override
                        public void onSuccess(List<Document> response) {
                            // An empty result keeps the attachment section hidden. Otherwise the
                            // section is shown, the shared list is refilled in place and the list
                            // view is resized to fit.
                            if (!response.isEmpty()) {
                                InspectionDetailActivity.this.findViewById(R.id.ll_attachment).setVisibility(View.VISIBLE);
                                mAttachments.clear();
                                mAttachments.addAll(response);
                                mAttachmentAdapter.notifyDataSetChanged();
                                //设置ListView高度
                                SizeUtil.setListViewHeight(mAttachmentListView);
                            }
                            LoadingActivity.hideProgress();
                        }
                    });
        }
    }

    /**
     * 初始化控件数据
     */
    private void initViewContents() {
        // This preview helper is used later by the picture grid's click handler.
        mPhotoPreview = new PhotoImageSelector();
        //初始化形象意见
        mMarkTextView.setText(mInspection.getInspectDetailContent());
        //声音
        initSound();
        //图片
        initPictures();
        //附件
        initAttachments();
        //位置
        if (mInspection.getLocation() != null && mInspection.getLocation().getLocation() != null &&
                !mInspection.getLocation().getLocation().isEmpty()) {
            // The location row is shown only when the location string is non-empty. It displays
            // the address, and the converted MapLocation is passed to MapActivity on click.
            mLocationView.setVisibility(View.VISIBLE);
            findViewById(R.id.v_before_location).setVisibility(View.VISIBLE);
            mLocationTextView.setText(mInspection.getLocation().getAddress());
            mMapLocation = mInspection.getLocation().toMapLocation();
            // initEvents later sets a listener with the same behaviour on this view, and that
            // later listener is the one kept.
            mLocationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        Intent intent = new Intent(InspectionDetailActivity.this, MapActivity.class);
                        if (mMapLocation != null) {
                            intent.putExtra("entity_key", mMapLocation);
                        }
                        startActivityForResult(intent, 1012);
                    }
                }
            });
        }

        //项目名称
        mProjectTextView.setText(mInspection.getProjectName());
        //分部分项
        mPartTextView.setText(mInspection.getParts());
        //检查类型
        List<String> inspectTypeList = mInspection.getInspectionType();
        if (inspectTypeList != null) {
            // The type keys are turned into labels and joined with single spaces, so two keys give
            // "label1 label2". A key that is not in the map appends the text "null".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < inspectTypeList.size(); i++) {
                sb.append(mInspectTypeMap.get(inspectTypeList.get(i)));
                if (i != inspectTypeList.size() - 1) {
                    sb.append(" ");
                }
            }
            mInspectTypeTextView.setText(sb.toString());
        }
        //问题类型
        mProblemTypeTextView.setText(mProblemTypeMap.get("" + mInspection.getDefectType()));
        //初始化检查状态
        if (mInspection.isInspectDetailIsLast()) {
            // For the latest step, the label comes from the shared status map keyed by status.
            // Earlier steps show fixed rectified or reviewed text for status 2 or 3, and any other
            // status leaves the text unchanged.
            mStatusTextView.setText(Common.sInspectionStatusMap.get(mInspection.getInspectDetailStatus()));
        } else {
            switch (mInspection.getInspectDetailStatus()) {
                case 2: {
                    mStatusTextView.setText(R.string.rectified);
                    break;
                }
                case 3: {
                    mStatusTextView.setText(R.string.reviewed);
                    break;
                }
            }
        }
        // The same row and text view serve both roles: its label is switched between rector and
        // reviewer, and it is made visible only for status 2 or 3.
        List<Rector> rectMans = mInspection.getRectmans();
        List<Reviewer> reviewers = mInspection.getReviewers();
        //选择整改人或者复查人
        switch (mInspection.getInspectDetailStatus()) {
            case 2: {
                mRectorLabelTextView.setText(R.string.rector);
                mRectView.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                // Names are joined with single spaces, for example rectors A and B show as "A B".
                for (int i = 0; i < rectMans.size(); i++) {
                    sb.append(rectMans.get(i).getName());
                    if (i != rectMans.size() - 1) {
                        sb.append(" ");
                    }
                }
                mRectorTextView.setText(sb.toString());
                break;
            }
            case 3: {
                mRectView.setVisibility(View.VISIBLE);
                mRectorLabelTextView.setText(R.string.reviewer);
                StringBuilder reviewerNames = new StringBuilder();
                // A null reviewer list leaves the reviewer text empty.
                if (reviewers != null) {
                    for (int i = 0; i < reviewers.size(); i++) {
                        reviewerNames.append(reviewers.get(i).getReviewerName());
                        if (i != reviewers.size() - 1) {
                            reviewerNames.append(" ");
                        }
                    }
                }
                mRectorTextView.setText(reviewerNames.toString());
                break;
            }
        }
    }


    /**
     * 设置与声音相关的数据
     */
    private void initSound() {
        final String voiceString = mInspection.getInspectDetailVoice();
        // A record without a voice id keeps the sound row hidden, and the sound state stays
        // BEFORE_RECORD.
        if (voiceString == null || voiceString.isEmpty()) {
            return;
        }
        mSoundView.setVisibility(View.VISIBLE);
        // 先置为播放中再切换一次，使界面进入“待播放”状态
        mSoundStatus = SoundStatus.PLAYING;
        this.doClick();

        //获取文件信息后下载到本地
        RemoteUploadService.getFileInfos(Arrays.asList(new String[]{voiceString}), new ActionListener<List<Document>>() {
            @Override
            public void onSuccess(List<Document> response) {
                // mSoundFilePath is assigned before the download starts, and only the first
                // returned document is used.
                mSoundFilePath = new FileUtil(InspectionDetailActivity.this).getExternalFilePath() + "/" +
                        FileUtil.getFileFullName(response.get(0).getAttachsName());
                LogUtil.e("mSoundFilePath = " + mSoundFilePath);
                RemoteUploadService.download(voiceString, mSoundFilePath, new ActionListener<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                    }

                    @Override
                    public void onError(int errorCode, String message) {

                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + " message = " + message);
            }
        });
    }

    /**
     * 处理附件
     */
    private void initAttachments() {
        // The adapter is backed by mAttachments itself. initData's clear, addAll and notify
        // therefore refresh the list without creating a new adapter.
        mAttachmentAdapter = new CommonAdapter<Document>(this, mAttachments) {
            @Override
            public int getItemLayoutId() {
                return R.layout.attachment_item_layout;
            }

            @Override
            public void initView(ViewHolder holder, Document document) {
                // The delete icon is hidden because attachments are read-only on this screen.
                holder.getView(R.id.iv_attachment_delete).setVisibility(View.GONE);
                holder.setImageResource(R.id.iv_attachment_type, FileIconHelper.getFileIcon(document.getAttachsName()));
                holder.setText(R.id.tv_file_name, FileUtil.getFileFullName(document.getAttachsName()));
                holder.setText(R.id.tv_file_size, FileUtil.getFileSize(document.getAttachsLength()));
            }
        };

        mAttachmentListView.setAdapter(mAttachmentAdapter);
        mAttachmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes mAttachments directly. The file is opened from a URL
                // built from its attachment id.
                Document document = mAttachments.get(position);
                FileViewUtil.viewFile(InspectionDetailActivity.this, document.getAttachsName(),
                        RemoteService.getRestfulFileUrl(document.getAttachsId()), true);
            }
        });
    }

    /**
     * 处理图片
     */
    private void initPictures() {
        List<Picture> pictures = mInspection.getInspectDetailPictures();
        if (pictures != null && !pictures.isEmpty()) {
            this.findViewById(R.id.v_before_picture).setVisibility(View.VISIBLE);
            mPictureGridView.setVisibility(View.VISIBLE);
            // mPictureList holds one URL per picture in the same order as the grid, so a tapped
            // position indexes the preview list directly.
            mPictureList.clear();
            for (int i = 0; i < pictures.size(); i++) {
                mPictureList.add(RemoteService.getRestfulFileUrl(pictures.get(i).getPic()));
            }
            mPictureGridView.setAdapter(new CommonAdapter<Picture>(this, mInspection.getInspectDetailPictures()) {
                @Override
                public int getItemLayoutId() {
                    return R.layout.item_niv;
                }

                @Override
                public void initView(ViewHolder holder, Picture picture) {
                    holder.setNetworkImageUrl(R.id.niv, RemoteService.getRestfulFileUrl(picture.getPic()));
                }
            });
            mPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast holds because mPictureList is created as an ArrayList and is only
                    // cleared and appended, never reassigned.
                    mPhotoPreview.previewPhoto(InspectionDetailActivity.this, (ArrayList<String>) mPictureList, position);
                }
            });
            SizeUtil.setGridViewHeight(mPictureGridView, 3);
        }
    }

    /**
     * 设置点击事件
     */
    private void initEvents() {
        //录音相关
        mSoundTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不管是暂停录音，还是停止录音，都需要需要权限
                if (PermissionUtils.checkHasPermission(InspectionDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        PermissionUtils.checkHasPermission(InspectionDetailActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    // A tap toggles playback only when both permissions are held. Otherwise both
                    // permissions are requested with code 101 and that tap does nothing else.
                    InspectionDetailActivity.this.doClick();
                } else {
                    PermissionUtils.requestPermissions(InspectionDetailActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 101);
                }
            }
        });

        //定位
        mLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // initEvents runs after initViewContents, so this listener replaces the one
                    // set there. It opens the map with the record's location whenever one was
                    // converted.
                    Intent intent = new Intent(InspectionDetailActivity.this, MapActivity.class);
                    if (mMapLocation != null) {
                        intent.putExtra("entity_key", mMapLocation);
                    }
                    startActivityForResult(intent, 1012);
                }
            }
        });
    }

    /**
     * 音频的点击事件
     */
    private void doClick() {
        // Two-state toggle: BEFORE_PLAY starts playback and moves to PLAYING, and PLAYING stops
        // playback and moves to BEFORE_PLAY. BEFORE_RECORD has no case, so a tap in that state
        // does nothing.
        switch (mSoundStatus) {
            case BEFORE_PLAY: {
                // Until the file info arrives the path is null, so a tap in BEFORE_PLAY is
                // ignored.
                if (mSoundFilePath != null) {
                    // When playback ends on its own, the listener restores the play text, the icon
                    // and the BEFORE_PLAY state, so the next tap plays the file again.
                    SoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            SoundPlayer.stopPlay();
                            mSoundTextView.setText(R.string.play_sound);
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_sound_to_play);
                            // setCompoundDrawables draws with the drawable's own bounds, so the
                            // bounds are set to its intrinsic size first.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                            mSoundStatus = SoundStatus.BEFORE_PLAY;
                        }
                    });
                    SoundPlayer.startPlay(mSoundFilePath);
                    mSoundTextView.setText(R.string.playing_sound);
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_sound_playing);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                    mSoundStatus = SoundStatus.PLAYING;
                }
                break;
            }
            case PLAYING: {
                // Stopping returns the view to the play text and icon and sets BEFORE_PLAY,
                // mirroring the completion listener.
                SoundPlayer.stopPlay();
                mSoundTextView.setText(R.string.play_sound);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_sound_to_play);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                mSoundStatus = SoundStatus.BEFORE_PLAY;
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed rectify screens leave the record and the buttons unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //整改或复查
                case 1022:
                case 1023: {
                    //标识该id的相关状态发生了变化，后续不能进行转办等操作
                    mInspection.setInspectDetailIsLast(false);
                    switch (mInspection.getInspectDetailStatus()) {
                        case 2: {
                            // The fixed text matches what initViewContents shows for a record that
                            // is not the latest step.
                            mStatusTextView.setText(R.string.rectified);
                            break;
                        }
                        case 3: {
                            mStatusTextView.setText(R.string.reviewed);
                            break;
                        }
                    }
                    initButtons();
                    // The local flag is returned to the caller on back. The home screen's shared
                    // condition is also marked for refresh.
                    isRefresh = true;
                    XccHomeActivity.sCondition.setRefreshFlag(true);
                    LogUtil.e("设置更新标志");
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass. It hands isRefresh to onDataResult, so the caller
        // learns whether the record changed here.
        onDataResult(isRefresh);
    }
}
