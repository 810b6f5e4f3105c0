package com.syrotro.community.function.channel;

/**
 * 频道模块的功能开关。
 */
public interface IChannelFunctionManager {

	/**是否按项目筛选频道*/
	boolean enableProjectFilter();
}
