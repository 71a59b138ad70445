/*
 * Logging facade whose every method has an empty body, so all log calls, with or without a tag,
 * discard their arguments and do nothing.
 */
package cn.com.miroro.mobile.common.log;

/**
 * 日志类
 */
public class Logger {

    public static void printInfo(String tag, String message) {
    }

    public static void printDebug(String tag, String message) {
    }

    public static void printWarning(String tag, String message) {
    }

    public static void printError(String tag, String message) {
    }

    public static void logException(Exception exception) {
    }

    public static void printInfo(String message) {
    }

    public static void printDebug(String message) {
    }

    public static void printWarning(String message) {
    }

    public static void printError(String message) {
    }
}
