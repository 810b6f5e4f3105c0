/*
 * Reuses the inspection form for follow-up actions on an existing inspection: rectification
 * feedback, review, or turning the item over to other people, chosen by two intent flags.
 * initArguments reads the flags and the inspection, and initTopBarViews and init then adapt the
 * titles, hide the pickers and preselect recipients. verifyValid gates doConfirmClick, which
 * starts the progress dialog and uploads local voice, picture and attachment files. The
 * doLastRequest override picks one of four request builders from the flags. Each builder fills a
 * Review or Rectification from the current user, the remark text, the uploaded media and
 * mSelectedContactList, and hides the progress when the server answers.
 */
package com.pm360.xcc.main.rectify;

import android.content.Intent;
import android.view.View;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.common.Global;
import com.pm360.utility.entity.SimpleBean;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.MupCommandsUtil;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.model.entity.Inspection;
import com.pm360.xcc.extension.model.entity.Rectification;
import com.pm360.xcc.extension.model.entity.Rector;
import com.pm360.xcc.extension.model.entity.Review;
import com.pm360.xcc.extension.model.remote.RemoteInspectionService;
import com.pm360.xcc.main.add.InspectionActivity;
import com.pm360.xcc.main.add.SelectRectorActivity;
import com.pm360.xcc.main.detail.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

public class RectifyActivity extends InspectionActivity {

    /**
     * Intent extra keys that callers use to pass the inspection id and the two mode flags.
     */
    public static final String INSPECT_ID = "inspect_id";
    public static final String IS_RECTIFY = "is_rectify";
    public static final String IS_TURN_TO = "is_turn_to";

    /**
     * Inspection being acted on. It comes from the "entity_key" extra or, when INSPECT_ID is
     * given, from a new object that holds only that id.
     */
    private Inspection mInspection;
    /**
     * True means rectification feedback and false means review; together with mIsTurnTo this gives
     * the four branches dispatched in doLastRequest.
     */
    private boolean mIsRectify;
    private boolean mIsTurnTo;

    @Override
    protected void initArguments() {
        super.initArguments();
        // When the extras are missing, the screen defaults to rectify mode without turn-to.
        mIsRectify = getIntent().getBooleanExtra(IS_RECTIFY, true);
        mIsTurnTo = getIntent().getBooleanExtra(IS_TURN_TO, false);
        mInspection = (Inspection) getIntent().getSerializableExtra("entity_key");
        String inspectId = getIntent().getStringExtra(INSPECT_ID);
        // A non-empty id replaces the serialized entity, so in that case only getInspectId is set
        // from the intent and the other getters return what a new Inspection holds.
        if (inspectId != null && !inspectId.isEmpty()) {
            mInspection = new Inspection();
            mInspection.setInspectId(inspectId);
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();

        // Review mode sets a right button, confirm for turn-to and pass otherwise, and
        // doCheckChanged later toggles it. Rectify mode sets only the title here.
        if (!mIsRectify) {
            if (mIsTurnTo) {
                setRightButton(R.string.confirm);
                setTitle(R.string.pure_turn_to);
            } else {
                setRightButton(R.string.pass);
                setTitle(R.string.rectify_review);
            }
        } else {
            if (mIsTurnTo) {
                setTitle(R.string.pure_turn_to);
            } else {
                setTitle(R.string.rectify_feedback);
            }
        }
        // History is offered in every mode and receives the current mInspection, which may be the
        // id-only object built in initArguments.
        setRightLeftButton(R.string.history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RectifyActivity.this, HistoryActivity.class);
                intent.putExtra("entity_key", mInspection);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // The location, project, part and inspection-type pickers are hidden in every mode.
        findViewById(R.id.v_before_location).setVisibility(View.GONE);
        mSelectLocationView.setVisibility(View.GONE);
        mSelectProjectView.setVisibility(View.GONE);
        mProjectPartView.setVisibility(View.GONE);
        mSelectInspectTypeView.setVisibility(View.GONE);
        mSelectInspectProblemTypeView.setVisibility(View.GONE);
        // Makes sure a list exists before the inspector is added to it below.
        if (mSelectedContactList == null) {
            mSelectedContactList = new ArrayList<>();
        }
        if (mIsTurnTo) {
            // Turn-to prefills the remark with the turn_to prefix followed by the original detail
            // text and puts the cursor at the end; a prefix "X" and content "crack" give "Xcrack"
            // with the cursor at 6.
            String mark = getString(R.string.turn_to) + mInspection.getInspectDetailContent();
            mMarkEditText.setText(mark);
            mMarkEditText.setSelection(mark.length());
            // Existing pictures and attachments are converted to remote file URLs and shown in the
            // file views, so handleFile can later tell which of them the user kept.
            List<Picture> pictures = mInspection.getInspectDetailPictures();
            if (!pictures.isEmpty()) {
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < pictures.size(); i++) {
                    paths.add(RemoteService.getRestfulFileUrl(pictures.get(i).getPic()));
                }
                mFileView.setFilePahtList(paths);
            }
            List<String> attachments = mInspection.getInspectDetailAttachmentes();
            if (!attachments.isEmpty()) {
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < attachments.size(); i++) {
                    paths.add(RemoteService.getRestfulFileUrl(attachments.get(i)));
                }
                mAttachmentFileView.setFilePahtList(paths);
            }
            // Turn-to starts with no recipient, so the user must pick people, and verifyValid
            // enforces that.
            mNeedRectView.setVisibility(View.GONE);
            mSelectRectorView.setVisibility(View.VISIBLE);
            mNotifyRectorTextView.setText(R.string.notify_turn_to_person);
            mSelectRectorTextView.setHint(R.string.select_turn_to);
        } else if (mIsRectify) {
            mNeedRectView.setVisibility(View.GONE);
            mSelectRectorView.setVisibility(View.VISIBLE);
            mNotifyRectorTextView.setText(R.string.notify_reviewer);
            mSelectRectorTextView.setText(mInspection.getInspectorName());
            Rector rector = new Rector();
            rector.setId(mInspection.getInspectorId());
            rector.setName(mInspection.getInspectorName());
            mSelectedContactList.add(rector);
        } else {
            mNotifyRectorTextView.setText(R.string.notify_rector);
            mSelectRectorTextView.setText(mInspection.getInspectorName());
            Rector rector = new Rector();
            rector.setId(mInspection.getInspectorId());
            rector.setName(mInspection.getInspectorName());
            mSelectedContactList.add(rector);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mSelectRectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Global.sUseSyrotroInterface set, selection goes through MupCommandsUtil;
                // otherwise SelectRectorActivity is used. Both use request code 1014 and
                // multi-select, passing the current selection as the default.
                if (Global.sUseSyrotroInterface) {
                    MupCommandsUtil.execute(99100, RectifyActivity.this,
                            1014, true,
                            (mSelectedContactList == null || mSelectedContactList.isEmpty())
                                    ? null : Contact.toMupListJson(mSelectedContactList),
                            mInspection.getProjectId(), mInspection.getProjectName());
                } else {
                    Intent intent = new Intent(RectifyActivity.this, SelectRectorActivity.class);
                    intent.putExtra("is_multi_select_mode", true);
                    intent.putExtra("title_key", getString(R.string.rector));
                    if (mSelectedContactList != null && !mSelectedContactList.isEmpty()) {
                        intent.putExtra("default_selected_data_key", (ArrayList) mSelectedContactList);
                    }
                    startActivityForResult(intent, 1014);
                }
            }
        });
    }

    @Override
    protected void doLastRequest() {
        // Turn-to first prunes the original media with handleFile. Rectify plus turn-to sends a
        // Review through review, while review plus turn-to sends a Rectification through feedback;
        // the plain modes use the opposite pairing.
        if (mIsTurnTo) {
            handleFile();
            if (mIsRectify) {
                doRectifyTurnTo();
            } else {
                doReviewTurnTo();
            }
        } else if (mIsRectify) {
            doRectify();
        } else {
            doReview();
        }
    }

    /**
     * Removes from the inspection's picture and attachment lists every entry whose remote path no
     * longer appears in the file views. Only the http paths in the views are compared (getFileList
     * with false), and an entry matches a path when the path ends with it.
     */
    private void handleFile() {
        logList(mFileView.getSelectedFilePathList());
        List<String> pictureFileList = getFileList(mFileView.getSelectedFilePathList(), false);
        List<Picture> pictures = mInspection.getInspectDetailPictures();
        logList(pictureFileList);
        logList(pictures);
        // When no remote path is left, every original picture counts as removed.
        if (pictureFileList.isEmpty()) {
            pictures.clear();
        } else if (!pictures.isEmpty()) {
            for(int i = pictures.size() - 1; i >= 0; i--) {
                for(int j = 0; j < pictureFileList.size(); j++) {
                    if (!pictureFileList.get(j).endsWith(pictures.get(i).getPic())) {
                        if (j == pictureFileList.size() - 1) {
                            pictures.remove(i);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        logList(pictures);

        // Attachments get the same pruning, compared as plain path strings.
        List<String> attachmentFileList = getFileList(mAttachmentFileView.getSelectedFilePathList(), false);
        List<String> attachments = mInspection.getInspectDetailAttachmentes();
        if (attachmentFileList.isEmpty()) {
            attachments.clear();
        } else if (!attachments.isEmpty()) {
            for(int i = attachments.size() - 1; i >= 0; i--) {
                for(int j = 0; j < attachmentFileList.size(); j++) {
                    if (!attachmentFileList.get(j).endsWith(attachments.get(i))) {
                        if (j == attachmentFileList.size() - 1) {
                            attachments.remove(i);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turn-to from review sends a Rectification through feedback, with the chosen people as
     * reviewers and the kept original media plus any new uploads.
     */
    private void doReviewTurnTo() {
        Rectification rectification = new Rectification();
        rectification.setInspectId(mInspection.getInspectId());
        rectification.setCreatorId(mUser.getUserId());
        rectification.setCreatorName(mUser.getActualName());
        rectification.setCreatorOrgId(mUser.getOrgId());
        rectification.setCreatorOrgName(mUser.getOrgName());
        rectification.setContent(mMarkEditText.getText().toString());
        if (mVoiceList != null && !mVoiceList.isEmpty()) {
            rectification.setVoice(mVoiceList.get(0));
        }
        // New uploads are appended to the list returned by getInspectDetailPictures after pruning;
        // one kept picture and two uploads send three.
        List<Picture> pictureList = mInspection.getInspectDetailPictures();
        if (mPictureList != null && !mPictureList.isEmpty()) {
            pictureList.addAll(mPictureList);
        }
        rectification.setPictures(pictureList);
        List<String> attachmentList = mInspection.getInspectDetailAttachmentes();
        if (mAttachmentList != null && !mAttachmentList.isEmpty()) {
            attachmentList.addAll(mAttachmentList);
        }
        rectification.setAttachmentes(attachmentList);
        rectification.setReviewers(mSelectedContactList);
        RemoteInspectionService.feedback(rectification, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                LoadingActivity.hideProgress();
                // A false response shows the failure toast and skips onDataResult, which runs only
                // on true.
                if (response) {
                    showToast(R.string.turn_to_success);
                    onDataResult(new SimpleBean());
                } else {
                    showToast(R.string.turn_to_failed);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Errors show the raw code and message, then hide the progress.
                showToast("errorCode = " + errorCode + ", message = " + message);
                LoadingActivity.hideProgress();
            }
        });
    }

    /**
     * Turn-to from rectify sends a Review with status "2" and the chosen people as rectmans,
     * merging media the same way as doReviewTurnTo.
     */
    private void doRectifyTurnTo() {
        Review review = new Review();
        review.setInspectId(mInspection.getInspectId());
        review.setCreatorId(mUser.getUserId());
        review.setCreatorName(mUser.getActualName());
        review.setCreatorOrgId(mUser.getOrgId());
        review.setCreatorOrgName(mUser.getOrgName());
        review.setContent(mMarkEditText.getText().toString());
        review.setStatus("2");
        review.setRectmans(mSelectedContactList);
        if (mVoiceList != null && !mVoiceList.isEmpty()) {
            review.setVoice(mVoiceList.get(0));
        }
        List<Picture> pictureList = mInspection.getInspectDetailPictures();
        if (mPictureList != null && !mPictureList.isEmpty()) {
            pictureList.addAll(mPictureList);
        }
        review.setPictures(pictureList);
        List<String> attachmentList = mInspection.getInspectDetailAttachmentes();
        if (mAttachmentList != null && !mAttachmentList.isEmpty()) {
            attachmentList.addAll(mAttachmentList);
        }
        review.setAttachmentes(attachmentList);
        RemoteInspectionService.review(review, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                LoadingActivity.hideProgress();
                if (response) {
                    showToast(R.string.turn_to_success);
                    onDataResult(new SimpleBean());
                } else {
                    showToast(R.string.turn_to_failed);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + ", message = " + message);
                LoadingActivity.hideProgress();
            }
        });
    }

    /**
     * Sends status "4" when mNeedRect is false; otherwise sends status "2" with the selected
     * people as rectmans. Only newly uploaded media are attached, not the inspection's original
     * files.
     */
    private void doReview() {
        Review review = new Review();
        review.setInspectId(mInspection.getInspectId());
        review.setCreatorId(mUser.getUserId());
        review.setCreatorName(mUser.getActualName());
        review.setCreatorOrgId(mUser.getOrgId());
        review.setCreatorOrgName(mUser.getOrgName());
        review.setContent(mMarkEditText.getText().toString());
        if (!mNeedRect) {
            review.setStatus("4");
        } else {
            review.setStatus("2");
            review.setRectmans(mSelectedContactList);
        }
        // Only the first recorded voice is sent.
        if (mVoiceList != null && !mVoiceList.isEmpty()) {
            review.setVoice(mVoiceList.get(0));
        }
        review.setPictures(mPictureList);
        review.setAttachmentes(mAttachmentList);
        RemoteInspectionService.review(review, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                LoadingActivity.hideProgress();
                if (response) {
                    showToast(R.string.review_success);
                    onDataResult(new SimpleBean());
                } else {
                    showToast(R.string.review_failed);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + ", message = " + message);
                LoadingActivity.hideProgress();
            }
        });
    }

    /**
     * Sends rectification feedback to the selected reviewers, carrying only newly uploaded media.
     */
    private void doRectify() {
        Rectification rectification = new Rectification();
        rectification.setInspectId(mInspection.getInspectId());
        rectification.setCreatorId(mUser.getUserId());
        rectification.setCreatorName(mUser.getActualName());
        rectification.setCreatorOrgId(mUser.getOrgId());
        rectification.setCreatorOrgName(mUser.getOrgName());
        rectification.setContent(mMarkEditText.getText().toString());
        if (mVoiceList != null && !mVoiceList.isEmpty()) {
            rectification.setVoice(mVoiceList.get(0));
        }
        rectification.setPictures(mPictureList);
        rectification.setAttachmentes(mAttachmentList);
        rectification.setReviewers(mSelectedContactList);
        RemoteInspectionService.feedback(rectification, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                LoadingActivity.hideProgress();
                if (response) {
                    showToast(R.string.rectify_success);
                    onDataResult(new SimpleBean());
                } else {
                    showToast(R.string.rectify_failed);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast("errorCode = " + errorCode + ", message = " + message);
                LoadingActivity.hideProgress();
            }
        });
    }

    /**
     * Requires a non-empty remark first. It then requires at least one selected person, except in
     * review mode when mNeedRect is false. On a failure it shows a toast naming the missing input
     * and returns false.
     */
    @Override
    protected boolean verifyValid() {
        boolean isValid = false;
        if (mMarkEditText.getText().toString().isEmpty()) {
            showToast(R.string.idea_needed);
        } else {
            if (mIsTurnTo) {
                if (mSelectedContactList == null || mSelectedContactList.isEmpty()) {
                    showToast(R.string.please_select_turn_to);
                } else {
                    isValid = true;
                }
            } else if (mIsRectify) {
                if (mSelectedContactList == null || mSelectedContactList.isEmpty()) {
                    showToast(R.string.please_select_reviewer);
                } else {
                    isValid = true;
                }
            } else {
                if (mNeedRect) {
                    if (mSelectedContactList == null || mSelectedContactList.isEmpty()) {
                        showToast(R.string.please_select_rector);
                    } else {
                        isValid = true;
                    }
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Keeps the right button label in step with the checkbox: checked shows confirm and unchecked
     * shows pass.
     */
    @Override
    protected void doCheckChanged(boolean isChecked) {
        super.doCheckChanged(isChecked);
        setRightButton(isChecked ? R.string.confirm : R.string.pass);
    }

    /**
     * After validation, shows progress and uploads the voice plus only the local (non-http)
     * pictures and attachments; the progress is hidden in the request callbacks.
     */
    @Override
    protected void doConfirmClick() {
        if (verifyValid()) {
            LoadingActivity.showProgress();
            doSoundUpload();
            doPictureUpload(getFileList(mFileView.getSelectedFilePathList(), true));
            doAttachmentUpload(getFileList(mAttachmentFileView.getSelectedFilePathList(), true));
        }
    }

    private List<String> getFileList(List<String> fileList, boolean isLocal) {
        List<String> filePathList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            String filePath = fileList.get(i);
            if (isLocal) {
                if (!filePath.startsWith("http")) {
                    filePathList.add(filePath);
                }
            } else {
                if (filePath.startsWith("http")) {
                    filePathList.add(filePath);
                }
            }
        }

        return filePathList;
    }
}
