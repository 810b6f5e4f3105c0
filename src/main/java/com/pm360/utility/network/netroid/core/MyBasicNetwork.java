/*
 * Netroid BasicNetwork subclass that only passes the HTTP stack and default charset through to its
 * parent.
 */
package com.pm360.utility.network.netroid.core;

import com.vincestyling.netroid.network.BasicNetwork;
import com.vincestyling.netroid.stack.HttpStack;

/**
 * 应用使用的网络执行者：按给定字符集解码应答
 */
public class MyBasicNetwork extends BasicNetwork {

    public MyBasicNetwork(HttpStack httpStack, String defaultCharset) {
        super(httpStack, defaultCharset);
    }
}
