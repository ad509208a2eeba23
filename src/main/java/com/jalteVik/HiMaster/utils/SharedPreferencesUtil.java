/*
 * Stores settings and login state in one private SharedPreferences file, which is looked up
 * through BaseApplication on every call. The singleton holds no state of its own: each getter
 * names a key and its default, and each setter commits at once. A value is therefore readable as
 * soon as the call returns. Login data is written together by saveLoginInfo and removed together
 * by clearUserInfo; the badge flags are set one by one and read combined by isShowMeBadge.
 */
package com.jalteVik.HiMaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalteVik.HiMaster.UI.Base.BaseApplication;

/**
 * The new screens' stored settings: the login session, the chosen city, the first-run mark and
 * the user-centre badges, plus plain values by key.
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "master";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_UID = "uid";
    private static final String KEY_IDENTITY = "identity";
    private static final String KEY_IMG_TOP = "imgTop";
    private static final String KEY_LOGIN_INFO = "logininfo";
    private static final String KEY_CITY_CODE = "cityCode";
    private static final String KEY_FIRST_USE = "firstUse";
    private static final String KEY_MESSAGE_BADGE = "showMessageBadge";
    private static final String KEY_FANS_BADGE = "showFansBadge";
    private static final String KEY_ORDER_BADGE = "showOrderBadge";
    private static final String KEY_BUY_COURSE_BADGE = "showBuyCourseBadge";
    private static final String KEY_VOUCHER_BADGE = "showVoucherBadge";
    private static final String KEY_CARD_BADGE = "showCardBadge";
    private static final String KEY_SETTING_BADGE = "showSettingBadge";
    private static final String KEY_GRADE = "showGrade";

    private static SharedPreferencesUtil instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * Fetched anew on each call rather than cached, so every method depends on
     * BaseApplication.getInstance returning the application.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        prefs().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    /**
     * There is no matching putInt; the int values in this file are written by
     * saveLoginUserIdentity.
     */
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public boolean isLogin() {
        // The default is false, so a file with no stored session reads as logged out.
        return getBoolean(KEY_IS_LOGIN, false);
    }

    public String getUserId() {
        // Returns an empty string rather than null when no user id is stored.
        return getString(KEY_UID, "");
    }

    public String getUserName() {
        return getString(KEY_USER_NAME, "");
    }

    /** The plain password kept for auto-login; empty after a third-party login. */
    public String getUserPwd() {
        return getString(KEY_PASSWORD, "");
    }

    public void saveLoginInfo(boolean isLogin, String userName, String pwd, String uid) {
        // All four values are applied in a single edit and commit rather than four separate
        // writes.
        prefs().edit().putBoolean(KEY_IS_LOGIN, isLogin).putString(KEY_USER_NAME, userName)
                .putString(KEY_PASSWORD, pwd).putString(KEY_UID, uid).commit();
    }

    public void saveLoginPassword(String pwd) {
        putString(KEY_PASSWORD, pwd);
    }

    public void saveLoginUserIdentity(int identity) {
        prefs().edit().putInt(KEY_IDENTITY, identity).commit();
    }

    public void saveLoginUserTopUri(String imgTop) {
        putString(KEY_IMG_TOP, imgTop);
    }

    public void saveLoginUserid(String uid) {
        putString(KEY_UID, uid);
    }

    /** Logs out: the session and everything stored about the user are removed. */
    public void clearUserInfo() {
        // The keys are removed rather than blanked, so later getters fall back to their defaults
        // of false or empty. The city code, first-use mark and badge flags survive logout.
        prefs().edit().remove(KEY_IS_LOGIN).remove(KEY_USER_NAME).remove(KEY_PASSWORD).remove(KEY_UID)
                .remove(KEY_IDENTITY).remove(KEY_IMG_TOP).remove(KEY_LOGIN_INFO).commit();
    }

    public String getCityCode() {
        return getString(KEY_CITY_CODE, "");
    }

    public void saveCityCode(String cityCode) {
        putString(KEY_CITY_CODE, cityCode);
    }

    /** True once the welcome pages have been shown (SplashActivity shows them while false). */
    public boolean isFirstUse() {
        // It defaults to false, so a fresh install shows the welcome pages. writeFirstUse only
        // ever sets it to true, and nothing here resets it.
        return getBoolean(KEY_FIRST_USE, false);
    }

    public void writeFirstUse() {
        putBoolean(KEY_FIRST_USE, true);
    }

    public boolean isShowMessageBadge() {
        return getBoolean(KEY_MESSAGE_BADGE, false);
    }

    public void setShowMessageBadge(boolean show) {
        putBoolean(KEY_MESSAGE_BADGE, show);
    }

    public boolean isShowFansBadge() {
        return getBoolean(KEY_FANS_BADGE, false);
    }

    public void setShowFansBadge(boolean show) {
        putBoolean(KEY_FANS_BADGE, show);
    }

    public boolean isShowOrderBadge() {
        return getBoolean(KEY_ORDER_BADGE, false);
    }

    public void setShowOrderBadge(boolean show) {
        putBoolean(KEY_ORDER_BADGE, show);
    }

    public boolean isShowBuyCourseBadgeView() {
        return getBoolean(KEY_BUY_COURSE_BADGE, false);
    }

    public void setShowBuyCourseBadgeView(boolean show) {
        putBoolean(KEY_BUY_COURSE_BADGE, show);
    }

    public boolean isShowVoucherBadgeView() {
        return getBoolean(KEY_VOUCHER_BADGE, false);
    }

    public void setShowVoucherBadgeView(boolean show) {
        putBoolean(KEY_VOUCHER_BADGE, show);
    }

    public boolean isShowCardBadgeView() {
        return getBoolean(KEY_CARD_BADGE, false);
    }

    public void setShowCardBadgeView(boolean show) {
        putBoolean(KEY_CARD_BADGE, show);
    }

    /** A course waits for the user's rating. */
    public void setShowGrade(boolean show) {
        // This flag has no getter of its own and is read only inside isShowMeBadge.
        putBoolean(KEY_GRADE, show);
    }

    public boolean isShowSettingBadge() {
        return getBoolean(KEY_SETTING_BADGE, false);
    }

    /** The "me" tab badge: any of the user-centre badges, or a course waiting for a rating. */
    public boolean isShowMeBadge() {
        // The check stops at the first true flag. With nothing stored, every flag defaults to
        // false and the badge stays hidden.
        return isShowSettingBadge() || isShowFansBadge() || isShowMessageBadge() || isShowOrderBadge()
                || isShowBuyCourseBadgeView() || isShowVoucherBadgeView() || isShowCardBadgeView()
                || getBoolean(KEY_GRADE, false);
    }
}
