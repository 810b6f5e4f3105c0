/*
 * Shared constants: stored-setting keys, OAuth2 endpoints, web-app URL parameters, a download
 * folder name, file-type codes, and broadcast and Intent extra keys. As interface fields they are
 * implicitly public static final, so an implementing class can use them without qualification.
 */
package com.syrotro.technologytemplate.global;

/**
 * 工程程内部全局标准变量,写在此处
 * 
 */
public interface TTStandardConst {
	
    /**
     * Unlike the other keys in this group, this one is natural-language text rather than a
     * snake_case identifier. Code that reads or writes the setting must use this constant, not a
     * retyped literal.
     */
    public static final String SP_STARTUP_CHECK_VERSION_UPDATE_NAME_KEY = "启动时检查更新";
    
    public static final String SP_NEWEST_VERSION_CODE_KEY = "version_code";
    
    /**
     * 记录强制版本最后一次的版本号
     */
    public static final String SP_LAST_FORCE_UPDATE_CODE_KEY = "last_force_update_code";
    
    public static final String SP_NEWEST_VERSION_NAME_KEY = "version_name";
    
    public static final String SP_NEWEST_VERSION_UPDATE_INFO_KEY = "version_update_desc";

    public static final String SP_NEWEST_APK_DOWNLOAD_URL_KEY = "app_download_url";
    
    public static final String SP_NEWEST_APK_NAME_KEY = "app_install_name";
    
    public static final String SP_CUSTOMER_SERVICE_TELEPHONE_KEY = "customer_service_telephone";
    
    public static final String SP_CUSTOMER_SERVICE_EMAIL_KEY = "customer_service_email";
    
    public static final String SP_EMAIL_SUFFIX_FILE_VERSION_KEY = "email_suffix_file_version";
    
    public static final String SP_EMAIL_SUFFIX_LIST_KEY = "email_suffix_list";
    
    /**
     * The authorize and redirect URLs come as DEBUG and FORMAL pairs, and code that chooses an
     * environment must take both values from the same pair.
     */
    public static final String OAUTH2_OAUTHORIZE_URL_DEBUG = "http://10.51.101.62/web/api/rest/oauth2/authorize";
    
    public static final String OAUTH2_REDIRECT_URL_DEBUG = "http://10.51.101.62/web/api/rest/oauth2/login_success";
    
    public static final String OAUTH2_REDIRECT_URL_FORMAL = "";
    
    public static final String OAUTH2_ACCESS_TOKEN = "accessToken";
    
    /**
     * It starts with '&', so it is only valid when appended to a URL that already has a query
     * string, for example after WEBAPP_URL_ADD_ACCESSTOKEN_PARAM and its token value. The email
     * value follows it directly.
     */
    public static final String WEBAPP_URL_ADD_EMAIL_PARAM = "&email=";
    
    /**
     * 协议中 给WebView加载的URL中 添加token校验字符串 的起始标识
     */
    public final static String WEBAPP_URL_ADD_ACCESSTOKEN_PARAM = "?accessToken=";
    
    public static final String OAUTH2_OAUTHORIZE_URL_FORMAL = "https://open.vendor.example/oauth/authorize";
    
    /**
     * 文件下载的文件夹路径
     */
    public static final String NEWEST_APK_FILE_DOWNLOAD_PATH = "newapk";
    
    /**
     * 内存数据结构 文件类型 - - 图片文件 类型标识符
     */
    public static final int FILE_TYPE_IMAGE = 1;
    
    /**
     * 内存数据结构 文件类型 - - 文档文件 类型标识符
     */
    public static final int FILE_TYPE_DOCUMENT = 2;
    
    /**
     * 内存数据结构 文件类型 - - 视频、音频 类型标识符
     */
    public static final int FILE_TYPE_MULTI_MEDIA = 3;
    
    /**
     * 广播 监听登录成功
     */
    public static final String INTENT_FINISH_AUTO_LOGIN_AUTHORIZE_LOCAL_BROADCAST = "broadcast_complate_auto_login_authorize";
    
    /**
     * 广播 - 手动登录授权请求结束
     */
    public static final String INTENT_MANUAL_LOGIN_AUTHORIZE_LOCAL_BROADCAST = "broadcast_manual_login_authorize";
    
    /**
     * 对接web方使用：为Intent封装OBJ 的key
     */
    public static final String OBJ = "obj";
    
    /**
     * 广告浮层信息（SimpleBannerVo）
     */
    public static final String ADVERT_SIMPLEBANNER_VO = "advert_simplebanner_vo";
}
