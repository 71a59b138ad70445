/*
 * Runs a JavaScript promotion calculator through Rhino: calc.min.js and data.js in the download
 * directory are joined, evaluated in one scope, and the getPromotionInfo function taken from that
 * scope is called with JSON input. An update chain keeps both files current. checkCalcUpdate asks
 * for the calc version, the callbacks copy or download calc.min.js, and then checkDataUpdate
 * fetches data.js. That file must start with a JSON header comment and pass an MD5 check before it
 * is saved and the script reloaded. Versions and the data MD5 are kept in preferences.
 */
package cn.com.miroro.mobile.item.adapter;

import android.text.TextUtils;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.util.FileUtils;
import cn.com.miroro.mobile.common.util.FilePathUtil;
import cn.com.miroro.mobile.common.util.IoUtils;
import cn.com.miroro.mobile.common.util.Md5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

public class JsCalculator {
    private static final String TAG = JsCalculator.class.getSimpleName();
    private static JsCalculator instance = null;

    android.content.Context appContext;
    private org.mozilla.javascript.Scriptable scope = null;
    private org.mozilla.javascript.Context jsContext = null;
    private Function calcFunction = null;
    /**
     * Starts true and becomes false only when loadScript throws; callFunction then returns an
     * empty string without retrying until a later loadScript succeeds.
     */
    private boolean loaded = true;
    private File dataFile;
    File calcFile;

    private JsCalculator(android.content.Context context) {
        // Keeping the application context means the long-lived instance holds no activity.
        this.appContext = context.getApplicationContext();
        String downloadPath = FilePathUtil.getDownloadPath(context);
        this.calcFile = new File(downloadPath + "calc.min.js");
        this.dataFile = new File(downloadPath + "data.js");
        loadScript("getPromotionInfo");
    }

    public static JsCalculator getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new JsCalculator(context);
        }
        return instance;
    }

    /**
     * Returns the script's result as a string, or an empty string when the script is not loaded or
     * the call throws.
     */
    public String getPromotionInfo(String jsonData) {
        return callFunction("getPromotionInfo", new String[]{jsonData});
    }

    void loadScript(String functionName) {
        // When data.js is missing or fails its header or MD5 check, the stored data version and
        // MD5 are cleared so the next data check does not report a version. A script that is
        // already loaded is then kept, while a first load still goes ahead with whatever files
        // exist.
        if (!isDataFileValid()) {
            saveDataVersion("", "");
            if (jsContext != null) {
                return;
            }
        }
        // Rhino binds a Context to the current thread, so the previous one is exited before a new
        // one is entered.
        exitJsContext();
        jsContext = org.mozilla.javascript.Context.enter();
        // Level -1 makes Rhino interpret the script instead of generating bytecode, which the
        // Android runtime cannot load.
        jsContext.setOptimizationLevel(-1);
        try {
            this.scope = jsContext.initStandardObjects();
            // the shared instance is still null while the constructor runs the first load
            ScriptableObject.putProperty(
                    this.scope,
                    "javaContext", org.mozilla.javascript.Context
                            .javaToJS(instance, scope));
            ScriptableObject.putProperty(scope, "javaLoader",
                    org.mozilla.javascript.Context.javaToJS(
                            JsCalculator.class.getClassLoader(), scope));

            // An unreadable file adds an empty string rather than aborting, because readFile logs
            // the failure and returns what it read.
            String script = readFile(calcFile).append(readFile(dataFile)).toString();
            jsContext.evaluateString(scope, script, "JSHelper", 1, null);
            // If the name is undefined, scope.get returns a non-Function marker and the cast
            // throws, which marks the calculator unloaded in the catch below.
            calcFunction = (Function) scope.get(functionName, scope);
            loaded = true;
        } catch (Exception ex) {
            exitJsContext();
            loaded = false;
            Logger.printInfo(TAG, ex.getMessage());
        }
    }

    private boolean isDataFileValid() {
        // Checks the same path as dataFile: it must start with a header comment, and its data must
        // match the MD5 stored in preferences.
        File file = new File(FilePathUtil.getDownloadPath(this.appContext) + "data.js");
        if (file.exists()) {
            String jsText = FileUtils.readFileToString(file);
            return isLegalResponse(jsText)
                    && verifyDataMd5(getDataMd5(), jsText);
        }
        return false;
    }

    /**
     * Synchronized so that only one call at a time uses the shared context and scope.
     */
    private synchronized String callFunction(String functionName, Object[] args) {
        String empty = "";
        if (!loaded) {
            return empty;
        }
        if (calcFunction == null || jsContext == null || scope == null) {
            loadScript("getPromotionInfo");
        }
        Object result = null;
        try {
            result = calcFunction.call(jsContext, scope, scope, args);
        } catch (Exception ex) {
            Logger.logException(ex);
            return empty;
        }

        // The result may be a native string, a wrapped Java object or a JS object; each is
        // converted to a Java String, and anything else falls back to toString.
        if (result instanceof String) {
            return (String) result;
        }
        if (result instanceof NativeJavaObject) {
            return (String) ((NativeJavaObject) result).getDefaultValue(String.class);
        }
        if (result instanceof NativeObject) {
            return (String) ((NativeObject) result).getDefaultValue(String.class);
        }
        return result == null ? empty : result.toString();

    }

    public void exitJsContext() {
        if (jsContext != null) {
            try {
                org.mozilla.javascript.Context.exit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            jsContext = null;
        }
    }

    /**
     * readLine strips line ends, so a newline is added after each line to keep line comments from
     * swallowing the next line, including across the join of the two files. A read failure returns
     * whatever was read so far.
     */
    private StringBuffer readFile(File file) {
        InputStreamReader reader = null;
        StringBuffer content = new StringBuffer();
        BufferedReader br = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file));
            br = new BufferedReader(reader);
            String s = br.readLine();
            for (; s != null; s = br.readLine()) {
                content.append(s).append("\n");
            }
        } catch (Exception ex) {
            Logger.printInfo(TAG, ex.getMessage());
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(br);
        }
        return content;
    }

    public void checkCalcUpdate(int requestId, JsUpdateListener callback) {
        requestCalcVersion(requestId, callback);

    }

    private void requestCalcVersion(int requestId, JsUpdateListener callback) {
        Logger.printWarning(TAG, "Check JS calculation version.");
        String url = ApiEndpoints.promotionVersionUrl();
        RequestManager requestManager = new RequestManager(appContext);
        requestManager.post(url, new CalcVersionCallback(this, appContext, callback, requestId));
    }

    /**
     * Copies the calc.min.js bundled in the assets over the download copy. On failure the listener
     * gets ON_COPY_JSCAL_ERROR, and false tells callers to skip the data check.
     */
    public boolean copyCalcFile(JsUpdateListener callback) {
        String downloadPath = FilePathUtil.getDownloadPath(this.appContext);
        File file = new File(downloadPath + "calc.min.js");
        try {
            FileUtils.copyAssetToFile(this.appContext, "calc.min.js", file);
            return true;
        } catch (IOException ex) {
            Logger.logException(ex);
            if (callback != null)
                callback.onError("ON_COPY_JSCAL_ERROR");
        }
        return false;

    }

    final void downloadCalcFile(int requestId, String version, JsUpdateListener callback) {
        Logger.printWarning(TAG, "Download JS calculation file.");
        String url = ApiEndpoints.jsImageUrl(version);
        RequestManager requestManager = new RequestManager(appContext);
        requestManager.post(url, new CalcFileCallback(this, appContext, version, requestId, callback));
    }

    /**
     * A stored version is sent as empty when data.js is missing, so a version saved for a deleted
     * file is never reported.
     */
    public void checkDataUpdate(int requestId, JsUpdateListener callback) {
        String dataVersion = getDataVersion();
        if (TextUtils.isEmpty(dataVersion) || !this.dataFile.exists()) {
            dataVersion = "";
        }
        checkDataVersion(requestId, dataVersion, callback);
    }


    public void checkDataVersion(int requestId, String localVersionPara, final JsUpdateListener callback) {
        Logger.printWarning(TAG, "Check version of JS data file.");
        String url = ApiEndpoints.promotionDataUrl(requestId, localVersionPara);
        Logger.printWarning(url);
        RequestManager requestManager = new RequestManager(appContext);
        requestManager.post(url, new DataVersionCallback(this, appContext, requestId, localVersionPara, callback));
    }

    final String getCalcVersion() {
        return PreferenceUtil.getString(appContext, "JS_calculation_file_version");
    }

    final void saveCalcVersion(String version) {
        PreferenceUtil.putString(appContext, "JS_calculation_file_version", version);
    }

    private String getDataVersion() {
        return PreferenceUtil.getString(appContext, "JS_data_file_version");
    }

    private String getDataMd5() {
        return PreferenceUtil.getString(appContext, "JS_data_file_md5");
    }

    private void saveDataVersion(String dataVersion, String md5) {
        Logger.printWarning(TAG, "save JS data version: " + dataVersion + " MD5: " + md5);
        PreferenceUtil.putString(appContext, "JS_data_file_version", dataVersion);
        PreferenceUtil.putString(appContext, "JS_data_file_md5", md5);
    }

    final void handleDataResponse(int requestId, String dataVersion, JsUpdateListener callback,
                                  String jsData) {
        OutputStream stream = null;
        if (isLegalResponse(jsData)) {
            try {
                // The offset is 2 because isLegalResponse guarantees the reply begins with the
                // two-character opening marker.
                int nameStart = jsData.indexOf("/*") + 2;
                int nameEnd = jsData.indexOf("*/", nameStart);
                JSONObject header = new JSONObject(jsData.substring(nameStart, nameEnd));
                String currentDataVersion = header.getString("versionNumber");
                if (currentDataVersion.equals(dataVersion)) {
                    if (callback != null)
                        callback.onComplete();
                    return;
                }
                String serverMd5 = header.getString("md5");
                if (!verifyDataMd5(serverMd5, jsData)) {
                    if (callback != null)
                        callback.onError("JS_MD5_CHECK_ERROR");
                    return;
                }
                if (!this.dataFile.getParentFile().exists()) {
                    if (!this.dataFile.getParentFile().mkdirs()) {
                        CommonUtils.showLongToast(appContext, appContext.getString(R.string.failed_createdir));
                    }
                }
                stream = new FileOutputStream(dataFile);
                stream.write(jsData.getBytes());
                stream.flush();
                // The version and MD5 are stored only after the file is flushed; loadScript then
                // checks the saved file against this MD5 before evaluating it.
                saveDataVersion(currentDataVersion, serverMd5);
                loadScript("getPromotionInfo");
                if (callback != null) {
                    callback.onComplete();
                }
            } catch (IOException e) {
                Logger.logException(e);
                if (callback != null)
                    callback.onError("ON_DOWNLOAD_ERROR");
            } catch (JSONException e) {
                Logger.printInfo(TAG, e.toString());
                if (callback != null)
                    callback.onError("PARSING_JSON_OBJECT_ERROR");
            } finally {
                IoUtils.closeQuietly(stream);
            }
        } else {
            Logger.printInfo(TAG,
                    "JS data response from server is illegal!");
            if (callback != null)
                callback.onError("ON_DOWNLOAD_ERROR");
        }
    }

    /**
     * Requires a non-empty reply that opens with a comment marker and contains a closing marker.
     */
    private boolean isLegalResponse(String jsData) {
        return !TextUtils.isEmpty(jsData)
                && 2 <= jsData.length()
                && jsData.startsWith("/*")
                && jsData.contains("*/");
    }

    /**
     * Compares the hash with the expected MD5, ignoring case. An empty expected value, or text
     * with no data= after the header, always gives false.
     */
    private boolean verifyDataMd5(String serverMd5, String jsData) {
        boolean result = false;
        if (!TextUtils.isEmpty(serverMd5)) {
            String subString = jsData.substring(jsData.indexOf("*/") + 2);
            if (subString.contains("data=")
                    && subString.indexOf("data=") + 5 <= subString.length()) {
                String dataMd5 = Md5Utils.md5(subString.substring(subString
                        .indexOf("data=") + 5));
                if (dataMd5 != null && serverMd5.equalsIgnoreCase(dataMd5)) {
                    Logger.printInfo(TAG, "JS data response from server MD5 match to the data's MD5!");
                    result = true;
                } else {
                    Logger.printInfo(
                            TAG,
                            "JS data response from server MD5 didn't match the data's MD5!");
                }
            }
        }
        return result;
    }

    /**
     * Static so the files can be removed without creating the instance. Stored versions are left
     * as they are, but both update checks test whether the files exist, so the next update chain
     * restores both files.
     */
    public static void deleteJsFiles(android.content.Context context) {
        String calcPath = FilePathUtil.getDownloadPath(context)
                + "calc.min.js";
        String dataPath = FilePathUtil.getDownloadPath(context)
                + "data.js";
        File calcJsFile = new File(calcPath);
        File dataJsFile = new File(dataPath);
        FileUtils.deleteRecursively(calcJsFile);
        FileUtils.deleteRecursively(dataJsFile);
    }
}
