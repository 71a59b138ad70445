/*
 * Keeps one signed-in user per process, loaded lazily from a JSON string in the preferences and
 * written back whole after each change. getInstance builds the cached instance on first use.
 * updateUserData and saveToken change the cache and then call saveUserData, which serialises it
 * through toString. cleanUserData swaps in an empty user and deletes the stored string. The static
 * userPhone is filled only while it is still empty, so it keeps the first phone seen in this
 * process until setUserPhone changes it.
 */
package cn.com.miroro.mobile.common.entity;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.PreferenceUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The signed-in user. The login and user info callbacks map the server's "data" object onto this
 * class with Gson, so the field names are the JSON keys. One instance is kept for the process and
 * stored as one JSON string under the preference key "userInfo". The token comes from the
 * response cookie (HttpClient2), not from the body.
 */
public class UserInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Process-wide cache that getInstance fills once. updateUserData and cleanUserData replace the
     * object, so a caller holding an older reference keeps the old one.
     */
    private static UserInfoEntity userInfo = null;

    /**
     * Phone of the user this process last saw signed in. CommonUtils.checkUserPhoneChanged compares
     * it with the stored user's phone to notice a different account.
     */
    private static String userPhone;

    private String userId;

    private String token;

    private String name;

    private String mobilePhone;

    private boolean mobilePhoneVerified;

    /** 性别 */
    private String gender;

    /** 生日, epoch milliseconds */
    private long birthday;

    /** 登录类型, e.g. 5 for Weibo */
    private int type;

    private String defaultAddressId;

    /** 首单优惠金额; 0.00 when the server sends none */
    private BigDecimal coupon = new BigDecimal("0.00");

    /** 首单优惠使用门槛金额 */
    private BigDecimal couponThreshold = new BigDecimal("0.00");

    /** 手机号在黑名单中 */
    private boolean blackMobile;

    /**
     * Loads lazily. Nothing stored gives an empty user with no token, so the result is never null.
     */
    public static UserInfoEntity getInstance(Context context) {
        if (userInfo == null) {
            // The whole user is one JSON string, and this key must match the one used by
            // saveUserData and cleanUserData.
            String json = PreferenceUtil.getString(context, "userInfo");
            if (TextUtils.isEmpty(json)) {
                userInfo = new UserInfoEntity();
            } else {
                userInfo = new Gson().fromJson(json, UserInfoEntity.class);
            }
            // A phone already recorded in this process is not overwritten by the stored user's
            // phone.
            if (TextUtils.isEmpty(userPhone)) {
                userPhone = userInfo.mobilePhone;
            }
        }
        return userInfo;
    }

    /**
     * Writes the current instance to the preferences.
     */
    public static void saveUserData(Context context) {
        // Going through getInstance means that saving before any load first reads the stored user
        // back, or makes an empty one, and writes that.
        PreferenceUtil.putString(context, "userInfo", getInstance(context).toString());
    }

    /**
     * Replaces the current user with one read from a response and stores it. A body without a
     * token keeps the token the cookie already gave.
     */
    public static void updateUserData(Context context, UserInfoEntity entity) {
        // The incoming entity is checked, not the cached one: its empty or null token is replaced
        // by the cached user's token before the swap.
        if (TextUtils.isEmpty(entity.token)) {
            entity.token = getInstance(context).token;
        }
        // The swap happens before saving because saveUserData serialises whatever the cache holds.
        userInfo = entity;
        if (TextUtils.isEmpty(userPhone)) {
            userPhone = entity.mobilePhone;
        }
        saveUserData(context);
    }

    /**
     * Signs the user out locally: the stored user and its token are dropped. The dagId stays.
     */
    public static void cleanUserData(Context context) {
        // The cache becomes an empty user instead of null, so the next getInstance returns it
        // without reading the preferences. userPhone is not cleared here.
        userInfo = new UserInfoEntity();
        PreferenceUtil.remove(context, "userInfo");
    }

    public static void saveToken(Context context, String token) {
        // Changes the cached user in place, then rewrites the whole JSON, so every other field is
        // stored again with its current value.
        getInstance(context).token = token;
        saveUserData(context);
    }

    public static void saveDagId(Context context, String dagId) {
        PreferenceUtil.putString(context, "dagId", dagId);
    }

    /**
     * Returns "" when no dagId was saved.
     */
    public static String getDagId(Context context) {
        return PreferenceUtil.getString(context, "dagId");
    }

    public static String getUserPhone() {
        return userPhone;
    }

    public static void setUserPhone(String phone) {
        userPhone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public boolean isMobilePhoneVerified() {
        return mobilePhoneVerified;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDefaultAddressId() {
        return defaultAddressId;
    }

    public void setDefaultAddressId(String defaultAddressId) {
        this.defaultAddressId = defaultAddressId;
    }

    public BigDecimal getCoupon() {
        return coupon;
    }

    public void setCoupon(BigDecimal coupon) {
        this.coupon = coupon;
    }

    public BigDecimal getCouponThreshold() {
        return couponThreshold;
    }

    public boolean isBlackMobile() {
        return blackMobile;
    }

    @Override
    public String toString() {
        // Gson skips the static fields, so only this user's data ends up in the JSON.
        return new Gson().toJson(this);
    }
}
