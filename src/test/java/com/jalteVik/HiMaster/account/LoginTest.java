/*
 * Drives the login screens against the stub API server and checks the login state that
 * SharedPreferencesUtil reports afterwards. The phone test goes from the main login screen to the
 * phone check screen and then to the password screen, where it tries a wrong password and then the
 * right one. The third-party test first taps QQ with no account property set. It then sets the
 * system property "sharesdk.account.<platform>" for each platform in turn and expects a login tied
 * to a stored user whose platform id and nickname match that property. noStandInAccounts clears
 * the properties after every test.
 */
package com.jalteVik.HiMaster.account;

import android.app.Activity;
import android.widget.EditText;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.CheckPhoneNumberActivity;
import com.jalteVik.HiMaster.UI.activity.LoginActivity;
import com.jalteVik.HiMaster.UI.activity.LoginMainActivity;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in from LoginMainActivity with phone and password, or with a WeChat, Weibo or QQ account. */
@RunWith(AppRunner.class)
public class LoginTest {
    /**
     * PLATFORMS[i] and BUTTONS[i] must name the same platform: the loop below sets the property
     * for PLATFORMS[i], taps BUTTONS[i] and reads the id column at the same index.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, SinaWeibo.NAME, QQ.NAME};
    private static final int[] BUTTONS = {R.id.login_style_wx, R.id.login_style_wb, R.id.login_style_qq};

    /**
     * Runs after each test, failed ones included, so a property set in the loop cannot reach other
     * tests in the same JVM.
     */
    @After
    public void noStandInAccounts() {
        for (String name : PLATFORMS) {
            System.clearProperty("sharesdk.account." + name);
        }
    }

    @Test
    public void phoneAndPasswordLogIn() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are clicked.
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        main.findViewById(R.id.choose_login_style).performClick();
        Activity check = Screens.next(main);
        assertTrue(check instanceof CheckPhoneNumberActivity);
        ((EditText) check.findViewById(R.id.input_phone_number)).setText("13800000001");
        check.findViewById(R.id.t_next).performClick();
        // The phone check calls the server, so the password screen is only looked up after
        // Screens.pass(0).
        Screens.pass(0);
        Activity login = Screens.next(check);
        assertTrue(login instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.input_phone_pwd)).setText("wrong-pwd");
        login.findViewById(R.id.t_center).performClick();
        Screens.pass(0);
        // A wrong password must leave the user logged out and the password screen open, so the
        // second attempt can reuse the same activity.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferencesUtil.getInstance().isLogin());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.input_phone_pwd)).setText("student123");
        login.findViewById(R.id.t_center).performClick();
        Screens.pass(0);
        assertTrue(SharedPreferencesUtil.getInstance().isLogin());
        // The phone 13800000001 is expected to log in as uid "1", and success closes all three
        // screens of the chain.
        assertEquals("1", SharedPreferencesUtil.getInstance().getUserId());
        assertTrue(login.isFinishing() && check.isFinishing() && main.isFinishing());
    }

    @Test
    public void thirdPartyLogInNeedsTheService() {
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // No QQ property is set yet, so this tap must neither log in nor close the main screen.
        main.findViewById(R.id.login_style_qq).performClick();
        Screens.pass(0);
        assertFalse("no ShareSDK service here", SharedPreferencesUtil.getInstance().isLogin());
        assertFalse(main.isFinishing());

        for (int i = 0; i < PLATFORMS.length; i++) {
            // For i = 0 the value is "id-7000|" + Wechat.NAME + "用户|...". Its first field is later
            // matched against the platform's id column and its second field against the nickname.
            System.setProperty("sharesdk.account." + PLATFORMS[i], "id-700" + i + "|" + PLATFORMS[i] + "用户|http://img.example/a.png");
            // Drops the previous iteration's login, so isLogin below can only be true through this
            // platform's login.
            SharedPreferencesUtil.getInstance().clearUserInfo();
            // A new main screen is built on each pass, because a successful login finishes the
            // previous one.
            main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
            main.findViewById(BUTTONS[i]).performClick();
            Screens.pass(0);
            assertTrue(PLATFORMS[i], SharedPreferencesUtil.getInstance().isLogin());
            assertTrue(main.isFinishing());
            Store.User user = user(Integer.parseInt(SharedPreferencesUtil.getInstance().getUserId()));
            // The array picks the id column for index i, in the same order as PLATFORMS: weixinId,
            // weiboId, qqId.
            assertEquals("id-700" + i, new String[]{user.weixinId, user.weiboId, user.qqId}[i]);
            assertEquals(PLATFORMS[i] + "用户", user.nickName);
        }
    }

    /**
     * Searches the stub store's users for a uid. It throws instead of returning null, so a missing
     * user fails the test with the uid in the message.
     */
    static Store.User user(int uid) {
        for (Store.User u : ApiServer.store().users) {
            if (u.uid == uid) {
                return u;
            }
        }
        throw new AssertionError("no user " + uid);
    }
}
