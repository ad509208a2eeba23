/*
 * Resets a forgotten password through FindPwdActivity with the SMS code, and changes a password
 * through ModifyPasswordActivity. Both are done for one seed user, and the stored MD5 hash is read
 * back from the stub store through RegisterTest.user. The issued code is fetched from the server
 * with ApiServer.lastSmsCode after the code is requested. The tests overwrite the user's hash, so
 * restorePassword writes AppUtil.getMD5(PASSWORD) back under the store lock after each test.
 * ProfileTest logs in with the same phone and password, so it relies on that restore.
 */
package com.jalteVik.HiMaster.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.FindPwdActivity;
import com.jalteVik.HiMaster.UI.activity.LoginActivity;
import com.jalteVik.HiMaster.UI.activity.ModifyPasswordActivity;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A forgotten password reset with an SMS code, and a password changed by its owner (seed user 小红, restored after). */
@RunWith(AppRunner.class)
public class PasswordTest {
    /**
     * PHONE and PASSWORD must be the seed user's real login, because restorePassword writes
     * PASSWORD back as the stored hash.
     */
    private static final String PHONE = "13800000004";
    private static final String PASSWORD = "student456";

    @After
    public void restorePassword() {
        synchronized (ApiServer.store()) {
            // The store keeps MD5 hashes, so the restored value is hashed the same way the
            // assertions compare it.
            RegisterTest.user(PHONE).pwd = AppUtil.getMD5(PASSWORD);
        }
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // Passes the "mobile" extra that the password screen expects for the phone being logged
        // in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("mobile", PHONE))
                .setup().get();
        login.findViewById(R.id.forget_pwd).performClick();
        Activity find = Screens.next(login);
        assertTrue(find instanceof FindPwdActivity);
        find.findViewById(R.id.gain_captcha).performClick();
        Screens.pass(0);
        // The code the server issued for this phone after gain_captcha was tapped; null would mean
        // no SMS was recorded.
        String code = ApiServer.lastSmsCode(PHONE);
        assertNotNull(code);
        ((EditText) find.findViewById(R.id.input_verification_code)).setText(code + "0");
        ((EditText) find.findViewById(R.id.input_new_pwd)).setText("reset4567");
        ((EditText) find.findViewById(R.id.confirmation_new_pwd)).setText("reset4567");
        // The code entered above is the issued code with "0" appended, so it can never match and
        // must be refused.
        find.findViewById(R.id.t_sure).performClick();
        Screens.pass(0);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Both conditions are in one assertion, so a wrong code must leave the user logged out and
        // the reset screen open.
        assertFalse("a wrong code neither logs in nor closes", SharedPreferencesUtil.getInstance().isLogin() || find.isFinishing());

        ((EditText) find.findViewById(R.id.input_verification_code)).setText(code);
        find.findViewById(R.id.t_sure).performClick();
        Screens.pass(0);
        // The new hash is checked in the store, and Users.login with the new password must return
        // uid "4".
        assertEquals(AppUtil.getMD5("reset4567"), RegisterTest.user(PHONE).pwd);
        assertTrue(SharedPreferencesUtil.getInstance().isLogin());
        assertTrue(find.isFinishing() && login.isFinishing());
        assertEquals("4", Users.login(PHONE, "reset4567"));
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOne() {
        // Changing the password needs a session, so the user logs in first with the current
        // password.
        Users.login(PHONE, PASSWORD);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.oldpassword)).setText("not-mine1");
        ((EditText) modify.findViewById(R.id.first_password)).setText("changed456");
        ((EditText) modify.findViewById(R.id.second_password)).setText("changed456");
        modify.findViewById(R.id.reset_sure).performClick();
        Screens.pass(0);
        // A wrong old password shows the error string and leaves the stored hash unchanged.
        assertEquals(modify.getString(R.string.input_original_pwd_error), ShadowToast.getTextOfLatestToast());
        assertEquals(AppUtil.getMD5(PASSWORD), RegisterTest.user(PHONE).pwd);

        ((EditText) modify.findViewById(R.id.oldpassword)).setText(PASSWORD);
        modify.findViewById(R.id.reset_sure).performClick();
        Screens.pass(0);
        assertEquals(AppUtil.getMD5("changed456"), RegisterTest.user(PHONE).pwd);
        // After a successful change the screen finishes and opens LoginActivity, where the new
        // password logs in as uid "4".
        assertTrue(modify.isFinishing());
        Activity login = Screens.next(modify);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.input_phone_pwd)).setText("changed456");
        login.findViewById(R.id.t_center).performClick();
        Screens.pass(0);
        assertTrue(SharedPreferencesUtil.getInstance().isLogin());
        assertEquals("4", SharedPreferencesUtil.getInstance().getUserId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aPasswordOfSixCharactersIsAccepted() {
        Users.login(PHONE, PASSWORD);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.oldpassword)).setText(PASSWORD);
        ((EditText) modify.findViewById(R.id.first_password)).setText("abc123");
        ((EditText) modify.findViewById(R.id.second_password)).setText("abc123");
        modify.findViewById(R.id.reset_sure).performClick();
        Screens.pass(0);
        // "abc123" is six characters long, and the hash saved must be that of exactly this
        // password.
        assertEquals(AppUtil.getMD5("abc123"), RegisterTest.user(PHONE).pwd);
    }
}
