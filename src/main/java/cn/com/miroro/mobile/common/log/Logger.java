package cn.com.miroro.mobile.common.log;

/**
 * 日志类
 */
public class Logger {

    /**
     * Each level has a tagged and an untagged static overload, so callers never need a Logger
     * instance.
     */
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

    // Shorter names some screens use for the same levels.
    public static void debug(String tag, String message) {
        printDebug(tag, message);
    }

    public static void info(String tag, String message) {
        printInfo(tag, message);
    }

    public static void printMessage(String message) {
        printInfo(message);
    }

    public static void printException(Exception exception) {
        logException(exception);
    }
}
