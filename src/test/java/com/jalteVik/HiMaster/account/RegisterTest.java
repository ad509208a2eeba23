/*
 * Registers a new phone number from CheckPhoneNumberActivity through RegisterActivity, which opens
 * the agreement page in a WebView. It requests an SMS code, is refused with a different code, and
 * succeeds with the issued one. The test then clears GsonRequest's static sessionCookie through
 * reflection and calls autoLogin. The nickname shown on the "me" tab must then be the new user's.
 * user(phone) looks a user up in the stub store and returns null if none exists.
 */
package com.jalteVik.HiMaster.account;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.CheckPhoneNumberActivity;
import com.jalteVik.HiMaster.UI.activity.RegisterActivity;
import com.jalteVik.HiMaster.UI.activity.WebViewActivity;
import com.jalteVik.HiMaster.http.GsonRequest;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new phone number is sent on to registration, which takes the SMS code the server issued; a later start logs the new user in. */
@RunWith(AppRunner.class)
public class RegisterTest {
    /**
     * Must not belong to any seed user, because assertNull(user(PHONE)) after the wrong code
     * relies on that.
     */
    private static final String PHONE = "13987650001";

    @Test
    public void registerWithTheSmsCode() throws Exception {
        CheckPhoneNumberActivity check = Robolectric.buildActivity(CheckPhoneNumberActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.input_phone_number)).setText(PHONE);
        check.findViewById(R.id.t_next).performClick();
        Screens.pass(0);
        Activity register = Screens.next(check);
        assertTrue(register instanceof RegisterActivity);
        // The agreement link must load the "agreement" URL from the store's client map.
        register.findViewById(R.id.master_protocol).performClick();
        Activity protocol = Screens.next(register);
        assertTrue(protocol instanceof WebViewActivity);
        assertEquals(ApiServer.store().client.get("agreement"),
                shadowOf((WebView) protocol.findViewById(R.id.my_web)).getLastLoadedUrl());

        ((EditText) register.findViewById(R.id.input_nikename)).setText("新学员");
        // Requests the SMS code, which the server then records for this phone.
        register.findViewById(R.id.gain_again).performClick();
        Screens.pass(0);
        String code = ApiServer.lastSmsCode(PHONE);
        assertNotNull(code);
        ((EditText) register.findViewById(R.id.input_pwd)).setText("newuser1");
        ((EditText) register.findViewById(R.id.input_pwd_again)).setText("newuser1");
        // The agreement box stays unchecked here, and registration below still goes through
        // without ticking it.
        assertFalse("unchecked shows as agreed", ((CheckBox) register.findViewById(R.id.choose_agree)).isChecked());

        ((EditText) register.findViewById(R.id.verification_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The code entered above always differs from the issued one: "111111" if the issued code
        // is "000000", otherwise "000000".
        register.findViewById(R.id.t_register).performClick();
        Screens.pass(0);
        assertFalse("a wrong code is refused", SharedPreferencesUtil.getInstance().isLogin());
        // A refused code must not create any user with this phone.
        assertNull(user(PHONE));

        ((EditText) register.findViewById(R.id.verification_code)).setText(code);
        register.findViewById(R.id.t_register).performClick();
        Screens.pass(0);
        assertTrue(SharedPreferencesUtil.getInstance().isLogin());
        assertTrue(register.isFinishing() && check.isFinishing());
        Store.User user = user(PHONE);
        assertEquals("新学员", user.nickName);
        assertEquals(AppUtil.getMD5("newuser1"), user.pwd);
        // The saved user id must be the uid the store gave the new user.
        assertEquals("" + user.uid, SharedPreferencesUtil.getInstance().getUserId());

        // a later start holds no session: the saved login opens one by itself
        Field cookie = GsonRequest.class.getDeclaredField("sessionCookie");
        // setAccessible lets reflection write the field whatever its declared access; the null
        // target in set() works because the field is static.
        cookie.setAccessible(true);
        cookie.set(null, null);
        ((MasterApplication) RuntimeEnvironment.getApplication()).autoLogin();
        // After autoLogin, the "me" tab can only show the new nickname if the saved login opened a
        // new session.
        Screens.pass(0);
        assertEquals("新学员", ((TextView) MyCentreTest.meTab().findViewById(R.id.nikename)).getText().toString());
    }

    /**
     * Returns null when no user has the phone, unlike LoginTest.user, which throws; the assertNull
     * above depends on that.
     */
    static Store.User user(String phone) {
        for (Store.User u : ApiServer.store().users) {
            if (phone.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }
}
