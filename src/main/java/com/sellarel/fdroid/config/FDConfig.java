package com.sellarel.fdroid.config;

/**
 * Global settings of the API layer, set once by the application at start-up.
 */
public class FDConfig {
    /** Adds a body logger to the HTTP client. */
    public static boolean SHOW_HTTP_LOG = false;
    /** Appends the exception itself to the failure texts below. */
    public static boolean SHOW_HTTP_EXCEPTION_INFO = false;

    /** Timeouts in seconds. */
    public static long READ_TIMEOUT = 30;
    public static long WRITE_TIMEOUT = 30;
    public static long CONNECT_TIMEOUT = 15;

    /** Failure texts handed to ApiFinish.fail for each kind of failure. */
    public static String INFO_EOF_EXCEPTION = "数据格式异常";
    public static String INFO_TIMEOUT_EXCEPTION = "请求超时";
    public static String INFO_CONNECT_EXCEPTION = "无法连接服务器";
    public static String INFO_UNKNOWN_EXCEPTION = "抱歉！遇到错误了";
}
