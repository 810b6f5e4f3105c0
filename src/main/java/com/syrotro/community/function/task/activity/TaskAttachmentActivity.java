/*
 * Shows a task's attachments in a list and lets the user add new ones from the document library,
 * local files or the camera, and delete their own. A static launcher stores the upload listener
 * and puts the task and a source code in the intent; onCreate reads them, opens the chosen source
 * on first creation, then builds the title bar, list, business object and handler. Picked paths
 * come back through onActivityResult or the file dialog callback and go to uploadFile, which
 * queues an upload row in the adapter. A delete request goes through the attachment business
 * object, and its reply reaches the handler, which removes the row, the task's list entry and the
 * cached local file, then sends out the new list.
 */
package com.syrotro.community.function.task.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.AttachmentBC;
import com.syrotro.community.bc.IAttachmentBC;
import com.syrotro.community.function.knowledge.MyDocumentActivity;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.util.TaskFileUtil;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.dialog.PopupMenuDialog;
import com.syrotro.mup.utils.ImageFileUtils;
import com.syrotro.mup.utils.ImageUriUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.message.file.AttachmentsMainDialog;
import com.syrotro.tt.attachment.AttachmentAdapter;
import com.syrotro.tt.attachment.biz.upload.AttachmentUploadDataUtils;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.util.AttachmentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAttachmentActivity extends TTCoreBaseActivity {
    private final String TAG = TaskAttachmentActivity.class.getSimpleName();
    /**
     * Request codes for the document library picker and the camera; onActivityResult tells the two
     * results apart by them.
     */
    private final int INTENT_FOR_ADDFILE_RESULT = 1001;
    private final int INTENT_REQUEST_CAMERA = 1002;
    /**
     * Message what-code passed with each delete request, so the handler can match the reply to it.
     */
    private final int HANDLER_DELETE_ATTACHMENT_BACK = 2001;
    private Activity mActivity;
    private ListView mListView;
    private AttachmentsMainDialog filemanager;

    private IAttachmentBC mAttachmentBC;
    private VerboseTaskVo mTaskVo;

    private AttachmentAdapter mAdapter;

    private Handler mHandler;

    private AttachmentsMainDialog attactFileManager;
    public static final String TASK = "task";

    // 待跳转的activity号
    public static final String FROM = "from";
    // 从我的知识库选附件
    public static final int FROM_MY_DOCUMENT = 1;
    // 从本地文档选附件
    public static final int FROM_LOCAL_DOCUMENT = 2;
    // 从相机选附件
    public static final int FROM_TAKE_PHOTO = 3;

    /**
     * Which source turnToActivity opens, as one of the FROM_ constants. getIntentData overwrites
     * this start value before it is read, and showAddAttachment changes it each time the user
     * picks again.
     */
    private int mFrom = -1;
    /**
     * Where the camera is told to write its photo; onActivityResult reads it back to get a file
     * path.
     */
    private Uri mTaskPhotoUri;

    /**
     * Static so the launcher can set it before any instance exists; uploadFile hands it to every
     * upload it queues.
     */
    protected static UploadTaskCallback.UploadFinishListener mUploadFinishListener;
    /**
     * Records each path returned by the document library, mapped to false.
     */
    private Map<String, Boolean> mOldPathMap = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_attachment);
        mActivity = this;
        getIntentData();
        // This runs before the title bar and list are set up, so the picker or camera opens as
        // soon as the screen is first created, but not when it is recreated from saved state.
        // mFrom has already been read from the intent at this point.
        if (savedInstanceState == null) {
            turnToActivity();
        }
        initTitleBar();
        initView();
        initBC();
        initHandler();
    }

    /**
     * Opens nothing when mFrom matches none of the three constants, for example an intent extra of
     * 0.
     */
    private void turnToActivity() {
        if (mFrom == FROM_MY_DOCUMENT) {
            turnToMyDocument();
        } else if (mFrom == FROM_LOCAL_DOCUMENT) {
            showLocalFiles();
        } else if (mFrom == FROM_TAKE_PHOTO) {
            startCamera();
        }
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        //启动系统相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Kept in a field because the camera result arrives later in onActivityResult and does not
        // carry this uri.
        mTaskPhotoUri = ImageFileUtils.getImageTempFileUri(this, null);
        // The "output" extra asks the camera app to save the full image at that uri.
        intent.putExtra("output", mTaskPhotoUri);
        startActivityForResult(intent, INTENT_REQUEST_CAMERA);
    }

    protected void turnToMyDocument() {
        Intent intent = new Intent();
        intent.setClass(mActivity, MyDocumentActivity.class);
        intent.putExtra("INTENT_ISMULTI_KEY", true);
        // Passed empty, so the library opens with nothing preselected; multi-select is on, and the
        // picks come back as a list.
        ArrayList<String> mAlreadySelectFileList = new ArrayList<String>();
        intent.putStringArrayListExtra("INTENT_ALREADY_FILELIST_KEY", mAlreadySelectFileList);
        startActivityForResult(intent, INTENT_FOR_ADDFILE_RESULT);

    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The reply is a map; a requestStatusCode of 0 counts as success, and any other
                // code goes to the error branch below.
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                if (result != null && (Integer) result.get("requestStatusCode") == 0) {
                    switch (msg.what) {
                        case HANDLER_DELETE_ATTACHMENT_BACK:
                            // Each request sends its own one-id list, and a successful reply
                            // carries that list back as its resultValue.
                            String attachId = ((List<String>) result.get("resultValue")).get(0);
                            // A null lookup, such as a reply for a row no longer in the adapter,
                            // skips every update below.
                            CommonAttachmentVo deletedAttachmentVo = mAdapter.getItemByAttachId(attachId);
                            if (deletedAttachmentVo != null) {
                                // The adapter row and the task's own attachment list are both
                                // updated before other views are notified, so the command below
                                // receives the list without the deleted item.
                                mAdapter.delItemByAttachId(deletedAttachmentVo);
                                removeTaskAttachment(attachId);
                                // 通知列表上云端数据
                                Object[] obj = new Object[]{mTaskVo.getAttachsVo()};
                                MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_ATTACHMENT_SHOW, obj);
                                sendDataToOtherTenant(mTaskVo.getAttachsVo());
                            }
                            break;
                        default:
                            break;
                    }
                } else if (result != null) {
                    // On failure resultValue holds a message string; an empty one shows nothing.
                    String errorInfo = (String) result.get("resultValue");
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.showToast(mActivity, errorInfo);
                    }

                }

            }
        };
    }

    /**
     * 将数据发送给另一方 无需实现
     * @param data
     */
    protected void sendDataToOtherTenant(List<AttachmentVo> data) {

    }

    /**
     * Removes only the first entry whose id matches and deletes its cached file. The path is plain
     * concatenation with no separator added: base "B/", task id "42" and name "a.pdf" give
     * "B/42a.pdf". A null or empty list or an unknown id changes nothing.
     */
    private void removeTaskAttachment(String attachId) {
        List<AttachmentVo> attachs = mTaskVo.getAttachsVo();
        AttachmentVo attachmentVo;
        if (ListUtils.isNotNull(attachs)) {
            for (int i = 0; i < attachs.size(); i++) {
                attachmentVo = attachs.get(i);
                if (attachId.equals(attachmentVo.getAttachsId())) {
                    TaskFileUtil.removeNativeFile(TaskFileUtil.getISmartTaskPath() + mTaskVo.getTaskId()
                            + attachmentVo.getAttachsName());
                    // Removing by index inside the loop works only because the method returns
                    // right after.
                    attachs.remove(i);
                    return;
                }
            }
        }
    }

    private void initBC() {
        AccessServerProxy proxy = new AccessServerProxy();
        // Calls on mAttachmentBC go through the object the proxy returns, not straight to the new
        // AttachmentBC.
        mAttachmentBC = (IAttachmentBC) proxy.getProxyInstance(new AttachmentBC());
    }

    /**
     * 打开activity
     *
     * @param context
     * @param taskVo
     */
    public static void goToTaskAttactmentActivity(Context context, VerboseTaskVo taskVo, int from, UploadTaskCallback.UploadFinishListener listener) {
        // Being static, a later launch replaces it for any instance still open.
        mUploadFinishListener = listener;
        Intent it = new Intent(context, TaskAttachmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TASK, taskVo);
        it.putExtras(bundle);
        it.putExtra(FROM, from);
        context.startActivity(it);
    }

    private void getIntentData() {
        mTaskVo = (VerboseTaskVo) getIntent().getSerializableExtra(TASK);
        // A missing extra falls back to 1, FROM_MY_DOCUMENT, so the library picker opens.
        mFrom = getIntent().getIntExtra(FROM, 1);
    }

    private void initView() {
        mListView = (ListView) this.findViewById(R.id.listview);
        // Rows already on the server come first, converted from the task's own list, then any
        // uploads still in progress for this task id from the shared upload store, so an upload
        // started earlier still appears.
        List<CommonAttachmentVo> attachmentVos = new ArrayList<CommonAttachmentVo>();
        if (mTaskVo != null) {
            List<AttachmentVo> downloadAttachmentVos = mTaskVo.getAttachsVo();
            if (ListUtils.isNotNull(downloadAttachmentVos)) {
                for (AttachmentVo vo : downloadAttachmentVos) {
                    attachmentVos.add(TaskUtil.parseTaskToCommonAttachment(vo));
                }
            }

            List<CommonAttachmentVo> uploadingAttachmentVos = AttachmentUploadDataUtils.getInstance().getUploadTaskAttachments().get(mTaskVo.getTaskId());
            if (ListUtils.isNotNull(uploadingAttachmentVos)) {
                attachmentVos.addAll(uploadingAttachmentVos);
            }
        }
        mAdapter = new AttachmentAdapter(this, attachmentVos);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final CommonAttachmentVo vo = (CommonAttachmentVo) mAdapter.getItem(position);
                // Delete is offered for a row already on the server, or for an upload with status
                // 2 that already has an attach id; other upload rows get no dialog.
                boolean isShowDelete = false;
                if (vo.isDownload()) {
                    isShowDelete = true;
                } else {
                    if (vo.getUpStatus() == 2) {
                        if (!TextUtils.isEmpty(vo.getAttachId())) {
                            isShowDelete = true;
                        }
                    }
                }
                if (isShowDelete) {
                    // Only the user who added the attachment may delete it; equals is called on
                    // the logged-in user's id.
                    if (LoginConfig.getInstance().getUserId().equals(vo.getUserId())) {
                        new CommonConfirmDialog(mActivity, mActivity
                                .getString(com.syrotro.tt.task.R.string.task_confirm_del_attachment), null, null, new CommonConfirmDialog.OnClickButtonListener() {
                            @Override
                            public void onClickConfirm() {
                                List<String> ids = new ArrayList<String>();
                                // One id per request, which is what the handler's get(0) relies
                                // on.
                                ids.add(vo.getAttachId());
                                mAttachmentBC.delAttachs("taskId", mTaskVo.getTaskId(), ids,
                                        mHandler, HANDLER_DELETE_ATTACHMENT_BACK);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        }).show();
                        // Both paths return false, so the long press is not reported as consumed.
                        return false;
                    }
                }
                return false;
            }
        });

        attactFileManager = new AttachmentsMainDialog(this);

    }

    private void initTitleBar() {
        CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();

        customTitleBarVo.setBgResId(R.drawable.main_top_bar_bg_color);
        customTitleBarVo.setLeftPicResId(R.drawable.back2x);
        customTitleBarVo.setLeftText(getString(com.syrotro.tt.task.R.string.task));
        customTitleBarVo.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customTitleBarVo.setText(getString(com.syrotro.tt.task.R.string.task_attachment));
        customTitleBarVo.setRightPicResId(R.drawable.toolbar_add_btn_icon);
        customTitleBarVo.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAttachment();
            }
        });
        TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is also passed to the local file dialog while it is open, as it may have
        // started its own picker; the switch below still runs.
        if (filemanager != null && filemanager.isShowing()) {
            filemanager.onDialogResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case INTENT_FOR_ADDFILE_RESULT:
                if (data != null) {
                    // Each selected path is uploaded on its own; uploadFile skips paths already
                    // attached to the task.
                    ArrayList<String> list = data.getStringArrayListExtra("file_select_result");
                    if (ListUtils.isNotNull(list)) {
                        for (String s : list) {
                            uploadFile(s);
                            mOldPathMap.put(s, false);
                        }
                    }
                }
                break;
            case INTENT_REQUEST_CAMERA:
                // A cancelled camera uploads nothing, and a path that cannot be resolved from the
                // uri is ignored too.
                if (resultCode == Activity.RESULT_OK) {
                    String path = ImageUriUtils.getPath(this, mTaskPhotoUri);
                    if (!TextUtils.isEmpty(path)) {
                        uploadFile(path);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示添加附件选择框
     */
    private void showAddAttachment() {
        PopupMenuDialog dialog = new PopupMenuDialog(mActivity, null, null, new PopupMenuDialog.OnPopupMenuItemClickListener() {
            @Override
            public void onPopupMenuItemClick(Dialog popupMenuDialog, int position) {
                // Position 0 is local files and 1 the camera; any other position leaves mFrom as
                // it was, so turnToActivity reopens the last source.
                switch (position) {
                    case 0:
                        mFrom = FROM_LOCAL_DOCUMENT;
                        break;
                    case 1:
                        mFrom = FROM_TAKE_PHOTO;
                        break;
                    default:
                        break;
                }
                turnToActivity();
                popupMenuDialog.dismiss();
            }
        }, DialogType.POPUPMENU_DIALOG_MODEL);
        dialog.setDialogLayoutGravity(Gravity.BOTTOM);
        // The string array must list the two sources in the order the switch above expects.
        String[] itemNameArray = getResources().getStringArray(com.syrotro.tt.task.R.array.task_publish_attachment_array);
        dialog.setDialogListItemsData(Arrays.asList(itemNameArray), null);
        dialog.show();
    }

    public void openAttachFile() {

        attactFileManager.setFileManagerInterface(new AttachmentsMainDialog.FileManagerInterface() {
            @Override
            public void onResult(List<String> paths) {

            }
        });

        attactFileManager.show();

    }

    private void showLocalFiles() {

        // Closes a dialog still open from an earlier call before a new one replaces the field.
        dismissLocalFile();

        filemanager = new AttachmentsMainDialog(this);

        Log.i(TAG, "showLocalFiles");

        filemanager.setFileManagerInterface(new AttachmentsMainDialog.FileManagerInterface() {
            @Override
            public void onResult(List<String> pathList) {
                // Only the first path is uploaded; a null or empty list, or an empty first entry,
                // uploads nothing.
                if (ListUtils.isNotNull(pathList) && !TextUtils.isEmpty(pathList.get(0))) {
                    uploadFile(pathList.get(0));
                }
            }
        });

        filemanager.show();

    }

    private void dismissLocalFile() {
        if (filemanager != null && filemanager.isShowing()) {
            filemanager.dismiss();
            // The field is cleared only when the dialog was showing; a hidden dialog stays
            // referenced until the next showLocalFiles replaces it.
            filemanager = null;
        }
    }

    private void uploadFile(String picPath) {
        // The task id is the context id and "taskId" the context type; the same pair goes into the
        // upload URL below.
        FileInfo info = new FileInfo(mTaskVo.getTaskId(), "taskId", picPath, 3);
        // A file already attached to this task is not uploaded again; the user only gets a short
        // toast.
        if (TaskFileUtil.isTaskAttachFileExist(info)) {
            Toast.makeText(this, "所选择的附件已存在", Toast.LENGTH_SHORT).show();
        } else {
            info.setUploadUserName(LoginConfig.getInstance().getUserName());
            info.setUploadUserId(LoginConfig.getInstance().getUserId());
            // User name and id are set on both the FileInfo and the converted row, and the row is
            // marked not downloaded, which the long-press check uses to treat it as an upload.
            CommonAttachmentVo mCommonVo = AttachmentUtils.fileInfo2CommonAttachmentVo(info);

            mCommonVo.setUserName(LoginConfig.getInstance().getUserName());
            mCommonVo.setUserId(LoginConfig.getInstance().getUserId());
            mCommonVo.setDownload(false);
            if (mTaskVo != null) {
                mCommonVo.setTaskId(mTaskVo.getTaskId());
            }

            // For context type taskId and id 42, the result is the server URL followed by
            // restful/fileUploadController/fileUpload?prop=taskId&objId=42.
            String url = TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                    .getServerUrl()
                    + "restful/fileUploadController/fileUpload?prop="
                    + info.getContextType()
                    + "&objId=" + info.getContextId();
            // The adapter gets the row, the file info, the URL and the static finish listener
            // together for this upload.
            mAdapter.addUploadItem(mCommonVo, info, url, mUploadFinishListener);
        }

    }

}
