/*
 * Stand-in for the ByteDance/Volcengine "DataRangers" AppLog analytics SDK (closed, not on Maven
 * Central): the callback that receives the SDK's log lines.
 */
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable t);
}
