/*
 * Adds the current user to a group conversation and then opens its chat window in two chained
 * requests. joinGroup shows a spinner and asks IColleagueProxyBC to add the user. The reply comes
 * back to a Handler, which, on success, queries that conversation to learn its topic id and name.
 * A second reply with the other code opens the group chat window. One ProgressDialog field is
 * shared by every call on the same instance.
 */
package com.syrotro.tt.colleague.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.bc.IColleagueProxyBC;
import com.syrotro.tt.colleague.model.ColleagueConverAffiUsersVo;
import com.syrotro.tt.colleague.model.ColleagueConversationListVo;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加入群组消息的帮助类
 */

public class JoinGroupHelper {
    /**
     * The two message codes route both asynchronous replies through the same Handler. The third
     * value is the request code passed when opening the chat window.
     */
    private final static int HANDLER_ADD_GROUP_CODE = 3001;
    private final static int HANDLER_GET_GROUP_NAME_CODE = 3002;
    private final static int INTENT_START_CHAT_WINDOW_REQUEST = 20021;
    private ProgressDialog mProgressDialog;

    /**
     * 打开进度框
     *
     * @param context
     * @param dialogTips 进度框的提示语
     */
    private void openProgressDialog(Context context, String dialogTips) {
        // Only one spinner is kept: any earlier dialog is dismissed before a new one replaces it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(context, dialogTips, null);
    }

    /**
     * 关闭进度框
     */
    private void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 加入群组
     *
     * @param context
     * @param groupTopicId 群组id
     */
    public void joinGroup(final Context context, final String groupTopicId) {
        // If no proxy BC is available, joinGroup shows nothing and sends no request.
        final IColleagueProxyBC colleagueProxyBC = ColleagueUtil.newInstanceColleagueProxyBC(context);
        // The no-argument Handler constructor binds to the calling thread's Looper, so joinGroup
        // must run on a thread that has one, normally the main thread.
        Handler joinGroupHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                @SuppressWarnings("unchecked")
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // requestStatusCode 0 means the request itself succeeded. Any other value or null
                // shows the join-failed toast.
                Integer code = (Integer) result.get("requestStatusCode");
                if (what == HANDLER_ADD_GROUP_CODE) {
                    if (code != null && code == 0) {
                        String jsonString = JSON.toJSONString(result.get("resultValue"));
                        ColleagueConverAffiUsersVo resVo = JSON.parseObject(jsonString, ColleagueConverAffiUsersVo.class);
                        final int errorCode = resVo.getErrorCode();
                        // errorCode 0 and 1 both go on to fetch the conversation. 0 uses the topic
                        // id returned as getOldTopicId, and 1 reuses the requested groupTopicId. 2
                        // shows the group-full toast. Any other value shows nothing.
                        switch (errorCode) {
                            case 0:
                            case 1:
                                // 请求会话信息以取得群组名称
                                String resultGroupTopicId = groupTopicId;
                                if (errorCode == 0) {
                                    resultGroupTopicId = resVo.getOldTopicId();
                                }
                                if (colleagueProxyBC != null) {
                                    // Passing this makes the conversation reply arrive on the same
                                    // handler with HANDLER_GET_GROUP_NAME_CODE.
                                    colleagueProxyBC.queryConversationList(resultGroupTopicId, null,
                                            1, false, this, HANDLER_GET_GROUP_NAME_CODE);
                                }
                                break;
                            case 2:
                                ToastUtils.showToast(context, context.getString(R.string.colleague_message_join_group_max_tip));
                                break;
                        }
                    } else {
                        ToastUtils.showToast(context, context.getString(R.string.colleague_message_join_group_fail));
                    }
                    // The spinner closes once the join reply is handled, even while the follow-up
                    // conversation query is still running.
                    closeProgressDialog();
                } else if (what == HANDLER_GET_GROUP_NAME_CODE) {
                    closeProgressDialog();
                    if (code != null && code == 0) {
                        String jsonString = JSON.toJSONString(result.get("resultValue"));
                        ColleagueConversationListVo resVo = JSON.parseObject(jsonString, ColleagueConversationListVo.class);
                        String topicId = resVo.getTopicId();
                        // The chat window opens with the topic id from the conversation result,
                        // not necessarily the id first passed to joinGroup.
                        String groupTopicName = resVo.getConverVo().getContactsName();
                        openGroupChatWindow(context, topicId, groupTopicName);
                    }
                }
            }
        };
        // The list holds just the current user's id, and it is the only member added.
        List<String> newUsers = new ArrayList<>(0);
        newUsers.add(ColleagueUtil.getUserId());
        if (colleagueProxyBC != null) {
            openProgressDialog(context, context.getString(R.string.colleague_message_join_group));
            colleagueProxyBC.updateAffiliatedUser(groupTopicId, newUsers, null, joinGroupHandler, HANDLER_ADD_GROUP_CODE);
        }
    }

    /**
     * 打开群组聊天窗口
     *
     * @param context
     * @param topicId        群组会话ID
     * @param groupTopicName 群组会话名
     */
    private void openGroupChatWindow(Context context, String topicId, String groupTopicName) {
        ColleagueJumpUtils.goToGroupChatWindow(context, topicId, groupTopicName, INTENT_START_CHAT_WINDOW_REQUEST);
    }
}
