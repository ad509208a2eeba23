/*
 * Drives the account screens under Robolectric against the stub API server: signing in, signing up
 * with an SMS code, resetting a forgotten password and changing it while logged in. Each test
 * builds a screen, types into its fields and clicks, then checks the next screen, the server-side
 * Store.User record and the login info saved on the device. In the SMS flows the order is fixed:
 * click to send the code, wait until the stub store holds a code for that phone, read it back,
 * then type it. Users a test seeds (through keep) or finds after a sign-up (through user) go into
 * `made`, and every one of them is dropped after the test.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.ConfirmIndent;
import com.jalteVik.HiMaster.act.FindPassword;
import com.jalteVik.HiMaster.act.Login;
import com.jalteVik.HiMaster.act.Regist;
import com.jalteVik.HiMaster.act.SelectHobby;
import com.jalteVik.HiMaster.ui.LoginActivity;
import com.jalteVik.HiMaster.ui.LoginMainActivity;
import com.jalteVik.HiMaster.ui.RegistActivity;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, sign up with an SMS code, forgotten and changed password, through the old screens. */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldAccountTest {
    /**
     * Users to drop after the test. JUnit 4 builds a new instance for each test method, so the
     * list starts empty every time.
     */
    private final List<Store.User> made = new ArrayList<>();

    @Before
    public void newProcess() {
        // HOBBY_CID is a static field on MasterApp, so it outlives every activity in the JVM.
        // Clearing it keeps interests chosen in an earlier test from carrying into this one.
        MasterApp.HOBBY_CID.clear();
    }

    @After
    public void dropUsers() {
        // @After runs even when the test failed, so every user already recorded in `made` is still
        // dropped.
        for (Store.User u : made) {
            OldUsers.drop(u);
        }
    }

    @Test
    public void phoneLoginFromTheLoginChoiceOpensHome() {
        // setup() takes the activity through create, start and resume, so its layout exists before
        // findViewById is called.
        Activity choice = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        choice.findViewById(R.id.login).performClick();
        Activity login = Screens.next(choice);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.edit_phone)).setText(OldUsers.STUDENT);
        ((EditText) login.findViewById(R.id.edit_secret)).setText("student123");
        login.findViewById(R.id.login_enter).performClick();
        // The phone and password belong to the seeded student account. Its uid is expected to be
        // "1".
        assertTrue(OldUsers.next(login, 0) instanceof MainActivity);
        // After a successful login, the uid, the nickname and the phone are all saved on the
        // device.
        assertEquals("1", OldUsers.uid());
        assertEquals("小明", SharedPreUtil.getLoginInfo(login, "nikename"));
        assertEquals(OldUsers.STUDENT, SharedPreUtil.getPhone(login));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(OldUsers.STUDENT);
        ((EditText) login.findViewById(R.id.edit_secret)).setText("not-my-password");
        login.findViewById(R.id.login_enter).performClick();
        // Expects the wrong-password toast.
        OldUsers.toast("密码错误");
        // A refused login leaves the button enabled for a retry, saves no uid (the empty string)
        // and starts no activity.
        assertTrue(login.findViewById(R.id.login_enter).isEnabled());
        assertEquals("", OldUsers.uid());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpWithTheSmsCodeThenChooseInterests() {
        Activity choice = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        choice.findViewById(R.id.phone_regist).performClick();
        Activity regist = Screens.next(choice);
        assertTrue(regist instanceof RegistActivity);
        // Each sign-up test uses its own phone number, so user() cannot pick up an account that
        // another test created.
        String phone = "13900072001";
        ((EditText) regist.findViewById(R.id.edit_nikename)).setText("旧版新人");
        ((EditText) regist.findViewById(R.id.edit_phone_number)).setText(phone);
        regist.findViewById(R.id.send_code).performClick();
        // Sending the code is asynchronous. Reading smsCodes before this wait could return null.
        com.jalteVik.HiMaster.Await.until(() -> ApiServer.store().smsCodes.containsKey(phone), "SMS code");
        ((EditText) regist.findViewById(R.id.edit_check_code)).setText(ApiServer.store().smsCodes.get(phone));
        ((EditText) regist.findViewById(R.id.ed_password)).setText("newbie123");
        regist.findViewById(R.id.regist_enter).performClick();

        // A new account goes on to the interest picker rather than to the home screen.
        assertTrue(OldUsers.next(regist, 0) instanceof SelectHobby);
        Store.User u = user(phone);
        assertEquals("旧版新人", u.nickName);
        // The store keeps the MD5 of the typed password, as computed by OldUsers.md5, and not the
        // plain text.
        assertEquals(OldUsers.md5("newbie123"), u.pwd);
        // The uid saved on the device is the new server uid written as text.
        assertEquals(String.valueOf(u.uid), OldUsers.uid());
    }

    @Test
    public void signUpOnTheOldLoginScreenRefusesAWrongCode() {
        // This is the older Login screen, not LoginActivity, and it has its own Regist screen.
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.no_account_button).performClick();
        Activity regist = Screens.next(login);
        assertTrue(regist instanceof Regist);
        String phone = "13900072002";
        ((EditText) regist.findViewById(R.id.regist_username_edit)).setText("旧注册");
        ((EditText) regist.findViewById(R.id.login_userphone_edit)).setText(phone);
        ((EditText) regist.findViewById(R.id.regist_password_edit)).setText("oldreg123");
        ((CheckBox) regist.findViewById(R.id.regist_sex_checkbox)).setChecked(true);
        regist.findViewById(R.id.fetch_code_button).performClick();
        com.jalteVik.HiMaster.Await.until(() -> ApiServer.store().smsCodes.containsKey(phone), "SMS code");
        String code = ApiServer.store().smsCodes.get(phone);

        ((EditText) regist.findViewById(R.id.regist_authcode_edit)).setText(code.equals("000000") ? "111111" : "000000");
        regist.findViewById(R.id.regist_button).performClick();
        OldUsers.toast("验证码不正确");
        // The wrong code must not create an account, so the lookup by phone returns null.
        assertNull(user(phone));

        ((EditText) regist.findViewById(R.id.regist_authcode_edit)).setText(code);
        regist.findViewById(R.id.regist_button).performClick();
        // A successful registration finishes the Regist screen, so the test waits for that instead
        // of for a new activity.
        com.jalteVik.HiMaster.Await.until(regist::isFinishing, "registered");
        // With the sex checkbox ticked, the store records sex 2.
        assertEquals(2, user(phone).sex);
        assertEquals(phone, SharedPreUtil.getPhone(regist));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeThenLogsIn() {
        // Seeds uid 7201 with a known phone and registers it for cleanup in the same step.
        Store.User u = keep(OldUsers.add(7201, "13900072011", "忘记密码", "2"));
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forget_password_button).performClick();
        Activity find = Screens.next(login);
        assertTrue(find instanceof FindPassword);
        ((EditText) find.findViewById(R.id.login_userphone_edit)).setText(u.mobile);
        find.findViewById(R.id.fetch_code_button).performClick();
        com.jalteVik.HiMaster.Await.until(() -> ApiServer.store().smsCodes.containsKey(u.mobile), "SMS code");
        ((EditText) find.findViewById(R.id.regist_authcode_edit)).setText(ApiServer.store().smsCodes.get(u.mobile));
        ((EditText) find.findViewById(R.id.newpassword_edit)).setText("again456");
        find.findViewById(R.id.confirm_button).performClick();
        com.jalteVik.HiMaster.Await.until(find::isFinishing, "password reset");
        // The assertion reads the object that OldUsers.add returned, so the reset must update that
        // same store record.
        assertEquals(OldUsers.md5("again456"), u.pwd);

        ((EditText) login.findViewById(R.id.login_username_edit)).setText(u.mobile);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("again456");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(OldUsers.next(login, 0) instanceof MainActivity);
        assertEquals("7201", OldUsers.uid());
    }

    @Test
    public void changePasswordWhileLoggedIn() {
        Store.User u = keep(OldUsers.add(7202, "13900072012", "改密码", "1"));
        // Logs the user in before the screen is built. ConfirmIndent asks only for the new
        // password, so the change has to apply to the logged-in account.
        OldUsers.login(u);
        Activity change = Robolectric.buildActivity(ConfirmIndent.class).setup().get();
        ((EditText) change.findViewById(R.id.password_edit)).setText("changed789");
        change.findViewById(R.id.confirm_button).performClick();
        com.jalteVik.HiMaster.Await.until(change::isFinishing, "password changed");
        assertEquals(OldUsers.md5("changed789"), u.pwd);
    }

    /**
     * Registers a seeded user for dropping and returns it, so it can wrap OldUsers.add in one
     * expression.
     */
    private Store.User keep(Store.User u) {
        made.add(u);
        return u;
    }

    /**
     * Scans the store's users linearly for the phone and records the match in `made` only once, so
     * no user is dropped twice. It returns null when no user has that phone. phone.equals(...)
     * also tolerates a user whose mobile is null.
     */
    private Store.User user(String phone) {
        for (Store.User u : ApiServer.store().users) {
            if (phone.equals(u.mobile)) {
                if (!made.contains(u)) {
                    made.add(u);
                }
                return u;
            }
        }
        return null;
    }
}
