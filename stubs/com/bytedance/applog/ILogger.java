// Stand-in for Bytedance AppLog (an ad-attribution service, not served): the log sink.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
