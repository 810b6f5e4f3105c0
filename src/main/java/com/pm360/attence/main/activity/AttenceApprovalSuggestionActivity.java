/*
 * Collects an approval opinion on a supplement-card request and posts it to the server. The
 * opinion can be agree, reject, comment or transmit. The launch extras choose the type, and the
 * type fixes both the endpoint suffix and which entity gets built: VoExamApproval or
 * VoDeliveryComment. Submitting runs a chain of async callbacks: a revocation check, then a
 * picture upload, then an attachment upload, then an encrypted POST. Each stage fills the shared
 * entity field before it calls the next one. When the server reply matches the type, the screen
 * returns result 206 and closes.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pm360.attence.extension.common.MyEditText;
import com.pm360.attence.extension.model.entity.VoDeliveryComment;
import com.pm360.attence.extension.model.entity.VoExamApproval;
import com.pm360.attence.extension.model.remote.RemoteRepairService;
import com.pm360.attendance.R;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.remote.RemoteUploadService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.widget.view.FileView;
import com.syrotro.mup.utils.DesUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * * 补卡审批意见
 * */
public class AttenceApprovalSuggestionActivity extends BaseActivity {

    /**
     * mPic holds the selected pictures and mOther holds the other attachments. Both receive the
     * activity and permission results forwarded at the bottom of the class.
     */
    private FileView mPic, mOther;
    private MyEditText mSuggesttion;
    /**
     * type is one of "agree", "reject", "comment" or "transmit". Every stage branches on it.
     */
    private String type;// 操作类型
    /**
     * This is the suffix appended to "attendances/" when doUpload builds the URL. It stays null if
     * type matches none of the four values.
     */
    private String urlParam;
    private String approveId;
    private String supplementId;
    /**
     * Only the first element is used, as the recipient when type is "transmit".
     */
    private List<Contact> contact;
    /**
     * Built only for agree and reject. voDeliveryComment is built only for comment and transmit.
     * doUpload serializes whichever one matches type.
     */
    private VoExamApproval voExamApproval;
    private VoDeliveryComment voDeliveryComment;
    @Override
    protected void initArguments() {
        super.initArguments();
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            type = bundle.getString("type");
            approveId = bundle.getString("approveId");
            supplementId = bundle.getString("supplementId");
            contact = (List<Contact>) bundle.getSerializable("contact");
            // Maps type to its endpoint. For example, "transmit" becomes "deliverSupplementCard",
            // so the POST goes to "attendances/deliverSupplementCard".
            if(type.equals("agree"))
                urlParam= "agreeSupplementCard";
            else if(type.equals("reject"))
                urlParam= "rejectSupplementCard";
            else if(type.equals("comment"))
                urlParam= "comment";
            else if(type.equals("transmit"))
                urlParam= "deliverSupplementCard";
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        // The comment type gets the comment title. Every other type gets the approval-suggestion
        // title.
        if (type.equals("comment"))
            setTitle(getResources().getString(R.string.comment));
        else
            setTitle(getResources().getString(R.string.approval_suggestion));
        enableBackButton();
        setRightButton(getResources().getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so whitespace-only input counts as empty and no
                // network call is made.
                if (mSuggesttion.getText().toString().trim().length() == 0) {
                    showToast("评论内容不能为空");
                } else {
                    upData();
                }
            }
        });
    }

    private void upData() {
        LoadingActivity. showProgress();
        // Asks the server whether the request was revoked before any payload is built. A true
        // response means it was revoked.
        RemoteRepairService.isRevoked(supplementId, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                LoadingActivity. hideProgress();
                // A comment ignores the revocation result and is built either way. It is signed
                // with the current user's id and name.
                if(type.equals("comment")) {
                    voDeliveryComment = new VoDeliveryComment();
                    voDeliveryComment.setApproveId(approveId);
                    voDeliveryComment.setSupplementCardId(supplementId);
                    voDeliveryComment.setCardMark(mSuggesttion.getText().toString().trim());
                    voDeliveryComment.setUserId(Global.getCurrentUser().getUserId());
                    voDeliveryComment.setUserName(Global.getCurrentUser().getActualName());

                    List<String> pisList = mPic.getSelectedFilePathList();
                    uploadPic(pisList);
                }else {
                    // Agree, reject and transmit continue only when the request is not revoked.
                    if (!response) {
                        if (type.equals("agree") || type.equals("reject")) {
                            voExamApproval = new VoExamApproval();
                            voExamApproval.setCardMark(mSuggesttion.getText().toString().trim());
                            voExamApproval.setApproveId(approveId);
                        } else if (type.equals("transmit")) {
                            // With no recipient chosen, submission stops here. The progress
                            // indicator was already hidden above.
                            if(contact.isEmpty()) {
                                showToast("请选择转交人");
                                return;
                            }
                            // The first contact becomes the recipient, so userId and userName name
                            // the target person rather than the current user as they do for a
                            // comment.
                            if(!contact.isEmpty()) {
                                voDeliveryComment = new VoDeliveryComment();
                                voDeliveryComment.setSupplementCardId(supplementId);
                                voDeliveryComment.setApproveId(approveId);
                                voDeliveryComment.setUserId(contact.get(0).getId());
                                voDeliveryComment.setUserName(contact.get(0).getName());
                            }
                        }
                        List<String> pisList = mPic.getSelectedFilePathList();
                        uploadPic(pisList);
                    }
                    else{
                        // A revoked request sends back the same result code, 206, that a
                        // successful submit uses.
                        showToast(   "补卡已撤销");
                        setResult(206);
                        finish();
                    }
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                // On error the progress indicator is hidden and the screen stays open, so submit
                // can be tapped again.
                LoadingActivity. hideProgress();

            }
        });

    }

    /*
	 *上传图片
	 */
    private void uploadPic(List<String> pisList) {
        // This progress indicator stays visible through the attachment upload and doUpload. It is
        // hidden by an upload error callback or by the final HTTP callback.
        LoadingActivity. showProgress();
        // An empty picture list skips the upload and goes straight to the attachment stage.
        if (!pisList.isEmpty()) {
            RemoteUploadService.uploadPicture(pisList, new ActionListener<List<Picture>>() {
                @Override
                public void onSuccess(List<Picture> response) {
                    // The uploaded pictures go onto the entity that matches type. The attachment
                    // stage is started only from inside this branch.
                    if (!response.isEmpty()) {
                        if (type.equals("agree") || type.equals("reject"))
                            voExamApproval.setPictures(response);
                        else if (type.equals("comment") || type.equals("transmit"))
                            voDeliveryComment.setPictures(response);
                        // Chained here rather than run in parallel, so the entity already holds
                        // its pictures when it is finally serialized.
                        uploadAttachment(mOther.getSelectedFilePathList());
                    }
                }
                @Override
                public void onError(int errorCode, String message) {
                    showToast(R.string.picture_upload_failed);
                    LoadingActivity. hideProgress();
                }
            });
        } else {
            uploadAttachment(mOther.getSelectedFilePathList());
        }
    }

    /*
     *上传附件
     */
    private void uploadAttachment(List<String> attachmentList) {
        // An empty attachment list goes straight to doUpload.
        if (!attachmentList.isEmpty()) {
            RemoteUploadService.uploadAttachment(attachmentList, new ActionListener<List<String>>() {
                @Override
                public void onSuccess(List<String> response) {
                    if (!response.isEmpty()) {
                        if (type.equals("agree") || type.equals("reject"))
                            voExamApproval.setAttachments(response);
                        else if (type.equals("comment") || type.equals("transmit"))
                            voDeliveryComment.setAttachments(response);
                        // doUpload runs only after both upload stages, so the JSON it signs
                        // includes both pictures and attachments.
                        doUpload();
                    }
                }
                @Override
                public void onError(int errorCode, String message) {
                    showToast("附件上传失败");
                    LoadingActivity. hideProgress();
                }
            });
        } else {
            doUpload();
        }
    }

    /**
     * 上传信息
     */
    private void doUpload() {
        // The timestamp is in whole seconds. For example, 1700000000123 ms becomes "1700000000".
        long second = System.currentTimeMillis() / 1000;
        String timestamp = String.valueOf(second);
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // The plaintext is the entity JSON, then the salt constant, then the timestamp. If type
        // matches neither branch, the plaintext stays empty.
        String signature = "";
        if(type.equals("agree") || type.equals("reject"))
            signature =gson.toJson(voExamApproval,VoExamApproval.class) + "<SIGN_SALT>" + timestamp + "";
        else if(type.equals("comment") || type.equals("transmit")) {
            signature =gson.toJson(voDeliveryComment,VoDeliveryComment.class) + "<SIGN_SALT>" + timestamp + "";
        }
        // The whole plaintext is DES-encrypted with the key constant. The request body is this
        // ciphertext, not raw JSON.
        String enString = DesUtils.encrypt(signature,"<DES_KEY>");
        OkHttpClient client = new OkHttpClient.Builder().build();
        // The session id is sent as the Cookie. Secret-Param-Type labels the encrypted payload as
        // JSON.
        Request.Builder builder1 = new Request.Builder()
                .addHeader("Cookie",Global.getCurrentUser().getSessionId())
                .addHeader("Content-Type", "text/plain")
                .addHeader("Secret-Param-Type", "application/json")
                .url(RemoteService.getUrlByParams("attendances/"+urlParam))
                .post(RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"),enString));
        Request request = builder1.build();
        okhttp3.Call call = client.newCall(request);
        // enqueue runs the callbacks on an OkHttp background thread, which is why every UI change
        // below is wrapped in runOnUiThread.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                // A network failure only hides the progress indicator, and the screen stays open.
                LoadingActivity. hideProgress();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                LoadingActivity. hideProgress();
                // The body can be read only once, so it is kept in a local and reused by every
                // branch.
                String responseBody=response.body().string();
                // Comment and transmit count as success on any non-empty 2xx body. Agree and
                // reject need the body to be exactly "true". Any other reply leaves the screen
                // open with no message.
                if(type.equals("comment") && response.isSuccessful() && !responseBody.isEmpty()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(206);
                            showToast("评论成功");
                            finish();
                        }
                    });
                }else if(type.equals("transmit") && response.isSuccessful() && !responseBody.isEmpty()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(206);
                            showToast("转交成功");
                            finish();
                        }
                    });
                }else if(type.equals("agree") && "true".equals(responseBody)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(206);
                            showToast("已同意");
                            finish();
                        }
                    });
                }else if(type.equals("reject") && "true".equals(responseBody)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(206);
                            showToast("已拒绝");
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void init() {
        // The click handler reads mSuggesttion, and the upload stages read mPic and mOther, so
        // these must be bound before submit can run.
        mSuggesttion = (MyEditText) findViewById(R.id.suggest_et_reason);
        mPic = (FileView) findViewById(R.id.suggest_fv_pic);
        mOther = (FileView) findViewById(R.id.suggest_fv_other);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_approval_suggestion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both file views receive every result with the request code unchanged. This is how picker
        // results reach the right view.
        mPic.onActivityResult(requestCode, resultCode, data);
        mOther.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to both file views the same way.
        mPic.onRequestPermissionResult(requestCode, permissions, grantResults);
        mOther.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
