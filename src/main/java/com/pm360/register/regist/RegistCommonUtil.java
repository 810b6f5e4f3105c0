/*
 * Handles the invite-code side of registration. A code is taken from the launch URI and kept under
 * the key inviteCode in the shared_pref preferences. Later it is either handed to the SMS
 * registration screen or used to add an already logged-in user to the inviting organisation.
 * inviteUser chains getInfo, then getTenantList, then a confirmation dialog, and optionally
 * addUser. The stored code is reset to empty on any error, on an unknown code, on an empty tenant
 * list and after each dialog choice. The static has flag carries the membership result from the
 * tenant loop to the dialog choice.
 */
package com.pm360.register.regist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.magicwindow.MLink;
import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.Session;

import com.pm360.register.R;
import com.pm360.register.RemoteSMSService;
import com.pm360.register.model.AddUserModel;
import com.pm360.register.model.InviteCodeModel;
import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.SharedPrefUtil;
import com.pm360.utility.utils.ToastUtil;
import com.pm360.widget.dialog.MyAlertDialog;

import java.util.List;

public class RegistCommonUtil {
    /**
     * Serves both as the preference key and as the intent extra name. An empty value stands for no
     * pending invite.
     */
    public  static String INVITECODE = "inviteCode";

    public static void initWindow(Application application){
        Session.setAutoSession(application);
    }

    /**
     * Configures the deep-link SDK with logging on and registers the activity's annotated routes.
     * If the activity was opened with a URI, it routes that URI and finishes this activity.
     */
    public static void initRouter(Activity activity){
        //开启 debug
        MWConfiguration config = new MWConfiguration(activity);
        config.setLogEnable(true);
        MagicWindowSDK.initSDK(config);

        //开启延迟建立 session
        MLinkAPIFactory.createAPI(activity).deferredRouter();

        MLink.getInstance(activity);
        MLinkAPIFactory.createAPI(activity).registerWithAnnotation(activity);
        if(activity.getIntent().getData() != null){
            MLinkAPIFactory.createAPI(activity).router(activity, activity.getIntent().getData());
            activity.finish();
        }
    }

    /**
     * Prepares the global environment and resets the server URL root, then saves any invite code
     * carried in the launching intent.
     */
    public static void init(Activity activity){
        Global.initApplicationEnv(activity.getApplication());
        RemoteService.resetUrlRootPath();
        getSchemaUri(activity);
    }

    public static void getSchemaUri(Activity activity){
        if(activity.getIntent().getData() != null){
            Uri uri = activity.getIntent().getData();
            String schemaUri = uri.toString();
            int start = schemaUri.indexOf("=");
            if(start < 0){
                return;
            }
            int end = schemaUri.indexOf("&", start);
            if(end < 0){
                end = schemaUri.length();
            }
            final String inviteCode = schemaUri.substring(start + 1, end);
            setInvitedCode(inviteCode);
        }
    }

    public static void startRegist(Activity activity){
        Intent intent = new Intent(activity, SmsAuthActivity.class);
        // Passes the stored invite code, or an empty string, to SmsAuthActivity as the inviteCode
        // extra.
        intent.putExtra(INVITECODE, SharedPrefUtil.getString(INVITECODE, ""));
        activity.startActivity(intent);
    }

    public static void inviteUser(final Activity activity, final String loginName, final String cookie){
        SharedPrefUtil.init(activity);
        final String inviteCode = SharedPrefUtil.getString(INVITECODE, "");
        // Nothing happens when no invite code is stored. Otherwise a User built from the given
        // login name and session cookie becomes Global's current user before the requests are
        // sent.
        if(!"".equals(inviteCode)){
            LogUtil.d(loginName);
            User user = new User();
            user.setSessionId(cookie);
            user.setLoginName(loginName);
            Global.setCurrentUser(user);
            // Reset before each check so that a match from an earlier run does not carry over.
            has = 0;
            RemoteSMSService.getInfo(inviteCode, new ActionListener<InviteCodeModel>() {
                @Override
                public void onSuccess(InviteCodeModel inviteCodeModel) {
                    // A null model is treated as a wrong code, so the user is told and the stored
                    // code is dropped.
                    if(inviteCodeModel == null){
                        ToastUtil.show(activity, activity.getResources().getString(R.string.wrong_invitedcode));
                        clearInvitedCode(activity);
                    }else{
                        final String companyCode = inviteCodeModel.getCompanyCode();
                        final String companyName = inviteCodeModel.getCompanyName();
                        // Read back from the current user set above, which holds the loginName
                        // argument.
                        final String loginName = Global.getCurrentUser().getLoginName();
                        RemoteSMSService.getTenantList(loginName, new ActionListener<List<InviteCodeModel>>() {
                            @Override
                            public void onSuccess(List<InviteCodeModel> inviteCodeModels) {
                                // With no organisations listed, the invite is dropped silently and
                                // no dialog is shown.
                                if(inviteCodeModels.size() == 0){
                                    clearInvitedCode(activity);
                                }else{
                                    // Sets has when any listed organisation's code equals the
                                    // invite's company code. The loop does not stop at the first
                                    // match.
                                    for (int i = 0; i < inviteCodeModels.size(); i++) {
                                        InviteCodeModel model = inviteCodeModels.get(i);
                                        if(model.getCompanyCode().equals(companyCode)){
                                            has = 1;
                                        }
                                    }

                                    MyAlertDialog builder = new MyAlertDialog(activity).builder();
                                    // Not cancelable, so the dialog can close only through its
                                    // buttons, and those are where the stored code gets cleared.
                                    builder.setCancelable(false);
                                    builder.setTitle(activity.getResources().getString(R.string.tips));
                                    if(has == 1) {
                                        builder.setMsg(activity.getResources().getString(R.string.add_in_has));
                                        builder.setPositiveButton(activity.getResources().getString(R.string.confirm), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clearInvitedCode(activity);
                                            }
                                        }).show();
                                    } else {
                                        // Offers to join and names the company. Confirming sends
                                        // the add-user request, which clears the code itself once
                                        // it gets a reply.
                                        builder.setMsg(activity.getResources().getString(R.string.add_isAdd) + companyName);
                                        builder.setPositiveButton(activity.getResources().getString(R.string.confirm), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                toAddUser(companyCode,companyName,loginName,activity);

                                            }
                                        });
                                        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clearInvitedCode(activity);
                                            }
                                        }).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                clearInvitedCode(activity);
                                LogUtil.d(errorCode + message);
                            }
                        });

                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    clearInvitedCode(activity);
                    LogUtil.d(errorCode + message);
                }
            });
        }

    }

    /**
     * Shared across calls to inviteUser: 1 means the user already belongs to the invite's company,
     * 0 otherwise.
     */
    private static int has = 0;
    /**
     * Sends loginName and companyCode to the server and clears the stored code on either outcome.
     * On a reply it shows a dialog: true names the joined company, and false shows the same
     * message as the already-a-member case in inviteUser. Errors are only logged.
     */
    private static void toAddUser(final String companyCode, final String companyName ,final String loginName, final Context context) {
        AddUserModel addUserModel = new AddUserModel();
        addUserModel.setLoginName(loginName);
        addUserModel.setCompanyCode(companyCode);
        RemoteSMSService.addUser(addUserModel,new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                clearInvitedCode(context);
                MyAlertDialog builder = new MyAlertDialog(context).builder();
                builder.setTitle(context.getResources().getString(R.string.tips));
                if(aBoolean){
                    builder.setMsg(context.getResources().getString(R.string.add_in_success) + companyName);
                    builder.setPositiveButton(context.getResources().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else{
                    builder.setMsg(context.getResources().getString(R.string.add_in_has));
                    builder.setPositiveButton(context.getResources().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                builder.show();
            }

            @Override
            public void onError(int errorCode, String message) {
                clearInvitedCode(context);
                LogUtil.d(errorCode+message);
            }
        });

    }

    /**
     * Writes an empty string rather than removing the key, and reads through getString with an
     * empty default see the same value either way. Any exception is printed and swallowed, so
     * callers never see a failure.
     */
    public static void clearInvitedCode(Context context){
        try {
            SharedPrefUtil.init(context);
            SharedPrefUtil.initSharedPreferences("shared_pref");
            SharedPrefUtil.put(INVITECODE, "");
            SharedPrefUtil.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike clearInvitedCode, this takes no Context and does not call SharedPrefUtil.init, so it
     * writes through whatever setup SharedPrefUtil already has. Failures are printed and ignored.
     */
    public static void setInvitedCode(String code){
        try {
            SharedPrefUtil.initSharedPreferences("shared_pref");
            SharedPrefUtil.put(INVITECODE, code);
            SharedPrefUtil.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
