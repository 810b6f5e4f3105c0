/*
 * Keeps one process-wide ServerConfigInfo. initServerConfig fills it from the static core config
 * fields and the global config instance. getSelectionServerConfigInfo returns null until
 * initServerConfig has run. Each call builds a new object from the current config values and
 * replaces the previous one.
 */
package com.syrotro.technologytemplate.config.server;

import android.content.Context;

import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

/**
 * 服务器配置：根据已读取的配置文件（TTCoreConfigInfo、GlobalConfigInfo）生成当前选中的服务器配置
 */
public final class ServerConfigHelper {

    /**
     * Replaced as a whole on each init and not changed afterwards by this class.
     */
    private static ServerConfigInfo sSelectionServerConfigInfo;

    private ServerConfigHelper() {
    }

    /**
     * 初始化当前选中的服务器配置，需在配置文件读取之后调用
     */
    public static void initServerConfig(Context context) {
        ServerConfigInfo info = new ServerConfigInfo();
        info.setServer(TTCoreConfigInfo.server);
        info.setPushServer(TTCoreConfigInfo.pushMsgServer);
        info.setImageServer(TTCoreConfigInfo.imageServer);
        info.setMupServer(GlobalConfigInfo.getInstance().getMupServerUrl());
        // Readers that fetched the previous object keep it; only later calls to the getter see the
        // new one.
        sSelectionServerConfigInfo = info;
    }

    public static ServerConfigInfo getSelectionServerConfigInfo() {
        return sSelectionServerConfigInfo;
    }
}
