package com.syrotro.technologytemplate.applicationcenter;

/**
 * Supplied by the host app through TTApplicationConfig to build web URLs for third-party apps.
 */
public interface IApplicationFunctionManager {

    /**
     * 获取第三方应用的web url
     * @param appType 应用类型
     * @param appId 应用id
     * @param accessToken 用户签名
     * @return 拼接后的web url
     */
    public String getAppTypeWebUrl(String appType, String appId, String accessToken);
}
