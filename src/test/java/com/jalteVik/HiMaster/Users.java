package com.jalteVik.HiMaster;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalteVik.HiMaster.UI.activity.LoginActivity;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs a seed user in through the app's own login screen, for tests that need a logged-in user. */
public final class Users {
    public static final String STUDENT = "13800000001";
    public static final String MASTER = "13800000002";

    private Users() {
    }

    /** Types the password into LoginActivity (as CheckPhoneNumberActivity opens it) and logs in; returns the user id. */
    public static String login(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("mobile", phone);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.input_phone_pwd)).setText(password);
        ((TextView) screen.findViewById(R.id.t_center)).performClick();
        Screens.pass(0);
        if (!SharedPreferencesUtil.getInstance().isLogin()) {
            throw new AssertionError("login refused for " + phone);
        }
        return SharedPreferencesUtil.getInstance().getUserId();
    }

    public static String student() {
        return login(STUDENT, "student123");
    }

    public static String master() {
        return login(MASTER, "master123");
    }
}
