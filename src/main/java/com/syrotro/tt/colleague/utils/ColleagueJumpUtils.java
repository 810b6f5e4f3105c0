/*
 * Static helpers that open the colleague-sharing screens: each method either builds an explicit
 * Intent with string extra keys and starts an activity, hands the request to the host logic object
 * returned by ColleagueUtil.newInstancesIColleagueLogic, sets up a WebBrowserVo for the in-app
 * browser, or builds and shows a dialog. The class keeps no state of its own, so the only contract
 * is that each receiving screen reads the same extra keys written here. Methods that use
 * startActivityForResult need an Activity or Fragment, and the result comes back to that caller's
 * onActivityResult under the given request code. Only the methods that add FLAG_ACTIVITY_NEW_TASK
 * are built to be called from a non-Activity Context.
 */
package com.syrotro.tt.colleague.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.dialog.PopupMenuDialog;
import com.syrotro.mup.image.imagebrowser.ImageBrowserMainActivity;
import com.syrotro.mup.photo.preview.DyChangeListClickListener;
import com.syrotro.mup.photo.preview.DyPhotoJumpUtil;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.tt.colleague.ColleagueAddShareActivity;
import com.syrotro.tt.colleague.ColleagueHistoryMsgActivity;
import com.syrotro.tt.colleague.ColleagueNewMsgActivity;
import com.syrotro.tt.colleague.ColleaguePersonalCenterActivity;
import com.syrotro.tt.colleague.ColleagueShareDetailActivity;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.SharePermissionActivity;
import com.syrotro.tt.colleague.ShareTopicListActivity;
import com.syrotro.tt.colleague.dialog.CommonToastDialog;
import com.syrotro.tt.colleague.model.NewTopicVo;
import com.syrotro.tt.colleague.other.SaveImageListener;
import com.syrotro.tt.colleague.topic.ShareTopicInputActivity;
import com.syrotro.tt.colleague.widget.ColleagueOperateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static methods and no fields, so every call works only from its arguments and the
 * global configuration singletons.
 */
public class ColleagueJumpUtils {
    /**
     * 转向选择通讯录界面
     */
    public static void goToContactSelect(final Activity context, int requestCode, boolean ismulselect) {
        // The contact picker is opened by the host logic object, not by an Intent built here, and
        // the chosen contacts come back to context's onActivityResult under requestCode;
        // ismulselect is passed through unchanged.
        ColleagueUtil.newInstancesIColleagueLogic(context).gotoSelectContacts(context, requestCode, ismulselect);
    }

    /**
     * 选择成员界面
     *
     * @param context
     */
    public static void goToSpaceMember(final Activity context, String spaceId, int requestCode) {
        // Delegates to the host logic object with the space id, so the member list shown belongs
        // to that space and the selection returns under requestCode.
        ColleagueUtil.newInstancesIColleagueLogic(context).gotoDepartmentSpaceMember(context, spaceId, requestCode);
    }

    /**
     * Picks the screen by flag: if either colleague flag is true, the contact picker opens in
     * single selection with requestCodeColleague; only when both are false does the member list of
     * departmentShareId open with requestCodeDepartment. For example, isColleagueShare=false and
     * isDepartmentColleagueShare=true still opens the contact picker.
     */
    public static void goToSelectPerson(final Activity context, String departmentShareId, boolean isColleagueShare, boolean isDepartmentColleagueShare, int requestCodeColleague, int requestCodeDepartment) {
        if (isColleagueShare || isDepartmentColleagueShare) {
            goToContactSelect(context, requestCodeColleague, false);
        } else {
            goToSpaceMember(context, departmentShareId, requestCodeDepartment);
        }
    }

    /**
     * 进入同事圈新消息界面
     *
     * @param context Context
     */
    public static void goToColleagueNewMsg(Activity context) {
        // Started with startActivity, so no result comes back to the caller.
        Intent newMsgIntent = new Intent();
        newMsgIntent.setClass(context, ColleagueNewMsgActivity.class);
        context.startActivity(newMsgIntent);
    }

    /**
     * 进入个人中心界面
     *
     * @param context             Context
     * @param userId              用户id
     * @param isColleagueShare 是否同事圈
     */
    public static void goToColleaguePersonCenter(Activity context, String userId, boolean isColleagueShare) {
        Intent headIntent = new Intent();
        headIntent.setClass(context, ColleaguePersonalCenterActivity.class);
        // The user id and colleague flag travel as extras under these exact keys, which the
        // personal center screen has to read back under the same names.
        headIntent.putExtra("INTENT_KEY_USERID", userId);
        headIntent.putExtra("INTENT_ISCOLLEAGUE_SHARE_KEY", isColleagueShare);
        context.startActivity(headIntent);
    }

    /**
     * Accepts any Context and starts the detail screen with the topic id, colleague flag, space id
     * and context id as extras, without expecting a result.
     */
    public static void goToColleagueDetail(Context context, String id, boolean isColleagueShare, String spaceId, String contextId) {
        Intent intent = new Intent();
        intent.setClass(context, ColleagueShareDetailActivity.class);
        intent.putExtra("INTENT_TOPICID_KEY", id);
        intent.putExtra("INTENT_ISCOLLEAGUE_SHARE_KEY", isColleagueShare);
        intent.putExtra("INTENT_SPACEID_KEY", spaceId);
        intent.putExtra("INTENT_CONTEXT_ID", contextId);
        context.startActivity(intent);
    }

    public static void goToColleagueHistoryMsg(Context context) {
        Intent msgIntent = new Intent();
        msgIntent.setClass(context, ColleagueHistoryMsgActivity.class);
        context.startActivity(msgIntent);
    }

    public static void goToSharePermission(final Activity activity, boolean isColleagueShare, boolean isProjectShare, String spaceId) {
        Intent permissionIntent = new Intent();
        permissionIntent.setClass(activity, SharePermissionActivity.class);
        // The space id is sent only for non-colleague shares; in the colleague case the permission
        // screen gets no INTENT_SPACEID_KEY extra at all.
        if (!isColleagueShare) {
            permissionIntent.putExtra("INTENT_SPACEID_KEY", spaceId);
        }
        if (isProjectShare) {
            // Project shares are marked with the project space type under the key
            // INTENT__SPACE_TYPE, which has a double underscore. The receiver must read the same key.
            permissionIntent.putExtra("INTENT__SPACE_TYPE", SharePermissionActivity.SPACE_TYPE_PROJECT);
        }
        // The request code is fixed at 0, so the calling activity must treat request code 0 in
        // onActivityResult as the permission result.
        activity.startActivityForResult(permissionIntent, 0);
    }

    public static void goToColleagueTopicInput(final Activity activity, int requestCode) {
        // The chosen topic returns to the activity's onActivityResult under requestCode.
        Intent intent = new Intent(activity, ShareTopicInputActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 进入同事圈话题列表界面
     *
     * @param context
     * @param topic
     * @param spaceId
     */
    public static void goToShareTopicList(Context context, String topic, String spaceId) {
        Intent intent = new Intent(context, ShareTopicListActivity.class);
        intent.putExtra("INTENT_TOPIC_STRING", topic);
        intent.putExtra("INTENT_SPACEID", spaceId);
        // setFlags replaces all flags on the Intent, and because it is new, FLAG_ACTIVITY_NEW_TASK
        // ends up being the only flag, so this screen can be started from any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 本地相册选择
     *
     * @param activity activity
     */
    public static void selectLocalImages(final Activity activity, int count, int requestCode) {
        Intent intent = new Intent(activity, ImageBrowserMainActivity.class);
        // count caps how many images the browser lets the user pick, and the second extra is
        // always true for every call from here.
        intent.putExtra("max_image_selected_count", count);
        intent.putExtra("chooise_orginal", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goToGroupChatWindow(Context context, String sessionId, String sessionName, int requestCode) {
        // The host logic object is looked up twice; when the lookup returns null the call does
        // nothing. context is cast to Activity, so passing a non-Activity Context throws
        // ClassCastException.
        if (ColleagueUtil.newInstancesIColleagueLogic(context) != null) {
            ColleagueUtil.newInstancesIColleagueLogic(context).openGroupChatWindow((Activity) context, sessionId, sessionName, requestCode);
        }
    }

    /**
     * 从fragment新建文本分享
     *
     * @param fragment
     * @param isColleagueShare
     * @param departmentShareId
     * @param departmentName
     * @param requestCode
     */
    public static void createColleagueCircleTextShare(Fragment fragment, boolean isColleagueShare, String departmentShareId, String departmentName, int requestCode) {
        Intent addIntent = new Intent();
        // fragment.getContext() is used as the Intent's source, so the fragment must be attached;
        // because the fragment starts the activity, the result returns to the fragment's own
        // onActivityResult.
        addIntent.setClass(fragment.getContext(), ColleagueAddShareActivity.class);
        addIntent.putExtra("INTENT_ISCOLLEAGUE_SHARE_KEY", isColleagueShare);
        addIntent.putExtra("INTENT_SPACEID_KEY", departmentShareId);
        addIntent.putExtra("INTENT_SPACENAME_KEY", departmentName);
        fragment.startActivityForResult(addIntent, requestCode);
    }

    /**
     * 从activity新建文本分享
     *
     * @param activity
     * @param isColleagueShare
     * @param departmentShareId
     * @param departmentName
     * @param requestCode
     */
    public static void createColleagueCircleTextShare(Activity activity, boolean isColleagueShare, String departmentShareId, String departmentName, int requestCode) {
        Intent addIntent = new Intent();
        // Same extras as the fragment variant, but the result returns to the activity's
        // onActivityResult.
        addIntent.setClass(activity, ColleagueAddShareActivity.class);
        addIntent.putExtra("INTENT_ISCOLLEAGUE_SHARE_KEY", isColleagueShare);
        addIntent.putExtra("INTENT_SPACEID_KEY", departmentShareId);
        addIntent.putExtra("INTENT_SPACENAME_KEY", departmentName);
        activity.startActivityForResult(addIntent, requestCode);
    }

    public static void createColleagueTopic(Activity context, boolean isColleagueShare, String departmentShareId, String topic, int requestCode) {
        Intent addIntent = new Intent();
        // Opens the same share editor as the text share, but sends the preset topic under
        // INTENT_DEFAULT_TOPIC in place of a space name.
        addIntent.setClass(context, ColleagueAddShareActivity.class);
        addIntent.putExtra("INTENT_ISCOLLEAGUE_SHARE_KEY", isColleagueShare);
        addIntent.putExtra("INTENT_SPACEID_KEY", departmentShareId);
        addIntent.putExtra("INTENT_DEFAULT_TOPIC", topic);
        context.startActivityForResult(addIntent, requestCode);
    }

    /**
     * 外部分享数据
     *
     * @param activity            Context
     * @param info                String
     * @param outAttachmentId     String
     * @param outAttachmentName   String
     * @param outAttachmentType   String
     * @param outAttachmentLength long
     */
    public static void createColleagueOut(Context activity, String info,
                                          String outAttachmentId, String outAttachmentName,
                                          String outAttachmentType, long outAttachmentLength) {
        Intent intent = new Intent();
        intent.setClass(activity, ColleagueAddShareActivity.class);
        // Text and attachment metadata come from outside the app, and the length is stored as a
        // long extra, so the editor must read it with a long getter.
        intent.putExtra("INTENT_TOPIC_INFO", info);
        intent.putExtra("INTENT_TOPIC_ATTACHMENT_ID", outAttachmentId);
        intent.putExtra("INTENT_TOPIC_ATTACHMENT_NAME", outAttachmentName);
        intent.putExtra("INTENT_TOPIC_ATTACHMENT_TYPE", outAttachmentType);
        intent.putExtra("INTENT_TOPIC_ATTACHMENT_SIZE", outAttachmentLength);
        // NEW_TASK lets a non-Activity context such as the receiver's context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 外部分享单张图片
     *
     * @param activity        Context
     * @param outSharePicUrl  String 图片地址
     * @param outShareTitle   String 分享标题
     */
    public static void createColleagueOut(Context activity,
                                          String outSharePicUrl, String outShareTitle) {
        Intent intent = new Intent();
        intent.setClass(activity, ColleagueAddShareActivity.class);
        // The picture address goes under INTENT_SHARE_PIC_ID and the title under
        // INTENT_SHARE_TITLE, keys the attachment variant never sets, so the editor can tell the
        // two kinds of external share apart by which extras are present.
        intent.putExtra("INTENT_SHARE_PIC_ID", outSharePicUrl);
        intent.putExtra("INTENT_SHARE_TITLE", outShareTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 创建投票
     */
    public static void createColleagueCircleVote(Fragment fragment, int requestCode) {
        // fragment.getActivity() must be non-null, so the fragment has to be attached before this
        // is called.
        Activity context = fragment.getActivity();
        // The page URL is the configured server URL with the vote path from resources added
        // straight onto it, with no separator inserted, so the two parts must join correctly as
        // stored.
        String url = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + context.getString(R.string.colleague_create_vote_url_path);
        // The "operation" JS plugin is registered before the browser opens so the vote page can
        // reach it once it loads.
        WebBrowserManager.getInstance(context).addJSPlugin("operation", ColleagueUtil.getVotePluginsJS(context));

        WebBrowserVo vo = new WebBrowserVo();
        final Uri uri = Uri.parse(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl());
        // The session is looked up by the server URL's host, so the web page reuses the session
        // that HttpRequestUtils stored for that host; if none is stored, get returns null and the
        // page gets a null session.
        String m_sessionKey = HttpRequestUtils.sSessionContainer.get(uri.getHost());
        vo.setSession(m_sessionKey);
        vo.setEnableZoomPage(false);
        vo.setUrl(url);
        vo.setMainPageNotSupportGoBack(true);
        vo.getTitlebarVo().setType(TitlebarType.H5_APPOINT_FROM_SHOW);
        vo.setTitleGravityLeft(true);
        // The browser is started from the activity, not the fragment, so the vote result reaches
        // the activity's onActivityResult under requestCode.
        context.startActivityForResult(WebBrowserActivity02.getActivityIntent(context, vo), requestCode);
    }

    public static void openVote(Context context, String voteId) {
        // The vote page is a hash route on the server URL; for voteId "42" the page loaded is
        // serverUrl + "#/vote/voteDetail/42".
        String resUrl = DefaultNetConfig.getInstance().getServerUrl() + "#/vote/voteDetail/" + voteId;
        WebBrowserVo vo = new WebBrowserVo();
        final Uri uri = Uri.parse(DefaultNetConfig.getInstance().getServerUrl());
        // Same session lookup by server host as the create-vote page, so the detail page opens
        // signed in as the app user.
        String m_sessionKey = HttpRequestUtils.sSessionContainer.get(uri.getHost());
        vo.setSession(m_sessionKey);
        vo.setEnableZoomPage(false);
        vo.setUrl(resUrl);
        vo.setMainPageNotSupportGoBack(true);
        vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
        // The native title bar shows the localized vote string instead of the page title.
        vo.getTitlebarVo().setTitleText(context.getString(R.string.colleague_message_vote_str));
        WebBrowserManager.getInstance(context).startWebBrowserActivity(context, vo);
    }

    /**
     * 打开网页
     *
     * @param context
     * @param url
     */
    public static void startBrowser(Context context, String url) {
        WebBrowserVo vo = new WebBrowserVo();
        // Unlike the vote pages, no session is set, so the page opens without the app's session.
        vo.setUrl(url);
        vo.setMainPageNotSupportGoBack(true);
        vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
        vo.setTitleGravityLeft(true);
        context.startActivity(WebBrowserActivity02.getActivityIntent(context, vo));
    }

    public static void startOutBrowserUrl(Context context, String url) {
        // ACTION_VIEW passes the URL to an outside app chosen by the system; if no app can handle
        // it, startActivity throws ActivityNotFoundException.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(it);
    }

    public static void goToPhotoPreview(Activity context, View view, List<String> picIdList, int index, boolean isPlayAnim) {
        List<String> picList = new ArrayList<String>();
        // Each picture id becomes the URL of its "_big_image" variant in the same order, so index
        // still points at the same picture; for ids [a, b, c] and index 2 the preview opens c's
        // large image.
        for (String pickId : picIdList) {
            picList.add(LoadImageUtils.getImageUrl(pickId, "_big_image"));
        }
        if (isPlayAnim) {
            goToPhotoPreviewIm(context, view, picList, index);
        } else {
            goToPhotoPreViewNotAnimation(context, picList, index);
        }
    }

    public static void goToPhotoPreviewIm(Activity context, View view, List<String> picList, int index) {
        // The same URL list goes to the preview and to SaveImageListener, so a save action works
        // on the URL of the image currently shown.
        DyPhotoJumpUtil.goToPhotoPreviewAnimation(context, view, picList, index, new SaveImageListener(picList));
    }

    public static void goToPhotoPreViewNotAnimation(Activity context, List<String> picList, int index) {
        DyPhotoJumpUtil.goToPhotoPreViewNotAnimation(context, picList, index, new SaveImageListener(picList));
    }

    public static void goToPhotoPreViewEdit(Activity context, List<String> picList, int index, DyChangeListClickListener listener) {
        // Opens the preview without animation and also passes the caller's listener, which gets
        // the preview's list-change clicks.
        DyPhotoJumpUtil.goToPhotoPreViewNotAnimation(context, picList, index, true, false, true, 1, new SaveImageListener(picList), listener);
    }

    /**
     * 打开底部弹层对话框选择照相或相册
     *
     * @param activity
     */
    public static void openCreatePopupMenuDialog(final Activity activity, final Uri cameraOutUri, final int requestCodeCamera, final int requestCodeGrally) {
        PopupMenuDialog dialog = new PopupMenuDialog(activity, null, null, new PopupMenuDialog.OnPopupMenuItemClickListener() {
            @Override
            public void onPopupMenuItemClick(Dialog dialog, int position) {
                // Positions follow the order of the string array loaded below: 0 opens the camera,
                // which writes its photo to cameraOutUri and returns under requestCodeCamera, and
                // 1 opens the gallery under requestCodeGrally.
                switch (position) {
                    case 0:
                        IntentUtils.startCamera(activity, cameraOutUri, requestCodeCamera);
                        break;
                    case 1:
                        // 从图库中选择
                        Intent intent;
                        // ACTION_OPEN_DOCUMENT comes from the Storage Access Framework added in
                        // API 19; older devices use ACTION_GET_CONTENT, and both are limited to
                        // image MIME types.
                        if (Build.VERSION.SDK_INT >= 19) {
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        } else {
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                        }
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, requestCodeGrally);
                        break;
                }
                // The dialog is dismissed for every position, including any not handled by the
                // switch.
                dialog.dismiss();
            }
        }, DialogType.POPUPMENU_DIALOG_MODEL);
        dialog.setDialogLayoutGravity(Gravity.BOTTOM);
        // Item order in this resource array must match the positions the listener switches on.
        String[] itemNameArray = activity.getResources().getStringArray(R.array.colleague_person_info_headimage_operation_items);
        dialog.setDialogListItemsData(Arrays.asList(itemNameArray), null);
        dialog.show();
    }

    public static void openSelectPopupMenu(Activity activity, boolean isAbleAddAttachment, PopupMenuDialog.OnPopupMenuItemClickListener listener) {
        PopupMenuDialog dialog = new PopupMenuDialog(activity, null, null,
                listener, DialogType.POPUPMENU_DIALOG_MODEL);
        dialog.setDialogLayoutGravity(Gravity.BOTTOM);
        String[] itemNameArray;
        // The attachment flag only decides which item list is shown; what each position does is
        // left to the caller's listener, which must follow that array's order.
        if (isAbleAddAttachment) {
            itemNameArray = activity.getResources().getStringArray(R.array.colleague_addshare_operate_all_items);
        } else {
            itemNameArray = activity.getResources().getStringArray(R.array.colleague_addshare_operate_items);
        }
        dialog.setDialogListItemsData(Arrays.asList(itemNameArray), null);
        dialog.show();
    }

    public static void showCopyDialog(Context context, String shareinfo) {
        ColleagueOperateDialog dialog = new ColleagueOperateDialog(context, shareinfo);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog was just created here, so the isShowing check passes and it is shown; tapping
        // outside closes it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void showCommonToast(final Context context, Handler handler, final int imagesId, final String content, final long timeSecond) {
        // The toast dialog is built inside a Runnable posted with a 50 ms delay on the given
        // handler, so it is created on that handler's thread and handler must not be null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonToastDialog commonToastDialog = new CommonToastDialog(context, imagesId, content, timeSecond);
                commonToastDialog.open();
            }
        }, 50);
    }

    public static void processResult(final Activity activity, NewTopicVo newTopicVo, int result) {
        // The confirm dialog's confirm button text is the resource string followed by the host app
        // name taken from the logic object's function manager.
        new CommonConfirmDialog(activity, activity.getString(R.string.colleague_out_had_send),
                activity.getString(R.string.colleague_out_back_to_other),
                activity.getString(R.string.colleague_out_in) + ColleagueUtil.newInstancesIColleagueLogic(activity).getColleagueFunctionManager().getAppName(activity),
                new CommonConfirmDialog.OnClickButtonListener() {
                    @Override
                    public void onClickConfirm() {
                        // Confirm opens the main pager only if the host logic object exists; the
                        // activity is finished in both cases.
                        if (ColleagueUtil.newInstancesIColleagueLogic(activity) != null) {
                            ColleagueUtil.newInstancesIColleagueLogic(activity).showMainPager(activity);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onClickCancel() {
                        // Cancel only finishes the activity, so either choice closes the share
                        // screen.
                        activity.finish();
                    }
                }).show();
    }
}
