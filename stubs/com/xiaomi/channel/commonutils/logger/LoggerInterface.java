package com.xiaomi.channel.commonutils.logger;

/** Stand-in for MiPush's logger hook. */
public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
