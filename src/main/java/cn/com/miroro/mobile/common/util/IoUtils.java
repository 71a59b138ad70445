/*
 * Close helpers that ignore null and log close failures, so they can be called in finally blocks
 * without hiding the first exception, plus file deletion that reports success as a boolean.
 */
package cn.com.miroro.mobile.common.util;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 *
 * IO 流工具类
 */

public class IoUtils {

    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();

            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();

            } catch (IOException e) {
                Logger.logException(e);

            }
        }
    }

    public static void closeQuietly(InputStreamReader inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();

            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Catches any Exception, not only IOException as the other overloads do.
     */
    public static void closeQuietly(BufferedReader bufferedReader) {
        if (bufferedReader != null) {
            try {
                bufferedReader.close();

            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * 文件存在时删除
     */
    public static boolean deleteFile(File file) {
        // False for null or a missing file, otherwise File.delete's result.
        return file != null && file.exists() ? file.delete() : false;
    }

    /**
     * 按路径删除文件
     */
    public static boolean deleteFilePath(String path) {
        // Exceptions such as a null path are logged and reported as false.
        try {
            File file = new File(path);

            if (file.exists()) {

                return file.delete();
            }

        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return false;
    }
}
