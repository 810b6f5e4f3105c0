/*
 * Collects a new inspection record on one screen and submits it in two stages. The user enters
 * remarks, an optional voice note, pictures and attachments, and picks a project, a location,
 * inspection types and, when the rectification switch is on, rectors. The pickers are child
 * activities whose results come back through onActivityResult. On confirm, verifyValid gates the
 * submission. The voice, picture and attachment uploads then run side by side, each reporting one
 * bit to handleResult, and once all three bits are in and every upload succeeded, doLastRequest
 * builds an Inspection from the uploaded references and form fields and sends it. Recording and
 * playback are a small state machine in doClick, driven by taps on the sound label and guarded by
 * runtime permissions.
 */
package com.pm360.xcc.main.add;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.pm360.libmup.component.fragment.SelectProjectFragment;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.entity.Project;
import com.pm360.libmup.model.remote.RemoteUploadService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.activity.MapActivity;
import com.pm360.utility.component.activity.SelectActivity;
import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.entity.Location;
import com.pm360.utility.entity.MapLocation;
import com.pm360.utility.entity.SimpleBean;
import com.pm360.utility.helper.animation.TransAnimUtil;
import com.pm360.utility.helper.msc.MscUtil;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.MupCommandsUtil;
import com.pm360.utility.utils.PermissionUtils;
import com.pm360.utility.utils.SoundPlayer;
import com.pm360.utility.utils.SoundRecoder;
import com.pm360.widget.view.FileView;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.common.SoundStatus;
import com.pm360.xcc.extension.model.entity.CommonType;
import com.pm360.xcc.extension.model.entity.Inspection;
import com.pm360.xcc.extension.model.entity.Rector;
import com.pm360.xcc.extension.model.remote.RemoteInspectionService;
import com.pm360.xcc.main.home.XccHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses can reuse the flow by overriding the protected steps such as verifyValid,
 * doLastRequest, doCheckChanged or initEvents; the protected fields are the state those steps
 * share.
 */
public class InspectionActivity extends BaseActivity {
    /**
     * Request codes for the child pickers. onActivityResult switches on them, so each must differ
     * from the others.
     */
    public static final int REQUEST_CODE_SELECT_PROJECT = 1011;
    /**
     * Intent extra key. When true, the inspection-type selector is hidden and the types are taken
     * from XccHomeActivity.sCondition instead of from the user.
     */
    public static final String HIDE_INSPECT_TYPE_VIEW = "hideInspectTypeView";
    public static final int REQUEST_CODE_SELECT_LOCATION = 1012;
    public static final int REQUEST_CODE_SELECT_INSPECT_TYPE = 1013;
    public static final int REQUEST_CODE_SELECT_RECTOR = 1014;
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    /**
     * Used both by the tap handler that requests permissions and by onRequestPermissionsResult,
     * which retries doClick once both permissions are granted.
     */
    public static final int REQUEST_PERMISSION_RECORD_AUDIO = 101;
    /**
     * Bits OR-ed into mUploadCompletedFlag. They are distinct powers of two so that 1 | 2 | 4
     * equals UPLOAD_COMPLETED_ALL, 7, only after all three uploads have reported.
     */
    private static final int UPLOAD_COMPLETED_VOICE = 1;
    private static final int UPLOAD_COMPLETED_PICTURE = 2;
    private static final int UPLOAD_COMPLETED_ATTACHMENT = 4;
    private static final int UPLOAD_COMPLETED_ALL = 7;
    protected List<Picture> mPictureList;
    protected String mSoundFilePath;
    protected View mSelectInspectTypeView;
    protected View mSelectInspectProblemTypeView;

    /**
     * Current step of the record/play cycle. doClick advances it and the long-press dialog resets
     * it to BEFORE_RECORD.
     */
    private SoundStatus mSoundStatus = SoundStatus.BEFORE_RECORD;
    /**
     * Bits of the uploads that have reported in the current confirm round; handleResult resets it
     * to 0 once it reaches 7.
     */
    private int mUploadCompletedFlag = 0;
    /**
     * Copied from the intent in initArguments and read again in initEvents and doLastRequest.
     */
    private boolean isHideInspectTypeView;

    private TextView mSelectedLocationTextView;
    /**
     * Last point returned by the map picker, or null until one is picked; it is also passed back
     * to the map to seed it.
     */
    protected MapLocation mMapLocation;

    protected View mSelectProjectView;
    private TextView mSelectProjectTextView;
    private Spinner mSelectProblemTypeSpinner;
    private TextView mSelectInspectTypeTextView;
    protected TextView mSelectRectorTextView;
    protected View mProjectPartView;
    protected View mNeedRectView;
    protected View mSelectRectorView;

    private EditText mPartEditText;

    protected EditText mMarkEditText;
    protected View mSelectLocationView;
    protected FileView mFileView;
    protected FileView mAttachmentFileView;
    protected TextView mNotifyRectorTextView;

    private Project mSelectedProject;
    /**
     * Server results of the last upload round. doConfirmClick sets them to null first, so values
     * from an earlier round are not reused.
     */
    protected List<String> mVoiceList;
    protected List<String> mAttachmentList;
    /**
     * Mirrors the rector switch. verifyValid requires rectors and doLastRequest sends them only
     * when this is true.
     */
    protected boolean mNeedRect;
    private Switch mRectorSwitch;
    protected List<Rector> mSelectedContactList;

    private TextView mSoundTextView;
    private ImageView mSoundImageView;

    private List<CommonType> mInspectTypeList;
    private List<CommonType> mInspectProblemList;
    /**
     * Chosen spinner entry. initEvents sets it to the first entry, so it is non-null before the
     * spinner reports any selection.
     */
    private CommonType mProblemType;

    /**
     * Start true and are set false by a failing upload callback. handleResult restores them after
     * it reports a failure.
     */
    private boolean isVoiceUploadSuccess = true;
    private boolean isPictureUploadSuccess = true;
    private boolean isAttachmentUploadSuccess = true;

    /**
     * Code from whichever failing upload reported last in the round, read by handleResult to pick
     * the toast wording.
     */
    private int errorCode;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_add_inspection;
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        // A missing extra defaults to false, which shows the inspection-type selector.
        isHideInspectTypeView = getIntent().getBooleanExtra(HIDE_INSPECT_TYPE_VIEW, false);
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();

        setTitle(R.string.start_inspect);
        enableBackButton();
        // The confirm button starts submission through doConfirmClick.
        setRightButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doConfirmClick();
            }
        });
    }

    // Each upload reports its own bit; continue once all three have finished
    private void handleResult(int completedFlag) {
        // Example: the picture upload finishes first (flag 2), then voice (3), then attachment
        // (7). Only the third call passes the check, whatever the order of arrival.
        mUploadCompletedFlag |= completedFlag;
        if (mUploadCompletedFlag == UPLOAD_COMPLETED_ALL) {
            // Reset before continuing, so the next confirm round starts counting from 0.
            mUploadCompletedFlag = 0;
            if (isVoiceUploadSuccess && isPictureUploadSuccess && isAttachmentUploadSuccess) {
                doLastRequest();
            } else {
                // Only one toast is shown, checked voice first, then picture, then attachment.
                // Code 413 picks the large-file wording over the general one.
                if (!isVoiceUploadSuccess) {
                    LoadingActivity.hideProgress();
                    if (errorCode == 413) {
                        showToast(R.string.voice_upload_failed_for_large_file);
                    } else {
                        showToast(R.string.voice_upload_failed);
                    }
                } else if (!isPictureUploadSuccess) {
                    LoadingActivity.hideProgress();
                    if (errorCode == 413) {
                        showToast(R.string.picture_upload_failed_for_large_file);
                    } else {
                        showToast(R.string.picture_upload_failed);
                    }
                } else if (!isAttachmentUploadSuccess) {
                    LoadingActivity.hideProgress();
                    if (errorCode == 413) {
                        showToast(R.string.attachment_upload_failed_for_large_file);
                    } else {
                        showToast(R.string.attachment_upload_failed);
                    }
                }

                // Restored so that a retry after a failure starts with all flags true; on the
                // success path they are still true.
                isVoiceUploadSuccess = true;
                isPictureUploadSuccess = true;
                isAttachmentUploadSuccess = true;
            }
        }
    }

    /**
     * Starts all three uploads. Each helper reports its bit either at once, when it has nothing to
     * send, or later from its callback.
     */
    protected void doConfirmClick() {
        if (verifyValid()) {
            // The progress overlay is hidden either by the failure branch of handleResult or by
            // the submit callback in doLastRequest.
            LoadingActivity.showProgress();
            mVoiceList = null;
            mPictureList = null;
            mAttachmentList = null;

            // If none of the three has anything to send, all bits are set synchronously and
            // doLastRequest runs before this method returns.
            doSoundUpload();
            doPictureUpload(mFileView.getSelectedFilePathList());
            doAttachmentUpload(mAttachmentFileView.getSelectedFilePathList());
        }
    }

    protected void doSoundUpload() {
        // No recording means nothing to upload; a path cleared by the long-press dialog also takes
        // this branch.
        if (mSoundFilePath != null) {
            // The single path is wrapped in a list. doLastRequest keeps only the first returned
            // entry.
            RemoteUploadService.uploadVoice(Arrays.asList(mSoundFilePath),
                    new ActionListener<List<String>>() {
                        @Override
                        public void onSuccess(List<String> response) {
                            mVoiceList = response;
                            handleResult(UPLOAD_COMPLETED_VOICE);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            isVoiceUploadSuccess = false;
                            InspectionActivity.this.errorCode = errorCode;
                            handleResult(UPLOAD_COMPLETED_VOICE);
                        }
                    });
        } else {
            handleResult(UPLOAD_COMPLETED_VOICE);
        }
    }

    protected void doPictureUpload(List<String> pictureList) {
        // The list must be non-null. An empty list skips the network call and reports the bit at
        // once.
        if (!pictureList.isEmpty()) {
            RemoteUploadService.uploadPicture(pictureList, new ActionListener<List<Picture>>() {
                @Override
                public void onSuccess(List<Picture> response) {
                    mPictureList = response;
                    handleResult(UPLOAD_COMPLETED_PICTURE);
                }

                @Override
                public void onError(int errorCode, String message) {
                    isPictureUploadSuccess = false;
                    InspectionActivity.this.errorCode = errorCode;
                    handleResult(UPLOAD_COMPLETED_PICTURE);
                }
            });
        } else {
            handleResult(UPLOAD_COMPLETED_PICTURE);
        }
    }

    protected void doAttachmentUpload(List<String> attchmentList) {
        // Same pattern as the picture upload: an empty list reports immediately, and otherwise the
        // callback stores the server result or marks the failure.
        if (!attchmentList.isEmpty()) {
            RemoteUploadService.uploadAttachment(attchmentList, new ActionListener<List<String>>() {
                @Override
                public void onSuccess(List<String> response) {
                    mAttachmentList = response;
                    handleResult(UPLOAD_COMPLETED_ATTACHMENT);
                }

                @Override
                public void onError(int errorCode, String message) {
                    isAttachmentUploadSuccess = false;
                    InspectionActivity.this.errorCode = errorCode;
                    handleResult(UPLOAD_COMPLETED_ATTACHMENT);
                }
            });
        } else {
            handleResult(UPLOAD_COMPLETED_ATTACHMENT);
        }
    }

    /**
     * Runs only after every upload has succeeded, so mVoiceList, mPictureList and mAttachmentList
     * hold server results from this round, or are null if nothing was uploaded.
     */
    protected void doLastRequest() {
        Inspection inspection = new Inspection();
        // Inspector identity comes from the inherited mUser, not from any form field.
        inspection.setInspectorId(mUser.getUserId());
        inspection.setInspectorName(mUser.getActualName());
        inspection.setInspectorOrgId(mUser.getOrgId());
        inspection.setInspectorOrgName(mUser.getOrgName());

        inspection.setInspectDetailContent(mMarkEditText.getText().toString());
        // Only the first voice reference is stored; with no recording the field is left unset.
        if (mVoiceList != null && !mVoiceList.isEmpty()) {
            inspection.setInspectDetailVoice(mVoiceList.get(0));
        }
        inspection.setInspectDetailPictures(mPictureList);
        inspection.setInspectDetailAttachmentes(mAttachmentList);

        inspection.setProjectId(mSelectedProject.getProjId());
        inspection.setProjectName(mSelectedProject.getProjName());

        // Joins the type ids with commas and then splits them back into a list. For example, ids a
        // and c give "a,c" and then [a, c]. verifyValid has already ensured the list is non-empty.
        StringBuilder inspectType = new StringBuilder("");
        if (mInspectTypeList != null && !mInspectTypeList.isEmpty()) {
            for (int i = 0; i < mInspectTypeList.size(); i++) {
                inspectType.append(mInspectTypeList.get(i).getId());
                if (i != mInspectTypeList.size() - 1) {
                    inspectType.append(",");
                }
            }
        }
        String[] inspectTypeParts = inspectType.toString().split(",");
        inspection.setInspectionType(Arrays.asList(inspectTypeParts));

        // With the type selector hidden and the type a defect level ("c", "d" or "e", which hides
        // the problem-type row in initViews), the defect type comes from the first such inspection
        // type: 1, 2 and 3. Otherwise the problem-type row is shown and its choice is stored.
        if (isHideInspectTypeView && confirmType(mInspectTypeList)) {
            String type = null;
            for (CommonType commonType : mInspectTypeList) {
                type = commonType.getId();
                if (type.equals("c") || type.equals("d") || type.equals("e")) {
                    break;
                }
            }
            switch (type) {
                case "c":
                    inspection.setDefectType(1);
                    break;
                case "d":
                    inspection.setDefectType(2);
                    break;
                case "e":
                    inspection.setDefectType(3);
                    break;
            }
        } else {
            // mProblemType ids are the 1-based spinner positions as strings, so the entry at
            // position 0 parses to 1.
            inspection.setDefectType(Integer.parseInt(mProblemType.getId()));
        }
        // Location is converted from the map picker's last result.
        inspection.setLocation(Location.fromMapLocation(mMapLocation));
        inspection.setParts(mPartEditText.getText().toString());
        inspection.setInspectDetailIsDefect(mNeedRect);
        // Rectors are sent only when the switch is on; otherwise the field is left unset.
        if (mNeedRect) {
            inspection.setRectmans(mSelectedContactList);
        }

        // A true response shows success and passes an empty SimpleBean to the inherited
        // onDataResult. A false response only shows a failure toast.
        RemoteInspectionService.addInspectoin(inspection, new SimpleActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // The progress overlay is hidden for both a true and a false response.
                LoadingActivity.hideProgress();
                if (response) {
                    showToast(R.string.add_success);
                    onDataResult(new SimpleBean());
                } else {
                    showToast(R.string.add_failed);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Shows the raw code and message, then defers to SimpleActionListener's default
                // error handling.
                showToast("errorCode = " + errorCode + ", message = " + message);
                super.onError(errorCode, message);
            }
        });
    }

    /**
     * Returns true as soon as any entry has id c, d or e; an empty list gives false. The list must
     * be non-null. Both callers check that first: initEvents directly, and doLastRequest through
     * verifyValid.
     */
    public static boolean confirmType(List<CommonType> inspectTypeList) {
        boolean b = false;
        String inspectType = null;
        for (int i = 0; i < inspectTypeList.size(); i++) {
            CommonType commonType = inspectTypeList.get(i);
            inspectType = commonType.getId();
            if (inspectType.equals("c")
                    || inspectType.equals("d")
                    || inspectType.equals("e")) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Checks run in order and stop at the first failure, with a single toast: remarks, project,
     * inspection types, then rectors, but only when the switch is on. Example: empty remarks and
     * no project show only the remarks message. Location, part and attachments are not checked.
     */
    protected boolean verifyValid() {
        if (mMarkEditText.getText().toString().isEmpty()) {
            showToast(R.string.idea_needed);
        } else if (mSelectedProject == null) {
            showToast(R.string.project_needed);
        } else if (mInspectTypeList == null || mInspectTypeList.isEmpty()) {
            showToast(R.string.inspect_type_needed);
        } else if (mNeedRect) {
            if (mSelectedContactList == null || mSelectedContactList.isEmpty()) {
                showToast(R.string.please_select_rector);
            } else return true;
        } else return true;

        return false;
    }

    @Override
    protected void init() {
        // Binds every view used by the listeners and by the submit steps. Overriders of init must
        // keep these lookups, since the protected steps read the fields directly.
        mMarkEditText = (EditText) findViewById(R.id.et_inspect_idea);
        mSoundTextView = (TextView) findViewById(R.id.tv_sound);
        mSoundImageView = (ImageView) findViewById(R.id.iv_sound);
        mAttachmentFileView = (FileView) findViewById(R.id.fv_attach);
        mFileView = (FileView) findViewById(R.id.fv);
        mSelectLocationView = findViewById(R.id.ll_location);
        mSelectedLocationTextView = (TextView) findViewById(R.id.tv_location);
        mSelectProjectView = findViewById(R.id.rl_select_project);
        mProjectPartView = findViewById(R.id.rl_project_part);
        mSelectInspectTypeView = findViewById(R.id.rl_select_inspect_type);
        mSelectInspectProblemTypeView = findViewById(R.id.rl_select_problem_type);
        mNeedRectView = findViewById(R.id.rl_need_rect);
        mSelectRectorView = findViewById(R.id.rl_select_rector);

        mSelectProjectTextView = (TextView) findViewById(R.id.tv_project_name);
        mSelectProblemTypeSpinner = (Spinner) findViewById(R.id.tv_problem_type);
        mSelectInspectTypeTextView = (TextView) findViewById(R.id.tv_inspect_type);
        mSelectRectorTextView = (TextView) findViewById(R.id.tv_notify_rector);
        mPartEditText = (EditText) findViewById(R.id.et_project_part);
        mNotifyRectorTextView = (TextView) findViewById(R.id.tv_notify_rector_label);

        mRectorSwitch = (Switch) findViewById(R.id.s_rect);

        // Listeners are attached only after all views are bound, because initEvents uses them.
        initEvents();
    }

    protected void initEvents() {
        // A tap needs both storage and audio permission. Otherwise both are requested with code
        // 101, and onRequestPermissionsResult replays the tap.
        mSoundTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.checkHasPermission(InspectionActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        PermissionUtils.checkHasPermission(InspectionActivity.this,
                                PERMISSION_RECORD_AUDIO)) {
                    doClick();
                } else {
                    PermissionUtils.requestPermissions(InspectionActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    PERMISSION_RECORD_AUDIO},
                            REQUEST_PERMISSION_RECORD_AUDIO);
                }

            }
        });

        // Asks for both permissions up front with a listener that ignores the outcome, so that a
        // later tap can often go straight to doClick.
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PERMISSION_RECORD_AUDIO}, new OnDoNothingPermissionListener());

        // Dictation writes into mMarkEditText; tapping the sound icon starts it.
        MscUtil.initDialogListener(mMarkEditText);

        mSoundImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MscUtil.startDialogListener();
            }
        });

        mSoundTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Removal is offered only once a recording exists or is in progress. Returning
                // true consumes the long press, so the tap handler does not also run.
                if (mSoundStatus != SoundStatus.BEFORE_RECORD) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(InspectionActivity.this);
                    dialog.setMessage("确定删除录音文件？");
                    dialog.setPositiveButton(getString(R.string.confirm), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stops whichever of recorder or player is active; in
                                    // BEFORE_PLAY nothing is running, so nothing needs stopping.
                                    switch (mSoundStatus) {
                                        case RECORDING:
                                            SoundRecoder.stopRecord();
                                            break;
                                        case PLAYING:
                                            SoundPlayer.stopPlay();
                                            break;
                                    }
                                    mSoundTextView.setText(R.string.record_sound);
                                    Drawable drawable = getResources().getDrawable(R.mipmap
                                            .ic_sound_to_record);
                                    drawable.setBounds(0, 0, drawable
                                            .getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                                    mSoundStatus = SoundStatus.BEFORE_RECORD;
                                    // Clearing the path makes doSoundUpload skip the voice upload
                                    // on the next confirm.
                                    mSoundFilePath = null;
                                    dialog.dismiss();
                                }
                            });
                    dialog.setNegativeButton(getString(R.string.close), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
                return true;
            }
        });

        mSelectLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map in selection mode, seeded with the previous pick when there is
                // one.
                Intent intent = new Intent(InspectionActivity.this, MapActivity.class);
                intent.putExtra("select_mode_key", true);
                if (mMapLocation != null) {
                    intent.putExtra("entity_key", mMapLocation);
                }

                startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION);
            }
        });

        mSelectProjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InspectionActivity.this, SelectActivity.class);
                // The project picker runs with select_mode_key false and returns one Project under
                // result_key.
                intent.putExtra("select_mode_key", false);
                intent.putExtra("fragment_class", SelectProjectFragment.class);
                intent.putExtra("title_key", getString(R.string.project));
                startActivityForResult(intent, REQUEST_CODE_SELECT_PROJECT);
            }
        });

        // In hidden mode the inspection types are taken from the home screen's current filter
        // instead of from the user. A missing list leaves the problem-type row shown and is
        // reported by verifyValid on confirm.
        if (isHideInspectTypeView) {
            mSelectInspectTypeView.setVisibility(View.GONE);

            // Types come from the home screen's shared condition, so the list changes only with
            // that filter.
            mInspectTypeList = XccHomeActivity.sCondition.getInspectTypeList();
            if (mInspectTypeList != null && confirmType(mInspectTypeList)) {
                mSelectInspectProblemTypeView.setVisibility(View.GONE);
            }
        } else {
            mSelectInspectProblemTypeView.setVisibility(View.VISIBLE);

            mSelectInspectTypeView.setVisibility(View.VISIBLE);
            mSelectInspectTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-select picker, pre-filled with the current types. The cast requires
                    // mInspectTypeList to be an ArrayList.
                    Intent intent = new Intent(InspectionActivity.this, SelectActivity.class);
                    intent.putExtra("select_mode_key", true);
                    intent.putExtra("fragment_class", SelectInspectTypeFragment.class);
                    if (mInspectTypeList != null && !mInspectTypeList.isEmpty()) {
                        intent.putExtra("default_data_key", (ArrayList<CommonType>) mInspectTypeList);
                    }
                    intent.putExtra("title_key", getString(R.string.inspect_type));
                    startActivityForResult(intent, REQUEST_CODE_SELECT_INSPECT_TYPE);
                }
            });
        }

        mSelectRectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rectors can only be picked once a project is chosen; the MUP command path passes
                // that project's id and name along.
                if (mSelectedProject == null) {
                    showToast(R.string.please_select_project_first);
                } else {
                    if (Global.sUseSyrotroInterface) {
                        // Command 99100 receives the current rectors as MUP JSON, or null when
                        // none are chosen. Its result comes back under REQUEST_CODE_SELECT_RECTOR.
                        MupCommandsUtil.execute(99100, InspectionActivity.this, REQUEST_CODE_SELECT_RECTOR, true, mSelectedContactList == null || mSelectedContactList.isEmpty() ? null : Contact.toMupListJson(mSelectedContactList), mSelectedProject.getProjId(), mSelectedProject.getProjName());
                    } else {
                        // Otherwise the in-app picker runs in multi-select mode, with the current
                        // rectors pre-selected.
                        Intent intent = new Intent(InspectionActivity.this, SelectRectorActivity.class);
                        intent.putExtra("is_multi_select_mode", true);
                        intent.putExtra("title_key", getString(R.string.rector));
                        if (mSelectedContactList != null && !mSelectedContactList.isEmpty()) {
                            intent.putExtra("default_selected_data_key", (ArrayList<Rector>) mSelectedContactList);
                        }
                        startActivityForResult(intent, REQUEST_CODE_SELECT_RECTOR);
                    }
                }
            }
        });

        mRectorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doCheckChanged(isChecked);
            }
        });

        // Builds the problem types from the string array, with ids 1, 2, 3 and so on by position.
        // This keeps spinner position and list index aligned for onItemSelected.
        String[] problemTypes = getResources().getStringArray(R.array.array_xcc_problem_type);
        mInspectProblemList = new ArrayList<>();
        for (int i = 0; i < problemTypes.length; i++) {
            CommonType problemType = new CommonType();
            problemType.setId(i + 1 + "");
            problemType.setName(problemTypes[i]);
            mInspectProblemList.add(problemType);
        }

        // The spinner shows the same strings in the same order as mInspectProblemList.
        mSelectProblemTypeSpinner.setAdapter(new CommonAdapter<String>(this,
                Arrays.asList(problemTypes)) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_spinner;
            }

            @Override
            public void initView(ViewHolder holder, String s) {
                holder.setText(R.id.tv, s);
            }
        });
        mSelectProblemTypeSpinner.setOnItemSelectedListener(new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mProblemType = mInspectProblemList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mProblemType = mInspectProblemList.get(0);
    }

    /**
     * Animates the rector row in or out and records the choice. mNeedRect then governs validation
     * and whether rectors are sent.
     */
    protected void doCheckChanged(boolean isChecked) {
        if (isChecked) {
            TransAnimUtil.showDown(mSelectRectorView);
        } else {
            TransAnimUtil.fadeDown(mSelectRectorView);
        }

        mNeedRect = isChecked;
    }

    /**
     * Cycles BEFORE_RECORD to RECORDING to BEFORE_PLAY, then PLAYING and back to BEFORE_PLAY. Each
     * step updates the label text and its left icon along with mSoundStatus.
     */
    private void doClick() {
        switch (mSoundStatus) {
            case BEFORE_RECORD:
                // startRecord returns the file path, or null when recording could not start. In
                // that case the state stays BEFORE_RECORD and the label is unchanged.
                mSoundFilePath = SoundRecoder.startRecord();
                if (mSoundFilePath == null) {
                    break;
                }
                mSoundTextView.setText(R.string.recording_sound);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_sound_recording);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                mSoundStatus = SoundStatus.RECORDING;
                break;
            case RECORDING:
                SoundRecoder.stopRecord();
                mSoundTextView.setText(R.string.play_sound);
                drawable = getResources().getDrawable(R.mipmap.ic_sound_to_play);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                mSoundStatus = SoundStatus.BEFORE_PLAY;
                break;
            case BEFORE_PLAY:
                // When playback ends by itself, this listener stops the player and restores
                // BEFORE_PLAY, the same result as a second tap.
                SoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        SoundPlayer.stopPlay();
                        mSoundTextView.setText(R.string.play_sound);
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_sound_to_play);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                        mSoundStatus = SoundStatus.BEFORE_PLAY;
                    }
                });

                // Plays the path recorded in the BEFORE_RECORD step.
                SoundPlayer.startPlay(mSoundFilePath);
                mSoundTextView.setText(R.string.playing_sound);
                drawable = getResources().getDrawable(R.mipmap.ic_sound_playing);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                mSoundStatus = SoundStatus.PLAYING;
                break;
            case PLAYING:
                SoundPlayer.stopPlay();
                mSoundTextView.setText(R.string.play_sound);
                drawable = getResources().getDrawable(R.mipmap.ic_sound_to_play);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                mSoundTextView.setCompoundDrawables(drawable, null, null, null);
                mSoundStatus = SoundStatus.BEFORE_PLAY;
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both FileViews receive every result, whatever the request code or result code, so they
        // can handle their own picks.
        mFileView.onActivityResult(requestCode, resultCode, data);
        mAttachmentFileView.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the current selection untouched.
        if (resultCode == RESULT_OK) {
            StringBuilder sb;
            switch (requestCode) {
                case REQUEST_CODE_SELECT_PROJECT:
                    mSelectedProject = (Project) data.getSerializableExtra("result_key");
                    // The label shows getName, while doLastRequest sends getProjId and
                    // getProjName.
                    mSelectProjectTextView.setText(mSelectedProject.getName());
                    break;
                case REQUEST_CODE_SELECT_LOCATION:
                    mMapLocation = (MapLocation) data.getSerializableExtra("result_key");
                    mSelectedLocationTextView.setText(mMapLocation.getAddress());
                    mSelectedLocationTextView.setTextColor(getResources().getColor(R.color.color_4));
                    break;

                case REQUEST_CODE_SELECT_INSPECT_TYPE:
                    // Type names are joined by single spaces. For example, [Safety, Quality] shows
                    // "Safety Quality".
                    mInspectTypeList = (List<CommonType>) data.getSerializableExtra("result_key");
                    sb = new StringBuilder();
                    for (int i = 0; i < mInspectTypeList.size(); i++) {
                        sb.append(mInspectTypeList.get(i).getName());
                        if (i != mInspectTypeList.size() - 1) {
                            sb.append(" ");
                        }

                    }

                    mSelectInspectTypeTextView.setText(sb.toString());
                    break;
                case REQUEST_CODE_SELECT_RECTOR:
                    // The rectors arrive as MUP contact JSON or as a serializable list, matching
                    // how the picker was launched in initEvents.
                    if (Global.sUseSyrotroInterface) {
                        mSelectedContactList = Contact.fromMupContactJson(data.getStringExtra("tt_core_selected_contacts"), Rector.class);
                    } else {
                        mSelectedContactList = Rector.formContactList((List) data.getSerializableExtra("result_key"));
                    }
                    sb = new StringBuilder();
                    for (int i = 0; i < mSelectedContactList.size(); i++) {
                        sb.append(mSelectedContactList.get(i).getName());
                        if (i != mSelectedContactList.size() - 1) {
                            sb.append(" ");
                        }

                    }

                    mSelectRectorTextView.setText(sb.toString());
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION_RECORD_AUDIO:
                // Continues the interrupted tap only when every requested permission was granted;
                // otherwise a toast asks for them.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    doClick();
                } else {
                    showToast(R.string.accept_permission_request);
                }
                break;
        }

        // Forwarded after the local handling, so each FileView can react to its own permission
        // requests.
        mFileView.onRequestPermissionResult(requestCode, permissions, grantResults);
        mAttachmentFileView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
