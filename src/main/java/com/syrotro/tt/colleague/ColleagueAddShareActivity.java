/*
 * Lets the user compose a post for the colleague circle or for a chosen space, made of text with
 * #tags# and @mentions, up to nine images, or a single file attachment or shared link. onCreate
 * reads the intent extras, builds the views in a fixed order, and then fills the form from another
 * topic's content, from an outside share link, or from an ACTION_SEND share of another app.
 * Pressing send runs submitColleagueShare after a short delay. That method picks a sub type and
 * either saves the topic at once through the proxied IColleagueBC or first uploads the images or
 * the attachment and saves when the uploads finish. The save result comes back to mHandler as a
 * message holding a result map, and a successful save hands the new topic on to a share controller
 * and closes the page. Fields such as mSendItem, topicBlob and mAttachPathStr are shared by the
 * click handler, the upload callbacks and the result handler, so they must be kept consistent
 * across these steps.
 */
package com.syrotro.tt.colleague;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.attachment.AttachmentsMainDialog;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.PopupMenuDialog;
import com.syrotro.mup.image.imagebrowser.ImageItemModel;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.LocalFileUtils;
import com.syrotro.mup.utils.RandomUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.TrafficStatsUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem;
import com.syrotro.tt.colleague.adapter.ColleagueImageGridAdapter;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.colleague.controller.ColleagueShareTopicController;
import com.syrotro.tt.colleague.model.HashTagVo;
import com.syrotro.tt.colleague.model.NewTopicVo;
import com.syrotro.tt.colleague.model.OutShareInfoVo;
import com.syrotro.tt.colleague.model.SpaceVo;
import com.syrotro.tt.colleague.other.DeleteImageListener;
import com.syrotro.tt.colleague.other.FileUploadProgress;
import com.syrotro.tt.colleague.topic.ShareTopicUtil;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 同事圈创建分享页面
 */
public class ColleagueAddShareActivity extends TTCoreBaseActivity
        implements View.OnClickListener{

    /**
     * Request code for the image picker opened by showLocalImages; onActivityResult reads the
     * picked ImageItemModel list under this code.
     */
    private static final int SELECTED_IMAGE_OR_CAMERA_RESULT = 1007;
    private static final int OPEN_CAMERA = 1008; // 打开系统相机
    /**
     * Request code passed to judgeLoginStatus; onActivityResult accepts it even when the result is
     * not RESULT_OK, so a cancelled login can close this page.
     */
    private static final int REQUEST_WELCOME_PAGE_CODE = 1002;

    /**
     * 提交分享结果的消息标识
     */
    private static final int HANDLER_ADD_COLLEAGUE_SHARE_CONTENT = 1;

    /**
     * 从首页界面跳转到创建分享页面的intent标签
     */
    public static final String INTENT_IS_LEFTSIDE_KEY = "INTENT_IS_LEFTSIDE_KEY";
    /**
     * 申请权限选择后数据的intent标签
     */
    public static final String INTENT_SPACEID_KEY = "INTENT_SPACEID_KEY";
    /**
     * Display name of the space the share starts in; when it is empty the permission row shows the
     * public label instead.
     */
    public static final String INTENT_SPACENAME_KEY = "INTENT_SPACENAME_KEY";

    /**
     * 外部分享标题及图片id的intent标签
     */
    public static final String INTENT_SHARE_TITLE = "INTENT_SHARE_TITLE";
    /**
     * Read into mOutSharePicId in onCreate together with the share title.
     */
    public static final String INTENT_SHARE_PIC_ID = "INTENT_SHARE_PIC_ID";

    /**
     * 默认话题的intent标签
     */
    public static final String INTENT_DEFAULT_TOPIC = "INTENT_DEFAULT_TOPIC";

    private Toolbar mToolbar;
    private View mSendBtn;
    private EditText mAddEditText;
    private CustomInputAtView mAt;
    /**
     * Text length recorded in beforeTextChanged, compared in afterTextChanged to detect a single
     * typed character.
     */
    private int mEditTextLenght = 0;
    private GridView mImageGridView;
    private ColleagueImageGridAdapter mColleagueImageGridAdapter;
    private TextView mImageCountTextView;
    private RelativeLayout mPermissionLayout;
    private RelativeLayout mAttachmentLayout;
    private ImageView mPermissionIcon;
    private TextView mPermissionContent;
    /**
     * Target file handed to the camera in openCamera; resolveOpenCamera reads it when the camera
     * returns and then resets it to null.
     */
    private File mOpenCameraSaveFile;
    private boolean isLeftSide = false;
    private IColleagueBC mColleagueBC;

    /**
     * File ids of uploaded images, or the forwarded attachment id, collected for the topic being
     * sent; a new list is created on each image submit so that the upload count starts at zero.
     */
    private List<String> topicBlob;
    private Handler mHandler;
    /**
     * Topic being built by submitClleagueShare and completed by the upload callbacks before it is
     * saved.
     */
    private NewTopicVo mSendItem;
    /**
     * Space picked on the permission page; its id and name replace mSpaceId and the permission
     * label.
     */
    private SpaceVo mLeftSpaceVo;

    /**
     * Launch intent, kept so that initShareView can read its action and extras after onCreate.
     */
    private Intent intent;

    /**
     * 从其他 topic 附件分享
     */
    public static final String INTENT_TOPIC_INFO = "INTENT_TOPIC_INFO";
    public static final String INTENT_TOPIC_ATTACHMENT_ID = "INTENT_TOPIC_ATTACHMENT_ID";
    public static final String INTENT_TOPIC_ATTACHMENT_NAME = "INTENT_TOPIC_ATTACHMENT_NAME";
    public static final String INTENT_TOPIC_ATTACHMENT_TYPE = "INTENT_TOPIC_ATTACHMENT_TYPE";
    public static final String INTENT_TOPIC_ATTACHMENT_SIZE = "INTENT_TOPIC_ATTACHMENT_SIZE";

    /**
     * 本类辨别是否是同事圈普通分享页面或者是入口进行种分享页面
     */
    private boolean mIsColleagueShare; // 是普通分享
    /**
     * True only when a colleague logic instance exists and its function manager reports
     * getFilterDataFromProject; it is passed to the permission page and decides whether onDestroy
     * clears the controller's space list.
     */
    private boolean mIsProjectShare; // 项目空间
    private String mTopicInfo;
    private String mTopicAttachmentId;
    private String mTopicAttachmentName;
    private String mTopicAttachmentType;
    private long mTopicAttachmentSize;
    private TextView mAttachName;
    private TextView mAttachSize;
    private ImageView mAttachmentImage;
    private ImageView mDelAttachBtn;
    /**
     * Local path of the file attachment; when it is non-empty the page is in attachment mode for
     * the send button and submit. It is cleared after a successful save and by the delete button.
     */
    private String mAttachPathStr;
    private String mSpaceName;
    private String mSpaceId;
    /**
     * Tags chosen through the topic picker; filterHashTag drops those no longer in the text before
     * sending.
     */
    private List<HashTagVo> mSelectHash;
    /**
     * Attachment picker dialog; onActivityResult forwards results to it while it is showing.
     */
    private AttachmentsMainDialog filemanager;
    private LinearLayout mShareLinkView;
    private TextView mShareLinkTitle;
    private ImageView mShareLinkIcon;
    //外部分享标题
    private String mOutShareTitle;
    //外部分享图片id
    private String mOutSharePicId;
    //匿名view
    private CustomViewTableColItem anonymousView;
    //外部分享实体
    private OutShareInfoVo mShareVo;

    //默认话题名称
    private String mDefaultTopic;

    /**
     * Every extra is read before the init calls, because they use these fields. initTitleBar must
     * run before initView, since initAt hands mSendBtn to the @ view. initView and
     * initAttachmentView must run before initShareView and showData, which show or hide those
     * views. initHandler runs after initShareView, but the share handlers it posts only run after
     * onCreate returns, so mHandler already exists when they call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.colleague_activity_share_add);

        intent = getIntent();

        // Defaults to true, so the share goes to the colleague circle unless the caller passes
        // false for this key.
        mIsColleagueShare = intent.getBooleanExtra("INTENT_ISCOLLEAGUE_SHARE_KEY", true);
        mIsProjectShare = (ColleagueUtil.newInstancesIColleagueLogic(this) != null)
                && ColleagueUtil.newInstancesIColleagueLogic(this).
                getColleagueFunctionManager().getFilterDataFromProject();

        isLeftSide = intent.getBooleanExtra(INTENT_IS_LEFTSIDE_KEY, false);
        mSpaceId = intent.getStringExtra(INTENT_SPACEID_KEY);
        mSpaceName = intent.getStringExtra(INTENT_SPACENAME_KEY);

        // The topic text, forwarded attachment and outside share title are alternatives; showData
        // takes the first one that is set, in the order attachment id, topic text, share title.
        mTopicInfo = intent.getStringExtra(INTENT_TOPIC_INFO); // 分享其他话题的内容或附件
        mTopicAttachmentId = intent.getStringExtra(INTENT_TOPIC_ATTACHMENT_ID);
        mTopicAttachmentName = intent.getStringExtra(INTENT_TOPIC_ATTACHMENT_NAME);
        mTopicAttachmentType = intent.getStringExtra(INTENT_TOPIC_ATTACHMENT_TYPE);
        mTopicAttachmentSize = intent.getLongExtra(INTENT_TOPIC_ATTACHMENT_SIZE,0l);

        mOutShareTitle = intent.getStringExtra(INTENT_SHARE_TITLE);
        mOutSharePicId = intent.getStringExtra(INTENT_SHARE_PIC_ID);

        mDefaultTopic = intent.getStringExtra(INTENT_DEFAULT_TOPIC);

        initTitleBar();
        initView();
        initAttachmentView();
        initShareView();// 针对第三方分享进入
        showData();
        initBC();
        initHandler();
        judgeLoginStatus();
    }

    /**
     * Pending posts are removed and mHandler is set to null. The upload finished callback checks
     * its captured handler for null, so a result that arrives after this point posts nothing to
     * it.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Resets the shared controller's space list with an empty one when the page ran in project
        // mode, so the next page does not reuse the spaces loaded here.
        if (mIsProjectShare) {
            ColleagueShareController.getInstance().setSpaceVoList(new ArrayList<SpaceVo>());
        }

        // Removes the COLLEAGUE_ADD_DELETE_IMAGE command registered in initBC. Otherwise the
        // registered command would keep referring to this destroyed activity.
        MupCommandsCenter.unRegister(ColleagueConst.COLLEAGUE_ADD_DELETE_IMAGE);
        super.onDestroy();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mToolbar = (Toolbar) findViewById(R.id.colleague_share_add_titlebar);
        mToolbar.setTitle(getString(R.string.colleague_main_share_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSendBtn = findViewById(R.id.ll_rightbg);
        // Send starts disabled; it is enabled by the @ view's status listener, by the image count
        // updates, by the attachment views, or by a preset share in initShareView and showData.
        mSendBtn.setEnabled(false);
        mSendBtn.setOnClickListener(this);
    }

    /**
     * 初始化页面显示
     */
    private void initView() {
        mAddEditText = (EditText) findViewById(R.id.colleague_share_add_edittext);
        mAddEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length before each edit so afterTextChanged can tell whether exactly
                // one character was added.
                mEditTextLenght = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Opens the topic picker with request code 2001 only when the text grew by exactly one
            // character and the text now ends in '#'. For example, "abc" (3) becoming "abc#" (4)
            // matches, while typing '#' in the middle leaves another last character and does not
            // match. Replacing the whole text with setText rarely grows it by exactly one, so the
            // preset default topic and the tag appended in onActivityResult do not reopen the
            // picker.
            @Override
            public void afterTextChanged(Editable s) {
                //#tag
                if (mEditTextLenght == s.toString().length() - 1) {
                    String lastChar = s.toString().substring(s.toString().length() - 1);
                    if ("#".equals(lastChar)) {
                        ColleagueJumpUtils.goToColleagueTopicInput(ColleagueAddShareActivity.this, 2001);
                        mEditTextLenght++;
                    }
                } else if (mEditTextLenght == s.toString().length() + 1) {
                }
            }
        });
        // Prefills the default topic as "#name#" and puts the cursor at the end. The watcher sees
        // length 0 before and at least 3 after, so the picker is not opened. submitColleagueShare
        // adds this tag to the hash list separately.
        if (!TextUtils.isEmpty(mDefaultTopic)) {
            mAddEditText.setText("#" + mDefaultTopic + "#");
            mAddEditText.setSelection(mAddEditText.getText().length());
        }

        // initAt needs both mAddEditText and mSendBtn, so it must follow their lookups.
        initAt();

        mImageGridView = (GridView) findViewById(R.id.colleague_share_add_imagegridview);
        // addImageAttachmentCallback opens the menu for images, camera or file; it is a field
        // initialised before onCreate runs, so it is ready here.
        mColleagueImageGridAdapter = new ColleagueImageGridAdapter(this, addImageAttachmentCallback);
        mImageGridView.setAdapter(mColleagueImageGridAdapter);
        mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an image opens the preview editor on the current local image paths at
                // that position; deletions there reach this page through the
                // COLLEAGUE_ADD_DELETE_IMAGE command registered in initBC.
                ColleagueJumpUtils.goToPhotoPreViewEdit(ColleagueAddShareActivity.this,
                        ColleagueUtil.localImagesToStringList(mColleagueImageGridAdapter.getLocalImages()), position, new DeleteImageListener());
            }
        });
        mImageCountTextView = (TextView) findViewById(R.id.colleague_share_add_imagecount);
        // Count label starts at zero; every later image change rewrites it from getImageCount.
        mImageCountTextView.setText(getResources().getString(R.string.colleague_addshare_imagesize, "0"));
        mPermissionLayout = (RelativeLayout) findViewById(R.id.colleague_addshare_permission_layout);
        mPermissionLayout.setOnClickListener(this);
        mPermissionIcon = (ImageView) findViewById(R.id.colleague_addshare_permission_icon);
        mPermissionIcon.setImageResource(R.drawable.colleague_add_share_permission_state_icon);
        mPermissionContent = (TextView) findViewById(R.id.colleague_addshare_permission_content);
        // Shows the chosen space name, or the public label when no space name was passed in.
        mPermissionContent.setText(TextUtils.isEmpty(mSpaceName) ? getResources().getString(R.string.colleague_main_share_public) : mSpaceName);
        anonymousView = (CustomViewTableColItem) findViewById(R.id.cvti_collect_anonymous);
        // Anonymous switch starts off; its state is read when the topic is saved, not when send is
        // pressed.
        anonymousView.setItemSwitchOpen(false);
        //是否禁用权限选项
        boolean disableZoneOptions = TTColleagueConfig.getInstance()
                .getColleagueLogic()
                .getColleagueFunctionManager().disableZoneOptions();
        // When the function manager disables zone options, the permission row is hidden and the
        // share stays public unless the intent set it otherwise.
        if(disableZoneOptions) {
            mPermissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the @ view to the text box and the send button; the view calls back to open the
     * contact picker and to ask whether send may be enabled.
     */
    private void initAt() {
        mAt = (CustomInputAtView) findViewById(R.id.colleague_share_add_at);
        mAt.setEditText(mAddEditText);
        mAt.setButton(mSendBtn);
        mAt.setAtViewCallback(callback);
        mAt.setSendButtonStatusListener(listener);
    }

    /**
     * Opens the contact picker with request code 291; onActivityResult hands the result back to
     * mAt.
     */
    private CustomInputAtView.AtViewCallback callback = new CustomInputAtView.AtViewCallback() {
        @Override
        public void jumpToPage() {
            ColleagueJumpUtils.goToContactSelect(ColleagueAddShareActivity.this, 291, true);
        }
    };

    private CustomInputAtView.SendStatusListener listener = new CustomInputAtView.SendStatusListener() {
        @Override
        public boolean judgeStatus(int len) {
            // Send may be enabled when the text is not empty, when the adapter's count is above 1
            // (the same threshold submitColleagueShare uses for the image path), or when an
            // attachment path is set. The adapter null check covers calls made before initView
            // creates it.
            return len != 0 ||
                    (mColleagueImageGridAdapter != null && mColleagueImageGridAdapter.getCount() > 1) ||
                    !TextUtils.isEmpty(mAttachPathStr);
        }
    };

    /**
     * 初始化附件显示区域
     */
    private void initAttachmentView() {
        // Only looks up the attachment views; the layout stays hidden until showAttachLayout makes
        // it visible.
        mAttachmentLayout = (RelativeLayout) findViewById(R.id.colleague_addshare_attachment_layout);
        mAttachmentImage = (ImageView) findViewById(R.id.colleague_addshare_attachment_image);
        mDelAttachBtn = (ImageView) findViewById(R.id.colleague_addshare_attachment_delbtn);
        mDelAttachBtn.setOnClickListener(this);
        mAttachName = (TextView) findViewById(R.id.colleague_addshare_attachment_name);
        mAttachSize = (TextView) findViewById(R.id.colleague_addshare_attachment_size);
    }

    /**
     * 初始化分享页面属性
     */
    private void initShareView() {
        // The link views are looked up on every launch, because showData may also fill them for an
        // outside share title.
        mShareLinkView = (LinearLayout) findViewById(R.id.colleague_share_link_view);
        mShareLinkTitle = (TextView) findViewById(R.id.colleague_share_item_share_link_name);
        mShareLinkIcon = (ImageView) findViewById(R.id.colleague_share_item_share_link_icon);
        // Only shares sent from other apps with ACTION_SEND are handled here; other launches keep
        // the empty form.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            //分享进入
            Bundle extra = intent.getExtras();
            File file = null;
            Uri uri = null;
            String filePath = null;
            Bitmap shareIcon = null;
            // Takes only one source, in the order stream URI, then screenshot bitmap, then plain
            // file path.
            if (extra.containsKey(Intent.EXTRA_STREAM)) {
                uri = (Uri) extra.getParcelable(Intent.EXTRA_STREAM);
            } else if (extra.containsKey("share_screenshot")) {
                shareIcon = (Bitmap) extra.getParcelable("share_screenshot");
            } else if (extra.containsKey("file")) {
                filePath = extra.getString("file");
            }
            // A URI is turned into a file first, then a plain path; the screenshot is written to a
            // file only when neither is present.
            if (uri != null) {
                file = FileUtils.getPathByUri(this, uri);
            } else if (filePath != null) {
                file = new File(filePath);
            } else if (shareIcon != null) {
                //截图的, 并生成文件
                String path = FileUtils.getSDCardPath();
                // Creates the SD card folder if needed before the screenshot file is written into
                // it.
                File fPath = new File(path);
                if (!fPath.exists()) {
                    fPath.mkdir();
                }
                // The screenshot always goes to the same temp.jpg name, so each new screenshot
                // share overwrites the last one.
                file = new File(path + "/temp.jpg");
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // Writes the bitmap as JPEG at quality 80; a write failure is only printed and
                    // the code goes on with the file object.
                    shareIcon.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // A shared file that resolves into this app's own data directory is dropped, so
            // another app cannot make this page upload the app's private files.
            if (file != null && isInAppDataDir(file)) {
                file = null;
            }
            // The preview bitmap is decoded again from the resolved file. A file that does not
            // decode as an image gives null, which sends it to the attachment branch below.
            if(file!=null){
                shareIcon = BitmapFactory.decodeFile(file.getPath());
            }

            // EXTRA_TEXT marks a link share; when present it takes priority over showing the file
            // as an image or attachment.
            String shareTitle = intent.getStringExtra(Intent.EXTRA_TEXT);

            // Link mode hides the image grid and its count. Send is enabled at once because the
            // link alone is content. A resolved file is kept as the attachment, whose uploaded id
            // later becomes the link's picture.
            if (!TextUtils.isEmpty(shareTitle)) {
                //分享链接, 显示
                mShareLinkView.setVisibility(View.VISIBLE);
                mShareLinkIcon.setImageBitmap(shareIcon);
                mShareLinkTitle.setText(shareTitle);
                mImageGridView.setVisibility(View.GONE);
                mImageCountTextView.setVisibility(View.GONE);
                mSendBtn.setEnabled(true);

                // The share URL is derived from the shared text by ColleagueUtil.getShareWebSite;
                // submitColleagueShare sends this object as the topic's message item.
                mShareVo = new OutShareInfoVo();
                mShareVo.setOutShareTitle(shareTitle);
                mShareVo.setOutShareUrl(ColleagueUtil.getShareWebSite(shareTitle));
                // The file path is set only when a file survived the checks; otherwise the link is
                // sent with no picture upload.
                if(file != null) {
                    mAttachPathStr = file.getPath();
                }

            } else {
                // A decoded bitmap means the file is shown as a single image in the grid rather
                // than as an attachment.
                if (shareIcon != null) {
                    //分享图片
                    final ImageItemModel item = new ImageItemModel();
                    // The image path is that of the resolved file, not of the bitmap used for the
                    // preview.
                    item.setImagePath(file.getPath());

                    final List<ImageItemModel> localImages = new ArrayList<>(); // 待处理图片数组
                    localImages.add(item); // 填充

                    // Posted to run after onCreate, because updateImageGridView posts through
                    // mHandler, which initHandler creates later in onCreate.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            updateImageGridView(localImages); // 添加处理
                        }
                    });

                } else {
                    //附件
                    final File attachFile = file;
                    // A file that was dropped or could not be resolved gives no attachment and the
                    // form stays empty.
                    if (attachFile != null) {
                        // Deferred like the image branch, so that the attachment views are shown
                        // after onCreate has finished.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                showAttachLayout(attachFile.getPath());
                                mSendBtn.setEnabled(true);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 判断文件是否位于本应用的私有数据目录
     */
    private boolean isInAppDataDir(File file) {
        // Compares canonical paths, which resolve ".." and symbolic links, so a path that only
        // looks outside the data directory is still caught.
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator suffix stops a sibling with the same prefix from matching; for
            // example, the data dir "/data/data/app" does not match "/data/data/app2/x" but does
            // match "/data/data/app/x".
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // When either path cannot be resolved, the file is treated as inside, so initShareView
            // drops it.
            return true;
        }
    }

    /**
     * Runs after initShareView and can overwrite what it showed. A forwarded attachment id wins
     * over topic text, and topic text wins over an outside share title.
     */
    private void showData() {
        // A forwarded attachment already has a server id, so it is only displayed, and send is
        // enabled without an upload.
        if(mTopicAttachmentId != null) {
            showAttachLayout(mTopicAttachmentName, mTopicAttachmentType, mTopicAttachmentSize);
            mSendBtn.setEnabled(true);
        } else if (mTopicInfo != null) {
            mAddEditText.setText(mTopicInfo);
        } else if (mOutShareTitle != null) {
            mShareLinkTitle.setText(mOutShareTitle);
            mShareVo = new OutShareInfoVo();
            mShareVo.setOutShareTitle(mOutShareTitle);
            mShareVo.setOutShareUrl(ColleagueUtil.getShareWebSite(mOutShareTitle));
            mShareLinkView.setVisibility(View.VISIBLE);
            mImageGridView.setVisibility(View.GONE);
            mImageCountTextView.setVisibility(View.GONE);
            mSendBtn.setEnabled(true);
        }
    }

    /**
     * 初始化bc, 用于保存同事圈分享内容, 并注册删除图片命令
     */
    private void initBC() {
        // The BC is created through AccessServerProxy.getProxyInstance, and every save in this
        // page goes through that proxy with mHandler as the reply target.
        AccessServerProxy proxy = new AccessServerProxy();

        mColleagueBC = (IColleagueBC) proxy.getProxyInstance(new ColleagueBC());

        // This command deletes the image at the given position, then refreshes the count. Sending
        // stays enabled if images remain or the text is not blank.
        MupCommandsCenter.register(ColleagueConst.COLLEAGUE_ADD_DELETE_IMAGE, new IMupCommand() {
            @Override
            public void execute(Object[] obj) {
                // obj[0] holds the position of the image to remove, boxed as an Integer.
                int position = (int)obj[0];
                mColleagueImageGridAdapter.deleteImage(position);
                mColleagueImageGridAdapter.notifyDataSetChanged();
                int count = mColleagueImageGridAdapter.getImageCount();
                mImageCountTextView.setText(getResources().getString(R.string.colleague_addshare_imagesize, "" + count));
                // Here the trimmed text decides, so text of spaces alone does not keep send
                // enabled once the last image is removed.
                mSendBtn.setEnabled(count > 0 || !StringUtils.isEmptyWithTrim(mAddEditText.getText().toString()));
            }
        });
    }

    /**
     * Runs from the delayed send click, on the main thread. The image path saves once the uploads
     * finish; the text path saves at once; the attachment path saves at once for a forwarded id
     * and after an upload for a local file.
     */
    private void submitColleagueShare() {
        mSendItem = new NewTopicVo();
        mSendItem.setTopicInfo(mAddEditText.getText().toString().trim());
        // The default topic is added to the chosen tags at submit time, after filterHashTag has
        // already filtered the list in onClick.
        if(mSelectHash == null){
            mSelectHash = new ArrayList<>();
        }
        if(!TextUtils.isEmpty(mDefaultTopic)){
            HashTagVo vo = new HashTagVo();
            vo.setTagName(mDefaultTopic);
            mSelectHash.add(vo);
        }
        // Tags are converted by ShareTopicUtil into the form the submit request expects.
        mSendItem.setHashTagVos(ShareTopicUtil.hashTag2SubmitHashTag(mSelectHash));

        // A colleague circle share carries no space id; a department share carries the id chosen
        // on the permission page or passed in the intent.
        if (mIsColleagueShare) {
            mSendItem.setShareType(ColleagueConst.SHARE_TYPE_COLLEAGUE_CIRCLE);
        } else {
            mSendItem.setShareType(ColleagueConst.SHARE_TYPE_DEPARTMENT);
            mSendItem.setSpaceId(mSpaceId);
        }
        // An adapter count above 1 selects the image path; smaller counts go to the text, link and
        // attachment path below.
        if (mColleagueImageGridAdapter.getCount() > 1) {
            // New list on each send, because the upload callbacks compare its size with the image
            // count to know when all uploads are done.
            topicBlob = new ArrayList<>();
            // Text of spaces alone counts as empty, so images with only spaces are sent as an
            // image share, not image plus text.
            if(StringUtils.isEmptyWithTrim(mAddEditText.getText().toString().trim())) {
                mSendItem.setSubType(NewTopicVo.SHARE_TYPE_IMAGE);
            } else {
                mSendItem.setSubType(NewTopicVo.SHARE_TYPE_IMAGE_TEXT);
            }
            // A forwarded attachment id is sent as the only blob entry and saved without uploading
            // the local images.
            if(mTopicAttachmentId != null) {
                topicBlob.add(mTopicAttachmentId);
                mSendItem.setAttachs(topicBlob);
                mSendItem.setAnonymous(anonymousView.isItemSwitchOpen());
                mColleagueBC.saveShareTopicNew(mSendItem, mHandler, HANDLER_ADD_COLLEAGUE_SHARE_CONTENT);
            } else {
                //附件存在
                final List<ImageItemModel> attachsList = new ArrayList<>();
                // The list is copied so that the delayed uploads and the single image check work
                // on the images as they were when send was pressed.
                attachsList.addAll(mColleagueImageGridAdapter.getLocalImages());
                //单张图片计算
                if (attachsList.size() == 1) {
                    // With inJustDecodeBounds only the image size is read and no pixels are
                    // loaded; the width and height are stored in the controller for the one image
                    // layout.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Without this flag decodeFile would load the whole bitmap into memory just to
                    // read its size.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(attachsList.get(0).getImagePath(), options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    ColleagueShareController.getInstance().setSingleImageWidth(width);
                    ColleagueShareController.getInstance().setSingleImageHeight(height);
                }

                // 延迟上传图片
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each image is uploaded on its own. The topic is saved from the finished
                        // callback once the number of collected ids equals the adapter's image
                        // list size.
                        for (ImageItemModel localImage : attachsList) {
                            //上传图片
                            uploadPicFile(localImage.getImagePath());
                        }
                    }
                }, 100);
            }
        } else {
            // With neither a local attachment nor a forwarded id, the share is plain text or an
            // outside link and is saved at once.
            if (TextUtils.isEmpty(mAttachPathStr) && TextUtils.isEmpty(mTopicAttachmentId)) {
                // An outside link share carries the share object as its message item; plain text
                // carries only the topic text.
                if (mShareVo != null) {
                    mSendItem.setSubType(NewTopicVo.SHARE_TYPE_OUT_LINK_TEXT);
                    mSendItem.setMsgItem(mShareVo);
                } else {
                    mSendItem.setSubType(NewTopicVo.SHARE_TYPE_TEXT);
                }
                mSendItem.setAnonymous(anonymousView.isItemSwitchOpen());
                mColleagueBC.saveShareTopicNew(mSendItem, mHandler, HANDLER_ADD_COLLEAGUE_SHARE_CONTENT);
            } else {
                //文件存在   附件  分享链接
                if(mShareVo != null) {
                    mSendItem.setSubType(NewTopicVo.SHARE_TYPE_OUT_LINK_TEXT);
                    mSendItem.setMsgItem(mShareVo);
                } else {
                    // The sub type tells attachment-only apart from attachment plus text, judged
                    // on the trimmed text.
                    if(StringUtils.isEmptyWithTrim(mAddEditText.getText().toString().trim())) {
                        mSendItem.setSubType(NewTopicVo.SHARE_TYPE_ATTACHMENT);
                    } else {
                        mSendItem.setSubType(NewTopicVo.SHARE_TYPE_ATTACHMENT_TEXT);
                    }
                }
                // A forwarded attachment is already on the server, so its id is attached directly
                // instead of uploading mAttachPathStr.
                if(mTopicAttachmentId != null) {
                    List<String> attachIds = new ArrayList<>();
                    attachIds.add(mTopicAttachmentId);
                    mSendItem.setAttachs(attachIds);
                    mSendItem.setAnonymous(anonymousView.isItemSwitchOpen());
                    mColleagueBC.saveShareTopicNew(mSendItem, mHandler, HANDLER_ADD_COLLEAGUE_SHARE_CONTENT);
                } else {
                    // A local file is uploaded first; uploadAttach sets the file id and saves the
                    // topic in its finished callback.
                    uploadAttach(mAttachPathStr);
                }
            }
        }
    }

    /**
     * 初始化处理内容
     */
    private void initHandler() {
        // Save results arrive here as messages whose obj is a map with "requestStatusCode" and
        // "resultValue" entries; msg.what identifies the request.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A null map counts as a failure and falls to the else branch.
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // Only a status code of 0 reaches the switch, so the inner non-zero branch does
                // not run. Any other result shows the failure toast, with or without error text.
                if (result != null && (int) result.get("requestStatusCode") == 0) {
                    int requestStatusCode = (int) result.get("requestStatusCode");
                    switch (msg.what) {
                        case HANDLER_ADD_COLLEAGUE_SHARE_CONTENT:
                            if (requestStatusCode != 0) {
                                showFailedToast();
                            } else {
                                NewTopicVo newTopicVo = (NewTopicVo) result.get("resultValue");
                                if (newTopicVo == null) {
                                    showFailedToast();
                                } else {
                                    // The waiting dialog is closed only on success; on failure
                                    // showFailedToast reuses it to show the failure text.
                                    closeWaitingDialog();
                                    // The attachment path is cleared so that send no longer counts
                                    // the uploaded file.
                                    mAttachPathStr = "";
                                    // Passes 1 as the result code; outside ACTION_SEND this
                                    // becomes the activity result before the page closes.
                                    processResult(newTopicVo, 1);
                                    // 收回键盘
                                    SoftKeyboardUtils.hideKeyboard(mAddEditText);
                                }
                            }
                            break;
                    }
                } else {
                    showFailedToast();
                }

            }
        };
    }

    /**
     * Asks the colleague logic to check the login; when it opens the welcome page, its result
     * returns under REQUEST_WELCOME_PAGE_CODE.
     */
    private void judgeLoginStatus() {
        if(ColleagueUtil.newInstancesIColleagueLogic(this) != null) {
            ColleagueUtil.newInstancesIColleagueLogic(this).judgeLoginStatus(this,REQUEST_WELCOME_PAGE_CODE);
        }
    }

    /**
     * Waits 50 ms, then shows the failure text in the waiting dialog and enables send again so the
     * user can retry; it relies on mHandler still being set.
     */
    public void showFailedToast() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog opened by the send click is still open at this point, so the same
                // dialog now shows the failure text.
                openWaitingDialog(getString(R.string.colleague_commit_failed_text));
                mSendBtn.setEnabled(true);
            }
        },50);
    }

    /**
     * 界面外跳转处理内容
     */
    private void processResult(NewTopicVo newTopicVo, int result) {
        // Shares from other apps hand the new topic to ColleagueJumpUtils.processResult and do not
        // set a result or finish here.
        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            ColleagueJumpUtils.processResult(this, newTopicVo, result);
        } else {
            // 添加到controller中, 发布话题(其他分享方式的跳转操作)
            if(TextUtils.isEmpty(mDefaultTopic)) {
                // Without a default topic the general share controller receives the topic; with
                // one, the topic controller receives it. Both get the attachment name, size and
                // anonymous flag.
                ColleagueShareController.getInstance().addNewTopicVo(this, newTopicVo, mIsColleagueShare,mTopicAttachmentName,mTopicAttachmentSize,anonymousView.isItemSwitchOpen());
            } else {
                ColleagueShareTopicController.getInstance().addNewTopicVo(this, newTopicVo, mIsColleagueShare,mTopicAttachmentName,mTopicAttachmentSize,anonymousView.isItemSwitchOpen());
            }
            // The page sets its result and closes only on this path; the ACTION_SEND path above
            // leaves that to the jump utility.
            setResult(result);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Send opens the waiting dialog and disables the button first, so a second tap cannot
        // start another submit while this one runs.
        if (v.getId() == R.id.ll_rightbg) {
            // 点击发送按钮
            openWaitingDialog(getString(R.string.colleague_commit_loading_text));
            // Send is enabled again only by showFailedToast or an upload error; a successful save
            // closes the page or leaves it to the jump utility.
            mSendBtn.setEnabled(false);
            // Tags deleted from the text are filtered out before they are saved locally, so
            // saveHashToNative only keeps tags that are still in the text.
            filterHashTag();
            ColleagueUtil.saveHashToNative(mSelectHash);
            // The submit waits 100 ms so the waiting dialog can show before the work starts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitColleagueShare();
                }
            }, 100);

        } else if (v.getId() == R.id.colleague_addshare_permission_layout) {
            //权限选择
            ColleagueJumpUtils.goToSharePermission(this, mIsColleagueShare,
                    mIsProjectShare, mSpaceId);
        } else if (v.getId() == R.id.colleague_addshare_attachment_delbtn) {
            // 显示gridimageview
            mAttachPathStr = "";
            // Removing the attachment returns to image mode: the grid shows again, the attachment
            // layout hides, and the label shows zero out of nine.
            mImageGridView.setVisibility(View.VISIBLE);
            mAttachmentLayout.setVisibility(View.GONE);
            // The label is set as a literal here, while the other updates format it from a string
            // resource.
            mImageCountTextView.setText("(0/9)");
            // Send stays enabled only if trimmed text remains, since the attachment no longer
            // counts.
            if (!TextUtils.isEmpty(mAddEditText.getText().toString().trim())) {
                mSendBtn.setEnabled(true);
            } else {
                mSendBtn.setEnabled(false);
            }
        }
    }

    /**
     * 过滤已经从内容中删除的话题
     */
    private void filterHashTag() {
        // With no tags ever chosen there is nothing to filter.
        if(mSelectHash == null) {
            return;
        }
        String text = mAddEditText.getText().toString();
        Iterator<HashTagVo> iterator = mSelectHash.iterator();
        // An iterator is used so that tags can be removed while walking the list without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            HashTagVo vo = iterator.next();
            // A tag stays only if its full "#name#" form is still in the text. For example, text
            // "hi #a#" with tags a and b keeps a and drops b.
            if (!text.contains("#" + vo.getTagName() + "#")) {
                iterator.remove();
            }
        }
    }

    /**
     * Results that are not RESULT_OK are passed to super, except the login result, which needs its
     * cancel case handled below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The welcome page code is let through on any result, so a cancelled login can close the
        // page.
        if (resultCode == RESULT_OK || requestCode == REQUEST_WELCOME_PAGE_CODE) {
            // An open attachment picker gets every accepted result first, then the switch below
            // also handles the code.
            if (filemanager != null && filemanager.isShowing()) {
                filemanager.onDialogResult(requestCode, resultCode, data);
            }
            // Every case below except REQUEST_WELCOME_PAGE_CODE runs only with RESULT_OK.
            switch (requestCode) {
                // Request 0 is the permission picker. ACTIVITY_COLLEAGUE_RESULT_CODE switches to a
                // public share and clears the space id. ACTIVITY_DEPARTMENT_RESULT_CODE takes the
                // space last chosen in ColleagueShareController and makes the share space-only.
                case 0:
                    int type = data.getIntExtra("INTENT_RANGE_FLAG_KEY", -1);
                    if (type == SharePermissionActivity.ACTIVITY_COLLEAGUE_RESULT_CODE) {
                        mIsColleagueShare = true;
                        mPermissionContent.setText(getResources().getString(R.string.colleague_main_share_public));
                        mPermissionIcon.setImageResource(R.drawable.colleague_add_share_permission_state_icon);
                        mSpaceId = "";
                    } else if (type == SharePermissionActivity.ACTIVITY_DEPARTMENT_RESULT_CODE) {
                        mLeftSpaceVo = ColleagueShareController.getInstance().getLeftSpaceVo();
                        mSpaceId = mLeftSpaceVo.getSpaceId();
                        mIsColleagueShare = false;
                        mPermissionIcon.setImageResource(R.drawable.colleague_add_share_permission_press_icon);
                        mPermissionContent.setText(mLeftSpaceVo.getSpaceName());
                    }
                    break;
                // Selected images are appended to the grid only when the list is not empty.
                case SELECTED_IMAGE_OR_CAMERA_RESULT:
                    if (data != null) {
                        // The picker returns the images as a serializable list under
                        // "selected_images_item".
                        List<ImageItemModel> localImages = (List<ImageItemModel>) data.getSerializableExtra("selected_images_item");
                        if (!ListUtils.isNull(localImages)) {
                            updateImageGridView(localImages);
                        }
                    }
                    break;
                // The camera returns no data here; the photo is read from the file given in
                // openCamera.
                case OPEN_CAMERA:
                    resolveOpenCamera();
                    break;
                // Under this code only a result other than RESULT_OK arrives here, and the page
                // then closes.
                case REQUEST_WELCOME_PAGE_CODE:
                    if (resultCode != RESULT_OK) {
                        finish();
                    }
                    break;
                // The '#' that opened the picker is already at the end of the text, so appending
                // the name and a closing '#' gives a full tag. For example, "abc#" becomes
                // "abc#work#". The text grows by more than one character, so the watcher does not
                // reopen the picker.
                case 2001:
                    if (data != null) {
                        HashTagVo hashTagVo = (HashTagVo) data.getSerializableExtra("intent_select_hash");
                        // A null tag in the result would throw here; the picker is expected to
                        // always return one.
                        mAddEditText.setText(mAddEditText.getText() + hashTagVo.getTagName() + "#");
                        mAddEditText.setSelection(mAddEditText.getText().length());
                        if(mSelectHash == null){
                            mSelectHash = new ArrayList<>();
                        }
                        mSelectHash.add(hashTagVo);
                    }
                    break;
                // The contacts chosen for @ are passed to ColleagueUtil.handleSelectAtManBack,
                // which updates mAt.
                case 291:
                    if (data != null) {
                        ColleagueUtil.handleSelectAtManBack(this, data, true, mAt);
                    }
                    break;
            }
        } else {
            // Results rejected by the check above go to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    // 添加单张图片
    private void updateImageGridView(final ImageItemModel item) {
        // Adds one image through mHandler, so this must only be called after initHandler. It
        // updates the count label and enables send when there is at least one image or non-blank
        // text.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mColleagueImageGridAdapter.addLocalImage(item);
                mColleagueImageGridAdapter.notifyDataSetChanged();
                int count = mColleagueImageGridAdapter.getImageCount();
                mImageCountTextView.setText(getResources().getString(R.string.colleague_addshare_imagesize, "" + count));
                mSendBtn.setEnabled(count > 0 || !StringUtils.isEmptyWithTrim(mAddEditText.getText().toString()));
            }
        });
    }

    /**
     * 含有已存在图片路径, 添加处理
     */
    private void updateImageGridView(final List<ImageItemModel> localImages) {
        // Same as the single image version but appends a whole list; used for picker results and
        // for an image shared from another app.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mColleagueImageGridAdapter.addLocalImageList(localImages); // 添加进数组
                mColleagueImageGridAdapter.notifyDataSetChanged(); // 更新界面
                int count = mColleagueImageGridAdapter.getImageCount();
                mImageCountTextView.setText(getResources().getString(R.string.colleague_addshare_imagesize, "" + count)); // 图片标题显示数量
                mSendBtn.setEnabled(count > 0 || !StringUtils.isEmptyWithTrim(mAddEditText.getText().toString()));
            }
        });
    }

    /**
     * Empty paths are skipped without a callback. Because of that, the finished count in
     * submitColleagueShare would then never reach the image count.
     */
    private void uploadPicFile(String picPath) {
        if(!TextUtils.isEmpty(picPath)) {
            //压缩图片
            String destPath = ColleagueUtil.getIsmartPath() + System.currentTimeMillis() + "need_delete.jpg";
            // Stays false when compression fails or runs out of memory, and the original file is
            // uploaded instead.
            boolean isSuccess = false;
            // The two byte sizes are passed unchanged to BitmapUtils.compressImage, which writes
            // the result to destPath.
            try {
                isSuccess = BitmapUtils.compressImage(picPath, destPath, 50 * 1024, 30 * 1024);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the Picasso cache is cleared and the upload goes on with the
                // original image.
                PicassoImageLoader.cleanCache();
            }
            // The temp file name contains "need_delete", which marks it for removal in the
            // finished callback.
            ColleagueUtil.uploadFile(ColleagueAddShareActivity.this, isSuccess ? destPath
                    : picPath, "", new FileUploadProgress() {
                @Override
                public void error(String id) {
                    // Any failed upload shows the failure dialog and enables send again; ids from
                    // images that did finish stay in topicBlob until the next submit replaces the
                    // list.
                    showFailedToast();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSendBtn.setEnabled(true);
                        }
                    });
                }

                @Override
                public void finished(String id, final FileInfo info) {
                    // Each finished upload adds its file id. The topic is saved only when the
                    // count of ids equals the number of local images, so the last upload to finish
                    // sends it. For example, with 3 images the save happens on the third callback.
                    // Each upload calls back on its own thread: the count is kept on the main one.
                    final Handler handler = mHandler;
                    // The handler is read once into a local copy, so if the page is destroyed
                    // during the upload no callback is posted.
                    if (handler != null) handler.post(new Runnable() {
                        @Override
                        public void run() {
                            topicBlob.add(info.getFileId());
                            int size = mColleagueImageGridAdapter.getLocalImages().size();
                            if (topicBlob.size() == size) {
                                mSendItem.setTopicBlob(topicBlob);
                                mSendItem.setAnonymous(anonymousView.isItemSwitchOpen());
                                // 保存到服务器
                                mColleagueBC.saveShareTopicNew(mSendItem, handler,
                                        HANDLER_ADD_COLLEAGUE_SHARE_CONTENT);
                            }
                        }
                    });

                    //删除临时压缩的图片
                    try {
                        // Only files whose path contains the "need_delete" marker are deleted, so
                        // the user's original images are left in place.
                        if (info.getPath().contains("need_delete")) {
                            File file = new File(info.getPath());
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * An empty path skips the upload, and then no save happens.
     */
    private void uploadAttach(String attachmentPath) {
        if(!TextUtils.isEmpty(attachmentPath)) {
            // 上传附件
            FileInfo info = new FileInfo(RandomUtils.getRandomId(), "", attachmentPath, 3);

            // 上传流量统计-上传之前
            TrafficStatsUtils.getInstance().changeBeforeFlow(TrafficStatsUtils.FLOW_TYPE_FILE);

            // The FileInfo gets a random id, an empty second argument and the type value 3; the
            // traffic counter is read before the upload starts and again after it finishes.
            FileServiceManager.getInstance(this).upLoadFileThread(info,
                    new IProgress() {

                        @Override
                        public void start(String id) {

                        }

                        @Override
                        public boolean isCanceled(String id) {
                            // Always reports not cancelled, so an upload runs to the end even
                            // after the page closes.
                            return false;
                        }

                        @Override
                        public void transferred(String id, int progress, String spId) {
                        }

                        @Override
                        public void error(String id) {
                            showFailedToast();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSendBtn.setEnabled(true);
                                }
                            });
                        }

                        // Unlike the image upload callback, this one uses mHandler directly when
                        // saving.
                        @Override
                        public void finished(String id, FileInfo info) {

                            // 上传流量统计-上传之后
                            TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_FILE);
                            // 合并到item
                            if(mShareVo != null){
                                // For a link share the uploaded file becomes the link's picture,
                                // not an attachment of the topic.
                                mShareVo.setOutSharePicId(info.getFileId());
                            }else{
                                // Otherwise the file id becomes the topic's only attachment.
                                List<String> list  = new ArrayList<>();
                                list .add(info.getFileId());
                                mSendItem.setAttachs(list);
                            }
                            // The anonymous flag is read at save time, so changes made during the
                            // upload are kept.
                            mSendItem.setAnonymous(anonymousView.isItemSwitchOpen());
                            // 保存到服务器并刷新
                            mColleagueBC.saveShareTopicNew(mSendItem, mHandler,
                                    HANDLER_ADD_COLLEAGUE_SHARE_CONTENT);
                        }

                    });
        }
    }

    public void onDeleteCallback(List<String> imageIdList) {

    }

    /**
     * 选择图片
     */
    private void showLocalImages() {
        // The picker may add only the free slots of nine. For example, with 4 images already in
        // the grid, up to 5 more can be picked.
        int count = 9 - mColleagueImageGridAdapter.getImageCount();
        ColleagueJumpUtils.selectLocalImages(this, count, SELECTED_IMAGE_OR_CAMERA_RESULT);
    }

    /**
     * 附件展示
     *
     * @param path
     */
    public void showAttachLayout(String path) {
        // Derives the display data from the local file, fills mTopicAttachmentName and
        // mTopicAttachmentSize, and stores the path as the attachment to upload.
        File file = new File(path);

        // The type is the text after the last '.'; for example, "report.v2.pdf" gives "pdf", and a
        // name without a dot gives the whole name.
        String[] str = file.getName().split("\\.");
        String fileType = str[str.length - 1];
        try {
            // Name and size are stored in the fields because processResult passes them on after a
            // successful save.
            mTopicAttachmentName = file.getName();
            mTopicAttachmentSize = ColleagueUtil.getFileSize(file);
            showAttachLayout(mTopicAttachmentName, fileType,mTopicAttachmentSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is set even if reading the size failed, so the file is still treated as the
        // attachment to upload.
        mAttachPathStr = path;
    }

    /**
     * Switches to attachment mode: the grid is hidden, the attachment row is shown, and the count
     * label reads one out of one.
     */
    public void showAttachLayout(String attachName, String attachType, long attachSize) {
        // Hiding the grid stops images from being added while an attachment is shown; the delete
        // button shows it again.
        mImageGridView.setVisibility(View.GONE);
        mAttachName.setText(attachName);
        mAttachmentImage.setBackgroundResource(ColleagueUtil.getAttachmentImageRes(attachType));
        try {
            mAttachSize.setText(ColleagueUtil.formatFileSize(attachSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAttachmentLayout.setVisibility(View.VISIBLE);
        // The count label is reused to show that one attachment is set.
        mImageCountTextView.setText("(" + 1 + "/" + 1 + ")");
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // 设置保存路径
        FileUtils.createFilePath(FileUtils.getSDCardPath() + LocalFileUtils.getCameraPhotoPath());
        // The photo file is named after the current time tick in the camera folder, so each shot
        // gets its own file.
        mOpenCameraSaveFile = new File(FileUtils.getSDCardPath() + LocalFileUtils.getCameraPhotoPath(), TimeUtils.getNowTimeTick() + ".jpeg");

        // The camera writes to this path and reports under OPEN_CAMERA; the file itself is read
        // later in resolveOpenCamera.
        IntentUtils.startCamera(this, OPEN_CAMERA, mOpenCameraSaveFile.getAbsolutePath());
    }

    /**
     * Turns the photo into a grid image using its EXIF rotation. If rotating to a temp file works,
     * the temp file is used; otherwise the original photo path is used. The field is reset to null
     * afterwards so a repeated result does not add the same photo twice.
     */
    private void resolveOpenCamera() {
        if (mOpenCameraSaveFile != null) {
            // 检查图片的旋转度
            String filePath = mOpenCameraSaveFile.getAbsolutePath();
            // Reads the rotation stored by the camera, which rotaingImageView then uses to turn
            // the image.
            int imageDegree = BitmapUtils.readPictureDegree(mOpenCameraSaveFile.getAbsolutePath());
            String temPath = ColleagueUtil.getIsmartPath()
                    + System.currentTimeMillis() + ".jpg";
            // The rotated copy is written under a new time-based name, so the camera's original
            // file is kept.
            boolean isRotaing = BitmapUtils.rotaingImageView(imageDegree,
                    mOpenCameraSaveFile.getAbsolutePath(), temPath);
            // When rotation fails or is not done, the original photo path is used.
            if (isRotaing) {
                filePath = temPath;
            }
            // 传入相机中的图片
            ImageItemModel item = new ImageItemModel();
            item.setImagePath(filePath);
            // 更新GridView
            updateImageGridView(item);
            // 初始化
            mOpenCameraSaveFile = null;
        }
    }

    /**
     * Any picker still open is dismissed before a new one is made, so only one receives forwarded
     * activity results.
     */
    private void showLocalFiles() {
        if(filemanager != null && filemanager.isShowing()){
            filemanager.dismiss();
        }
        // The picker starts in the path given by LocalFileUtils.getIsmartPath.
        filemanager = new AttachmentsMainDialog(this, LocalFileUtils.getIsmartPath());
        filemanager.setFileManagerInterface(new AttachmentsMainDialog.FileManagerInterface() {
            @Override
            public void onResult(List<String> pathList) {
                // Only the first picked path is used, since a share holds at most one attachment.
                if (ListUtils.isNotNull(pathList) && !TextUtils.isEmpty(pathList.get(0))) {
                    File file = new File(pathList.get(0));
                    // Files above 10485760 bytes (10 × 1024 × 1024) are refused with a toast, and
                    // a size that cannot be read also stops the attach.
                    try {
                        //大于10M, 不做处理
                        if(ColleagueUtil.getFileSize(file) > 10485760L) {
                            ToastUtils.showToast(ColleagueAddShareActivity.this,
                                    getResources().getString(R.string.colleague_addshare_attachsize_limit));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Shows the file as the attachment and enables send, since the attachment
                    // alone is enough to post.
                    showAttachLayout(pathList.get(0));
                    mSendBtn.setEnabled(true);
                }
            }
        });
        filemanager.show();
    }

    /**
     * The grid adapter calls this when the add cell is tapped, passing whether a file attachment
     * may be offered in the menu.
     */
    private ColleagueImageGridAdapter.AddImageAttachmentCallback addImageAttachmentCallback = new ColleagueImageGridAdapter.AddImageAttachmentCallback() {
        @Override
        public void click(final boolean isAbleAddAttachment) {
            ColleagueJumpUtils.openSelectPopupMenu(ColleagueAddShareActivity.this, isAbleAddAttachment, new PopupMenuDialog.OnPopupMenuItemClickListener() {
                @Override
                public void onPopupMenuItemClick(Dialog popupMenuDialog, int position) {
                        // Menu positions 0, 1 and 2 open the image picker, the camera and the file
                        // picker; any other position only closes the menu.
                        switch (position) {
                            case 0:
                                showLocalImages();
                                break;
                            case 1:
                                openCamera();
                                break;
                            case 2:
                                showLocalFiles();
                                break;

                            default:
                                break;
                        }
                    popupMenuDialog.dismiss();
                }
            });
        }
    };

    /**
     * Opens this page to share another topic's text or attachment, by way of
     * ColleagueJumpUtils.createColleagueOut.
     */
    public static void startActivity(Context context, String info, String attachId, String attachName, String attachType, long attachSize) {
        ColleagueJumpUtils.createColleagueOut(context, info, attachId, attachName, attachType, attachSize);
    }

    /**
     * Opens this page for an outside share with a picture argument and a title, also through
     * ColleagueJumpUtils.createColleagueOut.
     */
    public static void startActivity(Context context, String outSharePicUrl, String outShareTitle) {
        ColleagueJumpUtils.createColleagueOut(context, outSharePicUrl, outShareTitle);
    }
}
