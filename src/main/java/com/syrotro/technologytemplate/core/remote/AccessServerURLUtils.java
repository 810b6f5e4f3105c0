/*
 * Builds service URLs from a network config's server URL and a service name.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * <p>描述：该类负责拼接服务请求URL，获取符合协议的正确URL</p>
 */
public final class AccessServerURLUtils {
	/**
	 * 获取正确的URL路径常量
	 */
	private static final String SERVICE_PATH = "restful";

	/**
	 * 负责获取URL功能初始化，此处不进行初始化操作。
	 */
	private AccessServerURLUtils() {
	}

	/**
	 * 获取访问路径
	 * 
	 * @param netConfig
	 *            网络参数
	 * @param serverName
	 *            服务名称
	 * @return
	 */
	public static String getURL(INetConfig netConfig, String serverName) {
		// No separator is added after the server URL, so it must end with a slash. For example,
		// base/ with user/list gives base/restful/user/list.
		StringBuffer res = new StringBuffer(netConfig.getServerUrl());
		if (netConfig.isRestful()) {
			res.append(SERVICE_PATH);
			res.append("/");
		}
		res.append(serverName);
		return res.toString();
	}
}
