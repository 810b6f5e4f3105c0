package com.syrotro.technologytemplate.message.global;

/**
 * 文字特殊字符的点击设计
 *
 * @Package com.syrotro.technologytemplate.message.global
 */
public interface TextSpanClickState {
    /**
     * 默认转跳设置
     */
    int STATE_DEFAULT = 0;

    /**
     * 任务列表
     */
    int STATE_TASK_LIST = 1;

    /**
     * 任务详情
     */
    int STATE_TASK_INFO = 2;

    /**
     * 名片
     */
    int STATE_SHOW_CARD = 3;

    /**
     * 跳转频道;
     */
    int STATE_SKIP_CHANNEL = 4;
    /**
     * 打开网页
     */
    int OPEN_WEB_BROWSER = 5;
    /**
     * 打开会话
     */
    int STATE_SKIP_CONVERSATION = 6;
    /**
     * 打开收到的附件
     */
    int DOWNLOAD_ATTACHMENTS_OPEN = 8;
    /**
     * 审批提醒
     */
    int STATE_APPROVAL_NEW_EXTERNALCONTACTS_ORG = 9;
    /**
     * 点击其他人
     */
    int STATE_HANDLE_OTHER_CONTACTS = 10;
    /**
     * 跳转网页应用
     */
    int STATE_CALL_YGGA_LIBS_ACTION = 20;
    /**
     * 打开警告信息
     */
    int OPEN_WARN_NOTICE = 21;
    /**
     * 跳转网页
     */
    int STATE_SKIP_WEB = -1;
    /**
     * 跳转app应用
     */
    int STATE_SKIP_APP = -2;

}
