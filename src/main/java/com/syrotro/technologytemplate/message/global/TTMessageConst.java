/*
 * Constants shared across the message module: the SharedPreferences file name and the keys stored
 * in it, codes for file, message and expression types, the platform intent actions the module
 * answers to, and broadcast action and parameter names. Each value is a compile-time constant, so
 * classes that use it get the literal copied in. Senders and receivers of a broadcast, or writers
 * and readers of a stored key, must name the same constant for the strings to match.
 */
package com.syrotro.technologytemplate.message.global;

/**
 * @Description 消息模块共用常量定义类
 */
public interface TTMessageConst {
    /**
     * sp命名空间
     */
    public static final String SHARE_PREFERENCE_NAME = "syrotro_ismart_sp";

    public static final String OBJ = "obj";

    /**
     * The two keys differ only in their ending, id versus s, so swapping them reads or writes a
     * different entry.
     */
    public static final String LAST_USER_ORG_ID = "last_user_org_id";

    public static final String LAST_USER_ORGS = "last_user_orgs";

    /**
     * These key strings mix camelCase with all-lowercase, and lookups compare them exactly, so
     * their case must stay as written.
     */
    public static final String LOGIN_STATE = "loginState";
    public static final String LOGIN_USERID = "loginUserId";
    public static final String LOGIN_NAME = "loginname";
    public static final String LOGIN_PASSWORD = "loginpassword";

    /**
     * 最后一次登录用过的用户id
     */
    public static final String LASTUSERLOGGIN = "last_login_user_id";

    /**
     * 需要删除的文件后缀
     */
    public static final String FILE_SUFFIX_NEED_DELETE = "need_delete";

    /**
     * 消息ID名片在转发消息中的标识
     */
    public static final String MESSAGE_BUSINESSCARD_ID_KEY = "#USER#";

    /**
     * 文件类型：图片
     */
    public static final int FILE_TYPE_IMAGE = 1;

    /**
     * 文件类型：文档
     */
    public static final int FILE_TYPE_DOCUMENT = 2;

    /**
     * 文件类型：多媒体
     */
    public static final int FILE_TYPE_MULTI_MEDIA = 3;

    /**
     * 本机将按照以下方式激活此模块：
     * <action android:name="android.intent.action.SEND" />
     * <category android:name="android.intent.category.DEFAULT" />
     * <data android:mimeType="text/plain" />
     */
    public static final String INTENT_ACTION_NAME_EXTERNAL_APP_CALL = "android.intent.action.SEND";


    /**
     * 本机将按照以下方式激活此模块：
     * <action android:name="android.intent.action.VIEW" />
     * <category android:name="android.intent.category.DEFAULT" />
     * <category android:name="android.intent.category.BROWSABLE" />
     */
    public static final String INTENT_ACTION_NAME_EXTERNAL_APP_VIEW = "android.intent.action.VIEW";

    /**
     * Keys here carry the ismart_key_ prefix, unlike the login keys above.
     */
    public static final String SHARE_PREFERENCE_DELETE_CHANNEL_KEY = "ismart_key_del_channel";

    public static final String SHARE_PREFERENCE_SERVICE_TIME = "ismart_key_servicetime";

    /**
     * INTENT用于H5返回数据传递的key
     */
    public static final String INTENT_H5_RETURN_DATA_KEY = "H5_return_data";

    /**
     * 消息和文本类型。
     */
    public static final int MESSAGE_TYPE_TEXT = 0;//文本
    /**
     * Codes are not contiguous: 2, 4, 8 and 9 have no name here, so a mapping over these values
     * needs a branch for numbers outside this list.
     */
    public static final int MESSAGE_TYPE_IMG = 1;//图片
    public static final int MESSAGE_TYPE_RADIO = 3;//声音
    public static final int MESSAGE_TYPE_LINK = 5;//链接
    public static final int MESSAGE_TYPE_FILE = 6;//文件
    /**
     * The only negative code; per its comment, messages with it are not shown.
     */
    public static final int MESSAGE_TYPE_HIDE = -1;//任务，不显示消息
    public static final int MESSAGE_TYPE_CHANNEL = 7;//结构化消息
    public static final int MESSAGE_TYPE_BUSINESSCARD = 10;//名片
    public static final int MESSAGE_TYPE_RTC = 11;//RTC
    public static final int MESSAGE_TYPE_VOTE = 12;//投票
    public static final int MESSAGE_TYPE_INTELLIGENT_SERVICE = 13;//智能助手
    public static final int MESSAGE_TYPE_REDPACKET = 14;//红包
    public static final int MESSAGE_TYPE_LOCATION = 15;//位置
    public static final int MESSAGE_TYPE_GMOND_LINK = 16;//集团云链接关联会话
    /**
     * 表情类型
     */
    public static final int FACE_EXPRESSION_TYPE_DEFAULT = 1;//默认
    /**
     * Expression types run 1 to 4 and reuse numbers from the message types (1 is also
     * MESSAGE_TYPE_IMG), so a bare int does not say which set it belongs to.
     */
    public static final int FACE_EXPRESSION_TYPE_ME = 2;//我的表情
    public static final int FACE_EXPRESSION_TYPE_MNE = 3;//会话表情
    public static final int FACE_EXPRESSION_TYPE_MDD = 4;//DIY默认表情

    /**
     * The key string equals the constant's own name.
     */
    public static final String SELECT_PERSON_DATA_TAG = "SELECT_PERSON_DATA_TAG";

    /**
     * 指定任务广播Action与Params
     */
    public static final String INTENT_BROADCAST_ADD_TASK_ACTION = "tt_msg_intent_broadcast_add_task_action";
    /**
     * The broadcasts below follow one pattern: an ACTION string, a PARAMS key and sometimes a
     * PARAMS_EXTRA key, all prefixed tt_msg_intent_broadcast_.
     */
    public static final String INTENT_BROADCAST_ADD_TASK_PARAMS = "tt_msg_intent_broadcast_add_task_params";
    public static final String INTENT_BROADCAST_ADD_TASK_PARAMS_EXTRA = "tt_msg_intent_broadcast_add_task_params_extra";
    /**
     * 指定CC任务广播Action与Params
     */
    public static final String INTENT_BROADCAST_ADD_PROJECT_CC_TASK_ACTION = "tt_msg_intent_broadcast_add_project_cc_task_action";
    /**
     * The CC-task broadcast has no EXTRA key, unlike the add-task one above.
     */
    public static final String INTENT_BROADCAST_ADD_PROJECT_CC_TASK_PARAMS = "tt_msg_intent_broadcast_add_project_cc_task_params";

    /**
     * 指定同事圈广播Action与Params
     */
    public static final String INTENT_BROADCAST_COLLEAGUE_ADD_SHARE_ACTION = "tt_msg_intent_broadcast_colleague_add_share_action";
    public static final String INTENT_BROADCAST_COLLEAGUE_ADD_SHARE_PARAMS = "tt_msg_intent_broadcast_colleague_add_share_params";
    public static final String INTENT_BROADCAST_COLLEAGUE_ADD_SHARE_PARAMS_EXTRA = "tt_msg_intent_broadcast_colleague_add_share_params_extra";

    /**
     * 打开其他联系人广播Action与Params
     */
    public static final String INTENT_BROADCAST_OPEN_CONTACTS_DETAILS_BY_ID_ACTION = "tt_msg_intent_broadcast_open_contacts_details_by_id_action";
    public static final String INTENT_BROADCAST_OPEN_CONTACTS_DETAILS_BY_VO_ACTION = "tt_msg_intent_broadcast_open_contacts_details_by_vo_action";
    /**
     * One PARAMS key serves both the by-id and by-vo actions, so a receiver tells them apart by
     * the action alone.
     */
    public static final String INTENT_BROADCAST_OPEN_CONTACTS_DETAILS_PARAMS = "tt_msg_intent_broadcast_open_contacts_details_params";

    /**
     * 打开频道并打开会话列表指定的topic
     */
    public static final String INTENT_BROADCAST_OPEN_CHANNELS_DETAILS_ACTION = "tt_msg_intent_broadcast_open_channels_details_action";
    public static final String INTENT_BROADCAST_OPEN_CHANNELS_DETAILS_PARAMS = "tt_msg_intent_broadcast_open_channels_details_params";

    /**
     * 从搜索进会话列表指定会话
     */
    public static final String INTENT_BROADCAST_OPEN_CHANNELS_DETAILS_FROM_SEARCH_ACTION = "tt_msg_intent_broadcast_open_channels_details_from_search_action";
    public static final String INTENT_BROADCAST_OPEN_CHANNELS_DETAILS_FROM_SEARCH_PARAMS = "tt_msg_intent_broadcast_open_channels_details_from_search_params";

    /**
     * The search route adds an EXTRA key, which the plain channel-details broadcast lacks.
     */
    public static final String INTENT_BROADCAST_OPEN_CHANNELS_DETAILS_FROM_SEARCH_PARAMS_EXTRA = "tt_msg_intent_broadcast_open_channels_details_from_search_params_extra";

    /**
     * 打开审批提醒
     */
    public static final String INTENT_BROADCAST_OPEN_AUDIT_REMIND_ACTION = "tt_msg_intent_broadcast_open_audit_remind_action";

    /**
     * 退出到登录界面
     */
    public static final String INTENT_BROADCAST_LOGIN_CONFLICT_ACTION = "tt_msg_intent_broadcast_login_conflict_action";
    /**
     * Only this key and the action above are defined for the login-conflict broadcast.
     */
    public static final String INTENT_BROADCAST_LOGIN_CONFLICT_PARAMS = "tt_msg_intent_broadcast_login_conflict_params";

    /**
     * 通过广播打开同事圈
     */
    public static final String INTENT_BROADCAST_OPEN_COLLEAGUE_PERSONAL_CENTER_ACTION = "tt_msg_intent_broadcast_open_colleague_personal_center_action";
    /**
     * Same ACTION plus PARAMS pair as the other open broadcasts.
     */
    public static final String INTENT_BROADCAST_OPEN_COLLEAGUE_PERSONAL_CENTER_PARAMS = "tt_msg_intent_broadcast_open_colleague_personal_center_params";
    /**
     * 打开任务主页广播Action
     */
    public static final String INTENT_BROADCAST_OPEN_TASK_MAINPAGE_ACTION = "tt_msg_intent_broadcast_open_task_mainpage_action";
    /**
     * 打开任务详情广播Action与Params
     */
    public static final String INTENT_BROADCAST_OPEN_TASK_DETAILS_ACTION = "tt_msg_intent_broadcast_open_task_details_action";
    /**
     * The task main-page action above has no PARAMS key; only the details action carries one.
     */
    public static final String INTENT_BROADCAST_OPEN_TASK_DETAILS_PARAMS = "tt_msg_intent_broadcast_open_task_details_params";

}
