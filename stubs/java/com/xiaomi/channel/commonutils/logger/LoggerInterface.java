// Stand-in for Xiaomi's push SDK LoggerInterface (com.xiaomi.channel.commonutils.logger), which no registry serves.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
