/*
 * Abstract push-message service built on SocketService. Its connection URL combines the subclass's
 * push root, the current user, the app id and the listened message types, and is null without a
 * logged-in user. Non-empty text messages go to receivedMsg, and commands go to handleCommand
 * wrapped in a ResultModel. While the service exists, it registers a command in MupCommandsCenter
 * that sends text through the socket, and it unregisters that command on destroy.
 */
package com.syrotro.technologytemplate.conn.service;

import android.net.Uri;
import android.text.TextUtils;

import com.syrotro.mup.commands.IMupCommandForResult;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.technologytemplate.socket.service.model.ServerUserInfo;
import com.syrotro.technologytemplate.socketservice.aidl.ResultModel;
import com.syrotro.technologytemplate.socketservice.client.TTSocketCommandIds;
import com.syrotro.technologytemplate.socketservice.process.SocketService;

/**
 * 推送消息服务基类：已登录时以当前用户连接推送服务器（地址为推送根地址加用户、应用和监听的消息类型），
 * 收到的消息交给receivedMsg，收到的命令交给handleCommand
 */
public abstract class BaseMsgService extends SocketService {

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclass setup runs right after SocketService's own onCreate and before the send command
        // is registered.
        initData();
        initPushMsgHandlers();
        // 向推送服务器发送消息的命令（如踢下线PC端："CMDKCK:PC"）
        MupCommandsCenter.register(TTSocketCommandIds.SEND_EXITPC_MESSAGE_TO_SOCKET, new IMupCommandForResult() {
            @Override
            public int execute(Object[] args) {
                // Only the first argument is used. A missing or null argument returns -1 without
                // sending; otherwise its toString is sent and the send result is returned.
                if (args == null || args.length == 0 || args[0] == null) {
                    return -1;
                }
                return sendTextMessage(args[0].toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered before SocketService's own teardown runs.
        MupCommandsCenter.unRegister(TTSocketCommandIds.SEND_EXITPC_MESSAGE_TO_SOCKET);
        super.onDestroy();
    }

    /**
     * 推送连接地址：推送根地址?userId=..&loginName=..&appId=..&pushFlags=..；未登录时为null
     */
    @Override
    protected String getSocketUrl() {
        String rootUrl = getPushMsgRootUrl();
        ServerUserInfo userInfo = getSocketServiceUser();
        // An empty root, no user, a logged-out user or an empty user id each give null, so no
        // address exists until a user is logged in.
        if (TextUtils.isEmpty(rootUrl) || userInfo == null || !userInfo.getLoginState()
                || TextUtils.isEmpty(userInfo.getUserId())) {
            return null;
        }
        // Uri.Builder percent-encodes each value: root R with userId "a b" gives
        // R?userId=a%20b&loginName=... Parameters are added in the order shown.
        return Uri.parse(rootUrl).buildUpon()
                .appendQueryParameter("userId", userInfo.getUserId())
                .appendQueryParameter("loginName", userInfo.getUserName())
                .appendQueryParameter("appId", getMupAppId())
                .appendQueryParameter("pushFlags", getPushMsgHandlersName())
                .build().toString();
    }

    @Override
    protected void onSocketMessage(String message) {
        // Null and empty messages are dropped before reaching receivedMsg.
        if (!TextUtils.isEmpty(message)) {
            receivedMsg(message);
        }
    }

    @Override
    protected void onSocketCommand(String command) {
        // The whole command becomes the content of a new ResultModel. Unlike messages, empty
        // commands are not filtered out.
        ResultModel result = new ResultModel();
        result.setContent(command);
        handleCommand(result);
    }

    /**
     * 服务创建时初始化数据
     */
    protected abstract void initData();

    /**
     * 注册各类推送消息的处理者
     */
    protected abstract void initPushMsgHandlers();

    /**
     * 监听的推送消息类型（逗号分隔）
     */
    protected abstract String getPushMsgHandlersName();

    /**
     * 连接推送服务器的用户
     */
    protected abstract ServerUserInfo getSocketServiceUser();

    /**
     * Sent as the appId query parameter of the connection URL.
     */
    protected abstract String getMupAppId();

    /**
     * 推送服务器根地址
     */
    protected abstract String getPushMsgRootUrl();

    /**
     * 处理收到的推送消息（JSON）
     */
    protected abstract void receivedMsg(String receivedMsgStr);

    /**
     * 处理收到的命令
     */
    protected abstract void handleCommand(ResultModel result);
}
