package com.syrotro.technologytemplate.message.service;

/**
 * @ClassName: BroadcastAction
 * @Description: 广播发送类常量
 */
public class BroadcastAction {
    //重置心跳测试时间
    public static final String ACTION_RESETHEARTBEATTESTINTERVAL = "action_technologytemplate_message_service_resetHeartBeatTestInterval";
    //检测网络变更
    public static final String ACTION_NETWORKCHANGE="action_technologytemplate_message_service_networkChange";
    //服务启动与切后台登入
    public static final String ACTION_STARTUPSERVICE="action_technologytemplate_message_service_startupService";
    //设置立即心跳测试
    public static final String ACTION_SETUPHEARTDETECTTEST="action_technologytemplate_message_service_setupHeartDetectTest";
    //断开TCP长连接
    public static final String ACTION_DISCONNECTSOCKET="action_technologytemplate_message_service_disconnectSocket";

}
