/*
 * Sets up the application process: installs multidex, keeps the application context in a static
 * field, initializes the LitePal database, then configures the shared libraries in a fixed order.
 * Mup utilities and preferences come first. Then come the TT core, global, message, contacts and
 * colleague configs, with this app's implementations plugged in. Contact attribution, the crash
 * handler and the expression library follow. The crash handler's listener uploads each crash
 * record on a new thread through CrashFeedbackNetConfig, and later steps read state set by earlier
 * ones.
 */
package com.syrotro.community;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.community.bc.UserBC;
import com.syrotro.community.function.contact.ContactModuleFunction;
import com.syrotro.community.function.contact.ContactsConvertor;
import com.syrotro.community.function.contact.ContactsFunctionManager;
import com.syrotro.community.function.contact.ContactsMainPageContentManager;
import com.syrotro.community.function.contact.CustomSelectContactsUI;
import com.syrotro.community.function.knowledge.colleague.ColleagueECLogic;
import com.syrotro.community.function.knowledge.colleague.bc.ColleagueProxyBC;
import com.syrotro.community.function.main.DatasourceManager;
import com.syrotro.community.function.message.MessageFunctionManager;
import com.syrotro.mup.contacts.ContactsView;
import com.syrotro.mup.crashhandler.CrashHandler;
import com.syrotro.mup.crashhandler.CrashVo;
import com.syrotro.mup.download.DownloadTaskHelper;
import com.syrotro.mup.expression.ExpressionManager;
import com.syrotro.mup.expression.utils.ExpressionLoader;
import com.syrotro.mup.utils.AppUtils;
import com.syrotro.mup.utils.ResourceUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.CacheMode;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.tt.colleague.TTColleagueConfig;
import com.syrotro.tt.contacts.global.ContactAttribution;
import com.syrotro.tt.contacts.global.TTContactsConfigInfo;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePalApplication;

public class CommunityApplication extends Application {

    private static final String TAG = CommunityApplication.class
            .getSimpleName();

    /**
     * Assigned in onCreate and read by every init step and by getContext; it is null before
     * onCreate runs.
     */
    private static Context sApplicationContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes from secondary dex files can be loaded
        // before onCreate runs any code from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before anything else, because LitePal and every helper below take this static
        // context.
        sApplicationContext = getApplicationContext();

        // LitePal初始化数据库
        LitePalApplication.initialize(sApplicationContext);

        // 初始化应用
        initApplication();
    }

    public static Context getContext() {
        return sApplicationContext;
    }

    /** 初始化Application */
    private void initApplication() {
        // Order matters. initTTLibs reads SharedPreferencesUtils, which initMupLibs sets up.
        // initCrashHandler reads GlobalConfigInfo, which initTTLibs sets up. updateMupLibs reads
        // the server URL from the DefaultNetConfig that initTTLibs registers.
        initMupLibs();

        initTTLibs();

        ContactAttribution.init(sApplicationContext);

        initCrashHandler();

        updateMupLibs();
    }

    /** 初始化Mup框架 */
    private void initMupLibs() {
        // MUP init
        ResourceUtils.init(sApplicationContext);
        // MUP的SharedPreferenceUtils初始化
        SharedPreferencesUtils.initSharedPreferencesUtils(sApplicationContext);
        // 初始化手势解锁，首页打开设置为false
        SharedPreferencesUtils.getSharedPreferencesUtils().put(
                "lockpattern_home_open", false);
        // 初始化联系人
        ContactsView.init(this);
    }

    /** 初始化TT框架 */
    private void initTTLibs() {
        // TECHTEMPLATE init
        TTCoreConfigInfo.initConfigInfo(sApplicationContext);
        // Loads the app config from the raw config resource together with the value saved under
        // "default_server_config", which is the empty string when nothing has been saved.
        TTCoreConfigInfo.getInstance().initAppConfig(
                sApplicationContext,
                R.raw.config,
                SharedPreferencesUtils.getSharedPreferencesUtils(
                        sApplicationContext).getString(
                        "default_server_config", ""));
        TTCoreConfigInfo.getInstance().setCICIUserId(
                getString(R.string.app_cici_user_id));
        TTCoreConfigInfo.getInstance().setCICIUserName(
                getString(R.string.app_cici_user_name));
        TTCoreConfigInfo.getInstance().setMupAppId(
                getString(R.string.mup_app_id));
        // Reads TTCoreConfigInfo's static server addresses at the moment of the call, so it has to
        // follow the config loading above.
        initTTDefaultNetConfig();

        // TT Global init
        GlobalConfigInfo.initGlobalConfigInfo(sApplicationContext,
                R.raw.config);
        // Registers UserBC as the user authorization handler for the global TT config.
        GlobalConfigInfo.getInstance().setUserAuthorize(new UserBC());

        /* TT Message init */
        TTMessageConfigInfo.getInstance().setDatasourceManager(
                DatasourceManager.getInstance());
        TTMessageConfigInfo.getInstance().setMsgFunctionManager(
                MessageFunctionManager.getInstance());

        // 通讯录服务初始化
        TTContactsConfigInfo.getInstance().setContactsAttribution(
                new ContactAttribution());
        TTContactsConfigInfo.getInstance().setContactsConverter(
                new ContactsConvertor());
        TTContactsConfigInfo.getInstance().setSelectContactsUI(
                new CustomSelectContactsUI());
        TTContactsConfigInfo.getInstance().setContactModuleFunction(
                new ContactModuleFunction());
        TTContactsConfigInfo.getInstance().setContactsFunctionManager(
                ContactsFunctionManager.getInstance());
        TTContactsConfigInfo.getInstance().setContactsMainPageContent(
                ContactsMainPageContentManager.newInstance());

        // TT Colleage init
        TTColleagueConfig.getInstance().setColleagueLogic(
                new ColleagueECLogic());
        TTColleagueConfig.getInstance().setColleagueProxyBC(
                new ColleagueProxyBC());

        // Runs after every registration above, so an override finds all of them already in place.
        initTTLibsForTenant();
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void initTTLibsForTenant() {
    }

    /**
     * Builds the shared request config, registers it with TTCoreConfigInfo and can be called again
     * to rebuild it. Each call sets a fresh header map holding only User-Agent. It uses
     * sApplicationContext, so it needs onCreate to have run first.
     */
    public static void initTTDefaultNetConfig() {

        DefaultNetConfig defaultNetConfig = DefaultNetConfig.getInstance();
        defaultNetConfig.setServerUrl(TTCoreConfigInfo.server);
        defaultNetConfig.setImageServerUrl(TTCoreConfigInfo.imageServer);
        defaultNetConfig.setPushMsgServerUrl(TTCoreConfigInfo.pushMsgServer);
        // Requests through this default config are marked as RESTful, unlike
        // CrashFeedbackNetConfig, which starts as non-RESTful.
        defaultNetConfig.setIsRestful(true);
        HashMap<String, String> defaultHttpHeader = new HashMap<String, String>();
        // The User-Agent header carries the app info string for the server instead of the HTTP
        // client's default.
        defaultHttpHeader.put("User-Agent",
                AppUtils.getAppInfoForServer(sApplicationContext));
        defaultNetConfig.setHttpHeader(defaultHttpHeader);
        TTCoreConfigInfo.getInstance().setDefaultNetConfig(defaultNetConfig);
    }

    /** 更新Mup的表情框架 */
    private void updateMupLibs() {
        // Init MUP Expression
        ExpressionManager.initExpression(sApplicationContext,
                R.raw.expression_config);
        // 设置增量下载的服务地址
        ExpressionManager.getInstance().setDownloadExpressionServer(
                TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                        .getServerUrl());

        // 把表情加载到内存中
        try {
            // A failure while loading the bundled faces is only printed, and startup carries on.
            ExpressionLoader.loaderAssetManagerPhizFaces(sApplicationContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCrashHandler() {
        // Crash reports go to the Mup server from GlobalConfigInfo, which initTTLibs has already
        // set up by this point.
        CrashFeedbackNetConfig.getInstance().setServerUrl(
                GlobalConfigInfo.getInstance().getMupServerUrl());
        CrashHandler
                .getInstance()
                .init(sApplicationContext,
                        getString(R.string.mup_app_id),
                        new CrashHandler.OnSendCrashToServerListener() {

                            // Called with the service name and the crash record. The upload runs
                            // on a new thread, so this callback returns without waiting for the
                            // network request.
                            @Override
                            public void onSendCrashToServer(
                                    final String serviceName,
                                    final CrashVo crashVo) {

                                try {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            Map<String, Object> params = new HashMap<String, Object>();
                                            // The login name is attached only when it is
                                            // non-empty; otherwise the record keeps whatever user
                                            // it already had.
                                            if (!TextUtils.isEmpty(TTCoreUserInfo
                                                    .getInstance()
                                                    .getLoginName())) {
                                                crashVo.setUser(TTCoreUserInfo
                                                        .getInstance()
                                                        .getLoginName());
                                            }
                                            // The record is sent under the parameter name
                                            // "messageFeedbackVO".
                                            params.put("messageFeedbackVO",
                                                    crashVo);
                                            try {
                                                // Posts the record as an object through
                                                // CrashFeedbackNetConfig with caching off; any
                                                // exception from the call is swallowed.
                                                AccessServerRequest
                                                        .invokeService(
                                                                serviceName,
                                                                params,
                                                                RequestMode.HTTP_POST_OBJ,
                                                                CrashFeedbackNetConfig
                                                                        .getInstance(),
                                                                CacheMode.CACHE_NO,
                                                                true);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }.start();
                                } catch (Exception e) {
                                    // Only failures while creating or starting the thread reach
                                    // here, not errors inside run.
                                    Log.e(TAG, "异常日志上传失败");
                                }
                            }
                        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the shared download queue when the application terminates.
        DownloadTaskHelper.closeDownloadQueue();
    }
}
