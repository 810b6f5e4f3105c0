/*
 * Keeps the app's global settings in a single instance: getInstance(Context,int) reads an XML
 * config, preferring a file path saved in shared preferences over a raw resource, and copies the
 * children of its system element into fields and a custom key map. initGlobalConfigInfo opens the
 * download queue, loads that config, queues the version and email-suffix downloads, initializes
 * server config and sets up ImageLoader. Each finished download is routed by a type tag to a
 * parser that writes shared preferences or, for the launch page, a field plus cached images.
 * getInstance() returns null until the two-argument overload has run.
 */
package com.syrotro.technologytemplate.global;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syrotro.mup.download.DownloadTaskCallback;
import com.syrotro.mup.download.DownloadTaskHelper;
import com.syrotro.mup.download.DownloadTaskVo;
import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.config.server.ServerConfigHelper;
import com.syrotro.technologytemplate.config.server.ServerConfigInfo;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.login.BaseUserAuthorize;
import com.syrotro.technologytemplate.model.AppVersionInfoVo;
import com.syrotro.technologytemplate.model.EmailSuffixInfoVo;
import com.syrotro.technologytemplate.model.LaunchPageInfo;
import com.syrotro.technologytemplate.utils.VersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class GlobalConfigInfo {

    private static final String TAG = GlobalConfigInfo.class.getSimpleName();
    /**
     * The one shared instance; stays null until getInstance(Context,int) first runs, and is then
     * reused rather than rebuilt on later reloads.
     */
    private static GlobalConfigInfo sGlobalConfigInfo = null;

    /**
     * Shared-preferences key whose value is a path to a config file that takes precedence over the
     * raw resource; loadConfigInfo deletes the key when that file is missing or cannot be opened.
     */
    public final static String DEFAULT_SERVER_CONFIG = "default_server_config";

    /**
     * Set from the context passed to getInstance(Context,int), not its application context;
     * readVersionInfoFileJson and downLoadLanchPagePic read it for a string resource and the cache
     * directory.
     */
    private Context mContext;

    /**
     * Resource id of the last load; 0 means not loaded or cleared by clearConfigId, and makes the
     * next getInstance(Context,int) call reload.
     */
    private int mConfigFileRId = 0;

    private BaseUserAuthorize mUserAuthorize;
    /**
     * Called only from readEmailSuffixFile, after a newer email suffix list has been stored.
     */
    private OnGlobalConfigInfoChangeListener mConfigInfoChangeListener;
    //存放自定义的KeyValue,key对应配置文件中标签的名字，value对应标签的内容
    private Map<String, String> mCustomKeyValue = new HashMap<String, String>();
    //应用ID
    private String mAppId = "";
    //版本信息地址
    private String mVersionInfoDownloadUrl = "";
    //版本信息地址
    private String mVersionInfoDownloadUrlJson = "";
    //Email后缀地址
    private String mEmailSuffixDownloadUrl = "";
    //版本下载地址
    private String mAppDownloadUrl = "";

    //默认登录服务器类型
    private String mServerType = "";
    //mup Server地址
    private String mMupServerUrl = "";

    //全局配置--日志文件路径
    private String mLogPath = "";
    //全局配置--Http连接超时时间
    private String mHttpConnectionTimeout = "";
    //全局配置--Http读取超时时间
    private String mHttpSocketTimeout = "";
    //OAuth授权服务器ClientID
    private String mOAuthClientId = "";


    //全局配置--应用启动页面配置文件URL
    private String lanchPageJsonFileUrl ="";

    /**
     * Null until readLanchPageFile parses the downloaded launch-page JSON; each later parse
     * replaces it.
     */
    private LaunchPageInfo launchPageInfo;





    private GlobalConfigInfo() {

    }

    /**
     * Reloads when there is no instance, when the stored id is 0, or when a nonzero id differs
     * from the stored one. Example: after loading id A, a call with 0 or A returns the instance
     * untouched, a call with B reloads from B, and after clearConfigId even a call with 0 reloads.
     */
    public static GlobalConfigInfo getInstance(Context context, int configResId) {
        if (sGlobalConfigInfo == null
                || sGlobalConfigInfo.mConfigFileRId == 0
                || (sGlobalConfigInfo.mConfigFileRId != configResId
                && configResId != 0)) {
            if (sGlobalConfigInfo == null) {
                sGlobalConfigInfo = new GlobalConfigInfo();
            }
            sGlobalConfigInfo.mContext = context;
            sGlobalConfigInfo.mConfigFileRId = configResId;
            sGlobalConfigInfo.loadConfigInfo(context.getApplicationContext(), configResId);
        }
        return sGlobalConfigInfo;
    }

    /**
     * Returns null until the two-argument overload has run; the instance methods below, including
     * download callbacks, call this to reach the shared state.
     */
    public static GlobalConfigInfo getInstance() {
        return sGlobalConfigInfo;
    }

    //初始化App和Image相关配置信息
    public static void initGlobalConfigInfo(Context context, int configResId) {
        //打开下载队列
        DownloadTaskHelper.openDownloadQueue();

        // Runs after the download queue is opened, since it queues the version and email-suffix
        // downloads.
        initAppConfigInfo(context, configResId);
        //初始化图片参数
        initImageConfig(context);
    }

    /**
     * 初始化App配置信息
     */
    public static void initAppConfigInfo(Context context, int configResId) {
        // Loads or reuses the config first, because both init calls below read their download URLs
        // from the fields it fills.
        GlobalConfigInfo globalConfigInfo = GlobalConfigInfo.getInstance(context, configResId);
        //读取服务端版本信息
        globalConfigInfo.initNewestVersionInfo(context);
        //Email后缀信息
        globalConfigInfo.initEmailSuffixInfo(context);
        //服务端配置信息
        ServerConfigHelper.initServerConfig(context);
    }

    /**
     * Configures the shared ImageLoader: two worker threads at NORM_PRIORITY - 2 (5 - 2 = 3), one
     * cached size per image in memory, MD5-named disk files capped at 50 * 1024 * 1024 =
     * 52,428,800 bytes, and LIFO order so the most recently requested image loads first.
     */
    private static void initImageConfig(Context context) {
        //配置图片参数
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPoolSize(2)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 读取服务端新版本信息，检测App升级
     */
    private void initNewestVersionInfo(Context context) {
        // Prefers the JSON version URL and uses the XML one only when the JSON URL is empty; if
        // both are empty, downloadFile queues nothing.
        String versionInfoUrl = GlobalConfigInfo.getInstance().getVersionInfoDownloadUrl();
        String versionInfoUrlJson = GlobalConfigInfo.getInstance().getVersionInfoDownloadUrlJson();
        if (!TextUtils.isEmpty(versionInfoUrlJson)) {
            downloadFile(context, versionInfoUrlJson, "versionJson");
        } else {
            downloadFile(context, versionInfoUrl, "version");
        }
    }

    /**
     * 初始化Email后缀信息
     */
    private void initEmailSuffixInfo(Context context) {
        String versionInfoUrl = GlobalConfigInfo.getInstance().getEmailSuffixDownloadUrl();
        downloadFile(context, versionInfoUrl, "EmailSuffix");

    }

    /**
     * Queues a download of url into the newapk folder under the default download path, named after
     * the URL's file name; on completion, fileType picks the parser that reads that same folder
     * and name. Empty URLs are skipped, and an unrecognized fileType downloads the file but parses
     * nothing.
     */
    private void downloadFile(Context context, String url, final String fileType) {
        if (!TextUtils.isEmpty(url)) {
            DownloadTaskVo downloadTaskVo = new DownloadTaskVo();
            downloadTaskVo.setUrl(url);
            final String fileName = FileUtils.getFileNameFromDownloadUrl(url);
            downloadTaskVo.setFileName(fileName);
            // Every file type shares this folder, so local files are told apart only by the file
            // name taken from their URLs.
            final File downloadFilePath = new File(FileUtils.getDefaultLocalDownloadPath(context), "newapk");
            downloadTaskVo.setLocalFilePath(downloadFilePath);
            downloadTaskVo.setDownloadTaskCallback(new DownloadTaskCallback() {
                @Override
                protected void downloadStartCallback(int fileLength) {

                }

                @Override
                protected void downloadProgressCallback(int downloadLength) {

                }

                @Override
                protected void downloadExceptionCallback(String exceptionMessage) {
                    // A failed download is only logged; no parser runs, so previously stored
                    // values stay in place.
                    Log.e(TAG, exceptionMessage);
                }

                @Override
                protected void downloadCompleteCallback() {
                    // These tags must match the strings passed by initNewestVersionInfo,
                    // initEmailSuffixInfo and initLanchPageInfo.
                    if ("version".equals(fileType)) {
                        GlobalConfigInfo.getInstance().readVersionInfoFile(new File(downloadFilePath, fileName));
                    } else if ("versionJson".equals(fileType)) {
                        GlobalConfigInfo.getInstance().readVersionInfoFileJson(new File(downloadFilePath, fileName));
                    } else if ("EmailSuffix".equals(fileType)) {
                        GlobalConfigInfo.getInstance().readEmailSuffixFile(new File(downloadFilePath, fileName));
                    } else if ("LaunchPageInfo".equals(fileType)) {
                        GlobalConfigInfo.getInstance().readLanchPageFile(new File(downloadFilePath, fileName));
                    }
                }

                @Override
                protected void downloadCancelCallback() {

                }
            });
            DownloadTaskHelper.addDownloadTask(downloadTaskVo);
        }
    }

    /**
     * 读取配置文件
     */
    private void loadConfigInfo(Context context, int configResId) {
        // Chooses the source in order: the file saved under DEFAULT_SERVER_CONFIG, then the raw
        // resource when configResId is positive.
        InputStream inputStream = null;

        String configFileUrl = SharedPreferencesUtils.getSharedPreferencesUtils(context.getApplicationContext()).
                getString(DEFAULT_SERVER_CONFIG, "");
        // A saved path whose file is missing or cannot be opened has its preference key removed,
        // so later loads stop trying it.
        if (!TextUtils.isEmpty(configFileUrl)) {
            File configFile = new File(configFileUrl);
            if (configFile.exists()) {
                try {
                    inputStream = new FileInputStream(configFile.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    inputStream = null;
                    SharedPreferencesUtils.getSharedPreferencesUtils(context.getApplicationContext()).
                            remove(DEFAULT_SERVER_CONFIG);
                }
            } else {
                SharedPreferencesUtils.getSharedPreferencesUtils(context.getApplicationContext()).
                        remove(DEFAULT_SERVER_CONFIG);
            }
        }
        // Falls back to the raw resource only for positive ids; with 0 and no usable saved file,
        // inputStream stays null.
        if (configResId > 0 && inputStream == null) {
            inputStream = context.getResources().openRawResource(configResId);
        }
        readConfigInfo(inputStream);
    }

    /**
     * 读取配置文件中system节点的子节点NodeList
     */
    public static NodeList readConfigInfoNodeList(InputStream inputStream) throws Exception {
        // Parses the whole stream and returns the child nodes of the first system element found
        // anywhere below the root, in document order; with no system element, item(0) returns null
        // and the next line throws a NullPointerException.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // When the parser supports this feature, a document containing a DOCTYPE declaration
            // makes parse throw; when it does not, the exception is ignored and default parsing is
            // used.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // 解析器不支持该特性
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(inputStream);
        Element rootElement = doc.getDocumentElement();
        Node rootNode = rootElement.getElementsByTagName("system").item(0);
        // The list holds every child node, including whitespace text and comments, not just
        // elements.
        return rootNode.getChildNodes();
    }

    /**
     * 读取配置文件
     */
    private void readConfigInfo(InputStream inputStream) {
        try {
            // Parsing happens before clearConfigParams, so a parse failure throws with the
            // previous values still in place.
            NodeList nodeList = readConfigInfoNodeList(inputStream);
            clearConfigParams();
            // Known tag names fill their fields, and a repeated tag overwrites the earlier value.
            // Any other non-empty node name goes to mCustomKeyValue; node types are not checked,
            // so whitespace between elements is stored under its DOM name, #text.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if ("lanchPageJsonFileUrl".equals(node.getNodeName())) {
                    lanchPageJsonFileUrl = node.getTextContent();//启动页配置文件
                } else if ("AppId".equals(node.getNodeName())) {
                    mAppId = node.getTextContent();
                } else if ("VersionUrl".equals(node.getNodeName())) {
                    mVersionInfoDownloadUrl = node.getTextContent();
                } else if ("VersionUrlJson".equals(node.getNodeName())) {
                    mVersionInfoDownloadUrlJson = node.getTextContent();
                } else if ("EmailSuffixUrl".equals(node.getNodeName())) {
                    mEmailSuffixDownloadUrl = node.getTextContent();
                } else if ("AppDownloadUrl".equals(node.getNodeName())) {
                    mAppDownloadUrl = node.getTextContent();
                } else if ("ServerType".equals(node.getNodeName())) {
                    mServerType = node.getTextContent();
                } else if ("mupserver".equals(node.getNodeName())) {
                    mMupServerUrl = node.getTextContent();
                } else if ("OAuthClientId".equals(node.getNodeName())) {
                    mOAuthClientId = node.getTextContent();
                } else if ("logPath".equals(node.getNodeName())) {
                    mLogPath = node.getTextContent();
                } else if ("httpConnectionTimeout".equals(node.getNodeName())) {
                    mHttpConnectionTimeout = node.getTextContent();
                } else if ("httpSocketTimeout".equals(node.getNodeName())) {
                    mHttpSocketTimeout = node.getTextContent();
                } else if (!TextUtils.isEmpty(node.getNodeName())) {
                    mCustomKeyValue.put(node.getNodeName(), node.getTextContent());
                }
            }
        } catch (Exception e) {
            // Any parse failure is rethrown unchecked and reaches the caller of
            // getInstance(Context,int).
            throw new RuntimeException(e);
        } finally {
            try {
                // Closes the stream on both success and failure; an IOException here is also
                // rethrown unchecked.
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 读取服务端的最新版本信息
     */
    private void readVersionInfoFile(File versionInfoFile) {
        // Copies each known child element of the root to shared preferences as it is reached,
        // swallowing all exceptions, so a failure stops the loop with earlier keys already
        // written: if version_name precedes a version_code of 1.2, version_name is saved,
        // Integer.valueOf throws and later keys are skipped.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // 解析器不支持该特性
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(versionInfoFile);
            Element rootElement = doc.getDocumentElement();
            NodeList nodeList = rootElement.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    if ("version_code".equals(node.getNodeName())) {
                        // Integer.valueOf does not trim, so text with a leading or trailing space
                        // also throws.
                        int versionCode = Integer.valueOf(node.getTextContent());
                        SharedPreferencesUtils.getSharedPreferencesUtils().put("version_code", versionCode);
                    } else if ("last_force_update_code".equals(node.getNodeName())) {
                        int lastForceUpdateCode = Integer.valueOf(node.getTextContent());
                        SharedPreferencesUtils.getSharedPreferencesUtils().put("last_force_update_code", lastForceUpdateCode);
                    } else if ("version_name".equals(node.getNodeName())) {
                        SharedPreferencesUtils.getSharedPreferencesUtils().put("version_name", node.getTextContent());
                    } else if ("app_install_name".equals(node.getNodeName())) {
                        SharedPreferencesUtils.getSharedPreferencesUtils().put("app_install_name", node.getTextContent());
                    } else if ("app_download_url".equals(node.getNodeName())) {
                        SharedPreferencesUtils.getSharedPreferencesUtils().put("app_download_url", node.getTextContent());
                    } else if ("version_update_desc".equals(node.getNodeName())) {
                        SharedPreferencesUtils.getSharedPreferencesUtils().put("version_update_desc", node.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the JSON as UTF-8, takes only the first entry of versions and writes the same six keys
     * as the XML path. Every value is computed before the first put, so any exception, such as an
     * empty versions list, writes nothing and is only printed.
     */
    private void readVersionInfoFileJson(File versionInfoFile) {
        try {
            String jsonMessage = FileUtils.readFileContent(versionInfoFile.getAbsolutePath(),
                    "UTF-8");

            AppVersionInfoVo appVersionInfoVo = JSON.parseObject(jsonMessage, AppVersionInfoVo.class);

            if (appVersionInfoVo != null) {
                AppVersionInfoVo.Version version = appVersionInfoVo.getVersions().get(0);
                StringBuilder updateDesc = new StringBuilder("");
                // Each detail ends with a newline, so details a and b become a, newline, b,
                // newline; a null or empty list gives an empty description.
                if (version.getDetails() != null && version.getDetails().size() > 0) {
                    for (String detail : version.getDetails()) {
                        updateDesc.append(detail).append("\n");
                    }
                }
                int versionCode = VersionUtils.parseVersionStringToIntCode(version.getVersion());
                int lastForceUpdateCode = VersionUtils.parseVersionStringToIntCode(appVersionInfoVo.getLastForceVersion());
                // Built from the app_name resource, so mContext must be set; version 1.2.0 with
                // app name X gives X_1.2.0.apk.
                String apkInstallName = mContext.getString(R.string.app_name) + "_"
                        + version.getVersion() + ".apk";
                SharedPreferencesUtils.getSharedPreferencesUtils().put("version_code", versionCode);
                SharedPreferencesUtils.getSharedPreferencesUtils().put("last_force_update_code", lastForceUpdateCode);
                SharedPreferencesUtils.getSharedPreferencesUtils().put("version_name", version.getVersion());
                SharedPreferencesUtils.getSharedPreferencesUtils().put("app_install_name", apkInstallName);
                SharedPreferencesUtils.getSharedPreferencesUtils().put("app_download_url", appVersionInfoVo.getUrl());
                SharedPreferencesUtils.getSharedPreferencesUtils().put("version_update_desc", updateDesc.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取服务端下动态配置Email后缀信息
     */
    private void readEmailSuffixFile(File emailSuffixFile) {
        // Stores the suffix list, file version and two customer-service contacts only when the
        // file's version_code is present and greater than the stored one, which defaults to 0,
        // then notifies the listener. Example: stored 3 and file 4 stores and notifies; file 3 or
        // a missing code changes nothing. Exceptions are swallowed.
        try {
            String jsonMessage = FileUtils.readFileContent(emailSuffixFile.getAbsolutePath(),
                    "UTF-8");

            EmailSuffixInfoVo emailSuffixInfoVo = JSON.parseObject(jsonMessage, EmailSuffixInfoVo.class);
            if (emailSuffixInfoVo != null) {
                int localEmailSuffixVersion = SharedPreferencesUtils.getSharedPreferencesUtils().getInt(
                        "email_suffix_file_version", 0);
                if (emailSuffixInfoVo.getVersion_code() != null && emailSuffixInfoVo.getVersion_code() > localEmailSuffixVersion) {
                    SharedPreferencesUtils.getSharedPreferencesUtils().put("email_suffix_list",
                            emailSuffixInfoVo.getEmail_suffix_list());
                    SharedPreferencesUtils.getSharedPreferencesUtils().put(
                            "email_suffix_file_version",
                            emailSuffixInfoVo.getVersion_code());
                    SharedPreferencesUtils.getSharedPreferencesUtils().put(
                            "customer_service_telephone",
                            emailSuffixInfoVo.getCustomer_service_telephone());
                    SharedPreferencesUtils.getSharedPreferencesUtils().put(
                            "customer_service_email",
                            emailSuffixInfoVo.getCustomer_service_email());

                    if (mConfigInfoChangeListener != null) {
                        mConfigInfoChangeListener.onChangeEmailSuffixList();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resetting the id to 0 makes the next getInstance(Context,int) call reload the config, even
     * when passed 0.
     */
    public void clearConfigId() {
        mConfigFileRId = 0;
    }

    /**
     * Resets the values a config load may set, except mAppId, which keeps its earlier value when a
     * reloaded config has no AppId tag; context, listener, user authorization and launch-page data
     * are also kept.
     */
    private void clearConfigParams() {
        mVersionInfoDownloadUrl = "";
        mVersionInfoDownloadUrlJson = "";
        mEmailSuffixDownloadUrl = "";
        mAppDownloadUrl = "";
        mServerType = "";
        mMupServerUrl = "";
        mOAuthClientId = "";
        mLogPath = "";

        mHttpConnectionTimeout = "";
        mHttpSocketTimeout = "";

        mCustomKeyValue.clear();

        lanchPageJsonFileUrl = "";//清除配置启动配置界面
    }

    /**
     * Returns the live map, not a copy; it is cleared and refilled on every successful parse.
     */
    public Map<String, String> getCustomKeyValue() {
        return mCustomKeyValue;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getVersionInfoDownloadUrl() {
        return mVersionInfoDownloadUrl;
    }

    public String getVersionInfoDownloadUrlJson() {
        return mVersionInfoDownloadUrlJson;
    }

    public String getEmailSuffixDownloadUrl() {
        return mEmailSuffixDownloadUrl;
    }

    public String getAppDownloadUrl() {
        return mAppDownloadUrl;
    }

    /**
     * 服务器类型
     */
    public String getServerType() {
        return mServerType;
    }

    /**
     * mup服务器地址
     */
    public String getMupServerUrl() {
        return mMupServerUrl;
    }

    public String getLogPath() {
        return mLogPath;
    }

    public String getHttpConnectionTimeout() {
        return mHttpConnectionTimeout;
    }

    public String getHttpSocketTimeout() {
        return mHttpSocketTimeout;
    }

    /**
     * 获取OAuth授权服务器ClientID
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String getOAuthClientId() {
        return mOAuthClientId;
    }

    /**
     * Also passes the same object to HttpRequestUtils, keeping both holders in step.
     */
    public void setUserAuthorize(BaseUserAuthorize userAuthorize) {
        this.mUserAuthorize = userAuthorize;
        HttpRequestUtils.setUserAuthorize(mUserAuthorize);
    }

    public BaseUserAuthorize getUserAuthorize() {
        return this.mUserAuthorize;
    }

    public void setConfigInfoChangeListener(OnGlobalConfigInfoChangeListener configInfoChangeListener) {
        this.mConfigInfoChangeListener = configInfoChangeListener;
    }

    /**
     * Returns the context given to getInstance(Context,int), which may be an activity rather than
     * the application context.
     */
    public Context getGlobalContext() {
        return mContext;
    }


    /**
     * Builds on the external storage root; with a root of /sdcard this gives /sdcard/head.
     */
    public String getHeaderPath() {
        return rootPath() + "/head";
    }

    public String getHeadTmpFileName() {
        return "userHeadPic.jpeg";
    }

    private String rootPath() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return root;
    }

    /**
     * 获得图片的高度或者宽度（长度最长的边的长度）
     */
    public int getImageWidthHeightLenghtPx(){
        return 500;
    }

    /**
     * 获得当前选中的服务器配置
     */
    public ServerConfigInfo getSelectedServerConfigInfo() {
        return ServerConfigHelper.getSelectionServerConfigInfo();
    }

    //两个与更新启动页有关的接口
    /**
     * 获取启动页图片配置文件路径
     */
    public String getLanchPageJsonFileUrl() {
        return lanchPageJsonFileUrl;
    }

    /**
     * 初始化启动页
     */
    public void initLanchPageInfo(Context context){
        // Not called by initGlobalConfigInfo, so it must be invoked separately after the config is
        // loaded; an empty launch-page URL queues nothing.
        String readlanchPageUrl = GlobalConfigInfo.getInstance().getLanchPageJsonFileUrl();
        downloadFile(context, readlanchPageUrl, "LaunchPageInfo");
    }
    /**
     * Parses the launch-page JSON into launchPageInfo, then downloads its images on a new thread;
     * a read or parse exception is printed and no thread starts.
     */
    public void readLanchPageFile(File emailSuffixFile) {
        try {
            String jsonMessage = FileUtils.readFileContent(emailSuffixFile.getAbsolutePath(),
                    "UTF-8");
            launchPageInfo = JSON.parseObject(jsonMessage, LaunchPageInfo.class);
            //开启异步下载图片的线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downLoadLanchPagePic();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LaunchPageInfo getLaunchPageInfo(){
        return launchPageInfo;
    }

    /**
     * 下载启动页面的图片
     */
    private void downLoadLanchPagePic() {
        // Image URLs are resolved against the folder of the launch-page JSON URL, and each file is
        // cached under the last segment of its entry. Example: JSON URL x/y/launch.json and entry
        // img/p1.png give base x/y/, local file p1.png, fetched from x/y/img/p1.png.
        String lanchPageUrl = getLanchPageJsonFileUrl();
        if(launchPageInfo!=null){
            String rootUrl = lanchPageUrl.substring(0,lanchPageUrl.lastIndexOf("/")+1);
            List<String> images = launchPageInfo.getImages();
            for (int i = 0; images != null && i < images.size(); i++) {
                String picName = images.get(i).substring(images.get(i).lastIndexOf("/") + 1, images.get(i).length());
                File picFile = new File(CacheUtils.getInternalStorageCacheDir(mContext) + "/" + picName);
                // An existing file is never fetched again, so new content under the same name is
                // not picked up.
                if (!picFile.exists()) {
                    FileUtils.writeFileFromUrl(CacheUtils.getInternalStorageCacheDir(mContext) + "/" + picName, rootUrl + images.get(i));
                }
            }
        }


    }



}
