/*
 * Catches uncaught exceptions across the process once init has installed it as the default
 * handler. On a crash it gathers package and device details and formats them with the full stack
 * trace. It then logs the report, writes it to a timestamped file on external storage, waits three
 * seconds and kills the process. init must run first: it supplies the Context used for device info
 * and the storage path, and saves the earlier default handler, which gets the exception only when
 * handleException declines it.
 */
package cn.com.miroro.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class CrashHandler implements UncaughtExceptionHandler {
    
    private static CrashHandler INSTANCE = new CrashHandler();
    /**
     * SimpleDateFormat is not thread-safe; saveCrashToFile, its only user, is synchronized.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private UncaughtExceptionHandler defaultHandler;
    private Context context;
    
    private CrashHandler() {}
    
    public static CrashHandler getInstance() {
        return INSTANCE;
    }
    
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable; then the saved handler runs if
        // there is one, otherwise the process is killed anyway.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The process is killed after a three-second pause instead of being handed to the
                // earlier handler.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            	Logger.logException(e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
    
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        if (ex instanceof OutOfMemoryError) {
            // For an out-of-memory crash a collection is requested before the report strings are
            // built, since building them allocates.
            System.gc();
        }
        TreeMap<String, String> infos = collectDeviceInfo(context);
        String crash = formatCrashReport(infos, ex);
        saveCrashToFile(crash);
        Log.e("error", crash);
        return true;
    }

	public TreeMap<String, String> collectDeviceInfo(final Context ctx) {
    	// A TreeMap orders the report lines by key: package_name, phone_model, system_version,
    	// version_code, version_name.
    	TreeMap<String, String> maps = new TreeMap<String, String>();
		try {
			PackageManager pm = ctx.getPackageManager();
			// If this lookup throws, nothing has been put yet, so the map comes back empty and the
			// report holds only the stack trace.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			maps.put("package_name", ctx.getPackageName());
			if (pi != null) {
			    String versionName = pi.versionName == null ? "null" : pi.versionName;
			    String versionCode = pi.versionCode + "";
			    maps.put("version_name", versionName);
			    maps.put("version_code", versionCode);
			}
			maps.put("phone_model", Build.MODEL);
			maps.put("system_version", Build.VERSION.RELEASE);
		} catch (NameNotFoundException e) {
			Logger.logException(e);
		}
		return maps;
	}
    
    private String formatCrashReport(TreeMap<String, String> maps, 
                                     Throwable ex) {
        StringBuffer infoStr = new StringBuffer();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            infoStr.append("" + entry.getKey() + " = " + entry.getValue() + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        // Prints the trace of ex, then the full trace of each cause in turn down the chain.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter before the StringWriter's text is read.
        pw.close();
        infoStr.append(writer.toString());
        Log.e("error", infoStr.toString());
        return infoStr.toString();
    }
    
    /**
     * Two crashes in the same second get the same name, crash-yyyy-MM-dd-HH-mm-ss.txt, and the
     * later write replaces the earlier.
     */
    private synchronized File saveCrashToFile(String crashReport) {
        String time = dateFormat.format(new Date());
        String content = "crash_time = " + time + "\n" + crashReport;
        String fileName = "crash-" + time + ".txt";
        FileOutputStream fos = null;
        try {
            String crashDirPath = getCrashDirectory(context);
            if (crashDirPath == null) {
                return null;
            }
            // The report lands in <external storage>/data/<package name>/crash/, since
            // getCrashDirectory ends its path with a slash.
            String fullFileNamePath = crashDirPath + "crash/";
            File fullFileNamePathFile = new File(fullFileNamePath);
            if (!fullFileNamePathFile.exists()) {
                fullFileNamePathFile.mkdirs();
            }            
            fos = new FileOutputStream(fullFileNamePath + fileName);
            fos.write(content.getBytes());
            return new File(fileName);
        } catch (Exception e) {
        	Logger.logException(e);
        } finally {            
            try {
                if (fos != null) {
                	fos.close();
                }
            } catch (IOException e) {
            	Logger.logException(e);
            }
        }
        return null;
    }

	public static String getCrashDirectory(final Context ctx) {
    	String ret = null;
    	// Without mounted external storage the result is null and no crash file is written.
    	boolean isStorage = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
    	File dir = new File("");
    	if (isStorage) {
    		dir = Environment.getExternalStorageDirectory();
    	} else {
    		return ret;
    	}

    	ret = dir.getAbsolutePath() + "/data/" + ctx.getPackageName() + "/";
    	File file = new File(ret);
    	file.mkdirs();

    	return ret;
    }
}
