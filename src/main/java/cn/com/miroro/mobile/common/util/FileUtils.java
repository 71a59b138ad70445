/*
 * File helpers: copy an asset into a file, delete a file or directory tree, and read a text file
 * into a string. Streams are always closed through IoUtils.closeQuietly, and the read helper turns
 * every I/O failure into an empty string instead of an exception.
 */
package cn.com.miroro.mobile.common.util;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件工具类
 */

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 将assets中的文件复制到目标文件
     */
    public static void copyAssetToFile(Context context, String assetFileName,
            File targetFile) throws IOException {
        // getParentFile() returns null for a bare file name, so targetFile must carry a parent
        // path.
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The output is opened first, so the target is created or truncated even if the asset
            // then fails to open; both streams are still closed in finally.
            out = new FileOutputStream(targetFile);
            in = context.getAssets().open(assetFileName);

            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read > 0) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
            out.flush();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * 删除文件或递归删除目录
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Children are deleted first because File.delete() fails on a non-empty directory;
        // listFiles() returns null on an I/O error, and then only the directory delete is tried.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            fileOrDirectory.delete();
        } else {
            fileOrDirectory.delete();
        }
    }

    /**
     * 读取文件内容，出错时返回空字符串
     */
    public static String readFileToString(File file) {
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;

        StringBuilder result = new StringBuilder();
        try {

            // InputStreamReader uses the platform default charset.
            reader = new InputStreamReader(new FileInputStream(file));
            bufferedReader = new BufferedReader(reader);

            // readLine strips line endings, and \n is added only between lines, so "a\r\nb\n"
            // reads back as "a\nb" with no trailing newline.
            String currentLine = bufferedReader.readLine();
            while (currentLine != null) {
                result.append(currentLine);
                currentLine = bufferedReader.readLine();
                if (currentLine != null) {
                    result.append("\n");
                }
            }
        } catch (FileNotFoundException e) {
            // Content read before the failure is discarded, so callers get "" for any error.
            result = new StringBuilder();
            Logger.printInfo(TAG, e.toString());
        } catch (IOException e) {
            result = new StringBuilder();
            Logger.printInfo(TAG, e.toString());
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(reader);
        }
        return result.toString();
    }
}
