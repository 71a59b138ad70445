/*
 * Configuration singleton saved as Gson JSON under the "walmartConfig" preference. getInstance
 * parses the stored JSON, or creates an empty config on first use. Every setter and clear method
 * changes one field, writes the whole singleton back and then drops the cached instance, so the
 * next getInstance parses preferences again. update drops the cache without saving.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

public class WalmartConfig implements Serializable {
    /**
     * Gson skips static fields by default, so only the instance fields below are saved.
     */
    private static WalmartConfig walmartConfig = null;
    private String homeImageUrl;
    private String localHomeVersion;
    private String localEshopHomeVersion;
    private int loginType;
    private String shippingFeeThreshold;
    private String shippingFeeDiscount;

    /**
     * 清空当前的配置数据
     */
    public static void update() {
        walmartConfig = null;
    }

    public String getHomeImageUrl() {
        return homeImageUrl;
    }

    public void setHomeImageUrl(Context context, String homeImageUrl) {
        this.homeImageUrl = homeImageUrl;
        saveWalmartConfigData(context);
    }

    public String getLocalHomeVersion() {
        return localHomeVersion;
    }

    /**
     * 取到本地电子商城首页版本号
     *
     * @return 版本号
     */
    public String getLocalEshopHomeVersion() {
        return localEshopHomeVersion;
    }

    /**
     * 保存电子商城首页的版本号
     *
     * @param context  context
     * @param version 版本号
     */
    public void setLocalEshopHomeVersion(Context context, String version) {
        this.localEshopHomeVersion = version;
        saveWalmartConfigData(context);
    }

    /**
     * 保存购物首页的版本号
     *
     * @param context  context
     * @param version 版本号
     */
    public void setLocalHomeVersion(Context context, String version) {
        this.localHomeVersion = version;
        saveWalmartConfigData(context);
    }

    /**
     * 清空购物首页的缓存版本号
     *
     * @param context context
     */
    public void clearLocalHomeVersion(Context context) {
        // Clearing stores an empty string, not null.
        localHomeVersion = "";
        saveWalmartConfigData(context);
    }

    public void clearLocalEshopHomeVersion(Context context) {
        localEshopHomeVersion = "";
        saveWalmartConfigData(context);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(Context context, int loginType) {
        this.loginType = loginType;
        saveWalmartConfigData(context);
    }

    public void clearLoginType(Context context) {
        // 0 is also what a new, never-saved config reports.
        loginType = 0;
        saveWalmartConfigData(context);
    }

    public String getShippingFeeThreshold() {
        return shippingFeeThreshold;
    }

    public String getShippingFeeDiscount() {
        return shippingFeeDiscount;
    }

    /**
     * Both values are stored with a single save.
     */
    public void setShippingFee(Context context, String threshold, String discount) {
        this.shippingFeeThreshold = threshold;
        this.shippingFeeDiscount = discount;
        saveWalmartConfigData(context);
    }

    @Override
    public String toString() {
        // The JSON returned here is exactly what is saved, so changing toString changes the stored
        // format.
        return new Gson().toJson(this);
    }

    public static WalmartConfig getInstance(Context context) {
        if (walmartConfig == null) {
            String config = PreferenceUtil.getString(context, "walmartConfig");

            // PreferenceUtil.getString returns "" for a missing key, so on first use a new empty
            // config is created.
            if (config == null || config.equals("")) {
                walmartConfig = new WalmartConfig();
            } else {
                // Fields missing from the stored JSON keep their Java defaults: null for the
                // strings and 0 for loginType.
                walmartConfig = new Gson().fromJson(config, WalmartConfig.class);
            }
        }
        return walmartConfig;
    }

    private static void saveWalmartConfigData(Context context) {
        // Serializes the static instance, not the object whose setter ran. It then clears that
        // instance, so the next getInstance reads back what was just written.
        PreferenceUtil.putString(context, "walmartConfig", walmartConfig.toString());

        update();
    }
}
