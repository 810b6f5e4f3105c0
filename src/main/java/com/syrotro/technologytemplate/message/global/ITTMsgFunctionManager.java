package com.syrotro.technologytemplate.message.global;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.syrotro.technologytemplate.message.cantact.BaseMessageContactActivity;
import com.syrotro.technologytemplate.message.conversation.ChatWindowData;
import com.syrotro.technologytemplate.message.conversation.IChatView;
import com.syrotro.technologytemplate.message.view.BaseChatDetailsDialog;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.io.InputStream;

/**
 * 提供消息的功能间接调取。
 *
 * @Package com.syrotro.technologytemplate.message.global
 */
public interface ITTMsgFunctionManager {

    /**
     * 显示获取聊天详情的Dialog
     *
     * @return com.syrotro.technologytemplate.message.view.BaseChatDetailsDialog
     */
    BaseChatDetailsDialog getChatDetailsDialog(final Activity activity, final String topicId,
                                               final ContactGroupVo topicInfo, final ChatWindowData chatWindowData);

    /**
     * 获取密信联系人Activity
     */
    Class<? extends BaseMessageContactActivity> getMessageContactActivityClass();

    /**
     * 配置新建会话UIController
     * 返回null，表示不需要配置UIController
     */
    SelectContactsActivity.UIComponentsController getNewChatUIComponentsController();

    /**
     * 获取聊天顶部公告设置信息；
     * 公告显示在标题栏下方。
     */
    boolean openChatIsAutoShowAnnouncement(Context context, String topicId);

    /**
     * Unlike the other getters here, this takes no context or topic, so it can only give one
     * answer for every chat rather than a per-topic setting.
     */
    boolean enableAnnouncement4Chat();


    /**
     * 关闭聊天顶部公告设置信息；
     * 公告显示在标题栏下方。
     */
    void closeAutoShowAnnouncement(Context context, String topicId);

    /**
     * 通过TOPIC ID，获取请求信息；
     * 这个方法同时适合群聊和点对点
     */
    void getTopicIsActive(String chatId, final IChatView iChatView);

    /**
     * 根据ID获取用户头像地址。
     *
     * @param param
     * @return java.lang.String
     */
    String getUserHeadPicUrl(String param);

    /**
     * 是否在消息main界面中响应push
     *
     * @param contet
     * @param contact
     * @return boolean
     */
    boolean isFilteringMsgFragementPushMsg(Context contet, PushMsgVo contact, String lastMessageFragmentRespond);

    /**
     * 是否启用消息撤回功能。
     *
     * @return true 允许显示。
     */
    boolean enableMsgGoBack();


    /**
     * 是否显示电话会议。
     *
     * @return true 允许显示。
     */
    boolean enablePhoneMeeting4ChatBottom();


    /**
     * 判断网络的业务。
     *
     * @return 是否显示加入流量单位
     */
    boolean enableTrafficStats();

    /**
     * 是否显示第四位。
     */
    boolean enable4PositionChatBottom();

    /**
     * 是否显示会话列表ICICI入口
     */
    boolean enableCICI4MessageList();

    /**
     * 是否显示会话收藏
     */
    boolean enableChatFavorites4MessageList();


    /**
     * 是否显示拍照
     */
    boolean enableTakePhoto4ChatBottom();

    /**
     * 是否显示红包
     */
    boolean enableRedPackage4ChatBottom();

    /**
     * 是否隐藏扫码
     */
    boolean hideScanCode4MessageList();

    /**
     * 是否IM在线状态
     */
    boolean enableMemberOnlineState();


    /**
     * 是否显示投票
     */
    boolean enableVote4ChatBottom();

    /**
     * 是否显示文件
     */
    boolean enableAttachment4ChatBottom();

    /**
     * 是否显示名片
     */
    boolean enableBusinessCard4ChatBottom();

    /**
     * 是否显示图片
     */
    boolean enablePic4ChatBottom();


    /**
     * 是否显示CC任务
     */
    boolean enableProjectCCTask4ChatBottom();

    /**
     * 是否显示任务
     */
    boolean enableTask4ChatBottom();

    /**
     * 是否显示任务
     */
    boolean enableTask4ChatMsg();

    /**
     * 是否显示邮件
     */
    boolean enableMail4ChatBottom();

    /**
     * 邮件是否可用
     */
    boolean isMail4ChatBottomAvailable();

    /**
     * 是否开启语音聊天
     */
    boolean enablePhone4ChatBottom();

    /**
     * 获取发布公告页面路径
     *
     * @return String
     */

    String getPublishAnnouncementUrl();

    /**
     * 获取会话列表地址
     *
     * @return String
     */

    String getQueryConversationListUrl();

    /**
     * 添加图片解析
     *
     * @return Drawable
     */
    Drawable getMessageGifDrawable(InputStream inputStream);

    /**
     * 是否屏蔽频道
     *
     * @return boolean
     */
    boolean hideChannels4MessageList();

    /**
     * 是否屏蔽  +号
     *
     * @return boolean
     */
    boolean hideCreateChat4MessageList();

    /**
     * 是否屏蔽  搜索
     *
     * @return boolean
     */
    boolean hideSearch4MessageList();

    /**
     * 跳转组织审批流页面
     *
     * @param context
     * @param url
     */
    void openNewOrgApprovalPage(Context context, String url);

    /**
     * 跳转apps页面
     *
     * @param context
     * @param appid   表单ID,假如app传入表单id打开该表单改为，appid和name中传入WORKFLOW标识，工作流页面；WEB标识网页.
     */
    void openYggaLibsPage(Context context, String appid);

    /**
     * 工作流跳转
     *
     * @param context
     */
    void openWorkflowLibsPage(Context context);

    /**
     * 根据url判断是否是h5。
     *
     * @param context
     * @param url
     * @param msgId
     * @param filePath
     */
    boolean openFilePreViewByTbs(Context context, String url, String msgId, String filePath);

    /**
     * 是否只读
     *
     * @param context
     */
    boolean isOnlyRead(Context context);

    /**
     * 更改已读记录
     *
     * @param tempMsgId
     * @param type
     * @param postHandler
     * @param what
     */
    void setReqRadioRead(String tempMsgId, int type, final Handler
            postHandler, final int what);

    /**
     * 是否有通知公告权限
     *
     * @param context
     */
    boolean isHaveNoticeAuthority(Context context);

    /**
     * 打开通知公告
     *
     * @param context
     * @param topicId
     */
    void openAnnouncementFromCICI(Activity context, String topicId);


    /**
     * 是否启用消息主页面下载文件传输模块
     */
    boolean enableDownloadAttachs4Chat();

    /** 是否开启聊天电话 */
    boolean enableChtPhone4Chat();
}
