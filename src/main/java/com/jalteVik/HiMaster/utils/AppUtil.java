package com.jalteVik.HiMaster.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalteVik.HiMaster.BuildConfig;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.util.AppUtils;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * App-wide helpers of the new screens: version, device id, input checks, the open-activity list,
 * the order QR payload and the tab indicator.
 */
public class AppUtil {
    private static final String DES_KEY = "HiMaster";

    /** Name of the card chosen in the user centre, read by the order screens. */
    public static String cardName;

    public static String GetVersionCode() {
        return "" + BuildConfig.VERSION_CODE;
    }

    public static String getDeviceToken(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMD5(String content) {
        return AppUtils.getMD5(content);
    }

    public static boolean isMobileNO(String mobiles) {
        return AppUtils.isMobileNO(mobiles);
    }

    public static boolean isMobilePwd(String password) {
        return AppUtils.isMobilePwd(password);
    }

    public static void addActivity(Activity activity) {
        BaseApplication.getInstance().addAct(activity);
    }

    public static void finishAll() {
        BaseApplication.getInstance().finishAllAct();
    }

    /**
     * The map as JSON, DES-encrypted (ECB, PKCS5 padding, key "HiMaster") and Base64-encoded
     * without line breaks; null if encryption fails.
     */
    public static String getDESString(Map<String, String> map) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes("UTF-8"))));
            byte[] data = cipher.doFinal(new Gson().toJson(map).getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("AppUtil", e.getMessage(), e);
            return null;
        }
    }

    /** The reverse of getDESString: the map read back from such a string; null if it is not one. */
    public static Map<String, String> getDESMap(String des) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes("UTF-8"))));
            byte[] data = cipher.doFinal(Base64.decode(des, Base64.DEFAULT));
            return new Gson().fromJson(new String(data, "UTF-8"), new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Slides the tab indicator under tab index; every caller sizes the indicator to one tab.
     */
    public static void startAnimation(int index, Activity activity, View tabSlide) {
        tabSlide.animate().translationX(index * tabSlide.getLayoutParams().width).setDuration(300);
    }
}
