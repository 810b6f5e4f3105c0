package com.syrotro.technologytemplate.message.global;

/**
 * @Description 消息模块命令ID集合
 */
public interface TTMessageCommandIds {

    /**
     * 消息模块内部刷新主页命令
     */
    public static final int MSG_MAIN_REFRESH = 12001;

    /**
     * 聊天界面，更新当前消息用户的头像
     */
    public static final int UPDATE_CHAT_USER_HEAD_PIC = 12002;

    /**
     * 聊天界面，更新图片文件上传进度
     */
    public static final int UPDATE_UPLOAD_FILE_TRANSFER = 12003;

    /**
     * 聊天界面，更新图片文件上传完成
     */
    public static final int UPDATE_UPLOAD_FILE_DONE = 12004;

    /**
     * 聊天界面，更新文件下载/预览进度
     */
    public static final int UPDATE_DOWNLOAD_FILE_TRANSFER = 12005;

    /**
     * 聊天界面刷新
     */
    public static final int CHAT_CONTROLL_REFASH = 12010;

    /**
     * 更新消息草稿文本
     */
    public static final int UPDATE_MSG_DRAFT_TEXT = 12011;

    /**
     * Home页面中，没有阅读消息的未读数
     */
    public static final int RE_READ_MSG_POINT = 12012;

    /**
     * 消息模块内部命令，刷新主页命令，为唯一用户请求远端获取数据后，并不广播刷新全站
     */
    public static final int MESSAGE_MAIN_REFRESH = 12013;

    /**
     * 消息模块内部刷新主页命令
     */
    public static final int MSG_MAIN_REFRESH_LOCAL = 12014;

    /**
     * 刷新密信联系人命令
     */
    public static final int CHAT_TO_MSG_CONTACT_REFRESH = 12015;

    /**
     * 刷新密信群聊命令
     */
    public static final int GROUP_REFRESH = 12016;

    /**
     * 刷新密信消息列表命令(走不断网的登陆，不刷新联系人。)
     */
    public static final int REFRESH_MESSAGE_PAGE_LIST_WITHOUT_NETWORK = 12017;
    /**
     * 发送红包命令
     */
    public static final int MESSAGE_SEND_REDPACK = 12018;

    /**
     * 群红包收取信息
     */
    public static final int MESSAGE_REDPACK_RECEIVE_INFO = 12019;

    /**
     * 选择临时群组成员结束
     */
    public static final int MESSAGE_LOAD_TEMP_GROUP_MEMBERS_COMPLETED = 12020;

    /**
     * 刷新密信消息列表命令(走不断网的登陆，刷新联系人。)
     */
    public static final int REFRESH_MESSAGE_PAGE_LIST_WITH_NETWORK = 12021;

    /**
     * 双击消息气泡刷新未读数
     */
    public static final int MESSAGE_DOUBLE_CLICK_NO_READ = 12022;

    /**
     * 阅读话题
     */
    public static final int MESSAGE_TOPIC_READ = 12023;

    /**
     * 设备状态
     */
    public static final int DEVICES_STATE = 12024;

    /**
     * 登出PC
     */
    public static final int SIGNOUT_PC = 12025;
    /**
     * 多端登录 退出PC命令
     */
    public static final int SIGNOUT_PC_COMMAND = 12026;
    /**
     * 根据经纬度、地址，定位地图位置
     */
    public static final int OPEN_MAP_COMMAND_ID = 12027;
    /**
     * 未读数那里使用的拦截器命令
     */
    public static final int MESSAGE_MAIN_NOT_READ_COUNT = 12028;

    /**
     * 刷新消息列表中的聊天界面中的未读消息记录
     */
    public static final int REFRESH_MESSAGE_PAGE_LIST = 12029;
    /**
     * 单聊情况下按下返回键
     */
    public static final int MESSAGE_MAIN_NOT_READ_COUNT_MAIN_SINGLE = 12030;
}
