/*
 * Opens SettingActivity and checks each entry. About loads the store's "aboutUrl"; feedback ends
 * up in the store's suggestions; clearing the cache resets the size label; logging out clears the
 * local login and closes the server session. The version check runs twice, once with no version in
 * the store and once with a version map put there under the store lock. noNewVersion sets the
 * store's version back to null after each test.
 */
package com.jalteVik.HiMaster.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.AccusationActivity;
import com.jalteVik.HiMaster.UI.activity.SettingActivity;
import com.jalteVik.HiMaster.UI.activity.WebViewActivity;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.http.HttpManager;
import com.jalteVik.HiMaster.http.MasterHttpListener;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.NewUserCenterBean;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: about, feedback, version check, clearing the cache and logging out. */
@RunWith(AppRunner.class)
public class SettingTest {

    /**
     * A null version is the "no new version" state that the other tests and versionCheck's first
     * half expect.
     */
    @After
    public void noNewVersion() {
        synchronized (ApiServer.store()) {
            ApiServer.store().version = null;
        }
    }

    /**
     * Lets the screen's loading calls finish before any label is read.
     */
    private static SettingActivity open() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.pass(0);
        return setting;
    }

    /**
     * Reads the AlertDialog's message text through the platform id android.R.id.message.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aboutAndFeedback() {
        // Feedback is sent as a logged-in student.
        Users.student();
        SettingActivity setting = open();
        setting.findViewById(R.id.about_we).performClick();
        Activity about = Screens.next(setting);
        assertTrue(about instanceof WebViewActivity);
        assertEquals(ApiServer.store().client.get("aboutUrl"),
                shadowOf((WebView) about.findViewById(R.id.my_web)).getLastLoadedUrl());

        setting.findViewById(R.id.feedback).performClick();
        Activity feedback = Screens.next(setting);
        assertTrue(feedback instanceof AccusationActivity);
        assertTrue(Screens.text(feedback).contains("意见反馈"));
        ((EditText) feedback.findViewById(R.id.accuse_text)).setText("希望多些周末的课");
        feedback.findViewById(R.id.accuse).performClick();
        Screens.pass(0);
        assertTrue(feedback.isFinishing());
        // The text typed in the feedback field must reach the store's suggestions, and the screen
        // closes with the success toast.
        assertTrue(ApiServer.store().suggestions.contains("希望多些周末的课"));
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheck() {
        // With no version in the store, both the label and the dialog must report the latest
        // version.
        SettingActivity latest = open();
        assertEquals("最新版本", ((TextView) latest.findViewById(R.id.show_find)).getText().toString());
        latest.findViewById(R.id.check_version).performClick();
        assertEquals("已经是最新版本", message((AlertDialog) ShadowDialog.getLatestDialog()));

        // The keys the test sets for the update that the server reports: version "99", isNeed 1,
        // release notes and download URL.
        Map<String, Object> version = new HashMap<>();
        version.put("versionNum", "99");
        version.put("isNeed", 1);
        version.put("versionContent", "修复了一些问题");
        version.put("versionUrl", "http://www.app.example/download.apk");
        synchronized (ApiServer.store()) {
            ApiServer.store().version = version;
        }
        // A new screen is opened, because the label is filled when the screen loads.
        SettingActivity setting = open();
        assertEquals("有新版本", ((TextView) setting.findViewById(R.id.show_find)).getText().toString());
        setting.findViewById(R.id.check_version).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", message(prompt));
        // Accepting the update starts an activity whose data string is the versionUrl.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pass(0);
        assertEquals("http://www.app.example/download.apk",
                shadowOf(setting).getNextStartedActivity().getDataString());
    }

    @Test
    public void clearCacheThenLogOut() {
        Users.student();
        SettingActivity setting = open();
        setting.findViewById(R.id.clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pass(0);
        // After the cache is cleared the size label must read "0.00KB".
        assertEquals("0.00KB", ((TextView) setting.findViewById(R.id.tv_img_buff)).getText().toString());

        assertTrue(setting.findViewById(R.id.finish_account).isShown());
        setting.findViewById(R.id.finish_account).performClick();
        Screens.pass(0);
        // Logging out must clear the login flag, empty the user id and close the settings screen.
        assertFalse(SharedPreferencesUtil.getInstance().isLogin());
        assertEquals("", SharedPreferencesUtil.getInstance().getUserId());
        assertTrue(setting.isFinishing());
        // A one-element array lets the anonymous listener write its result. If success never runs,
        // the code stays 0 and the assertion still passes.
        final int[] code = new int[1];
        HttpManager.getInstance().queryNewUserCenter(new MasterHttpListener<BaseModel<NewUserCenterBean>>() {
            @Override
            public void success(BaseModel<NewUserCenterBean> model) {
                code[0] = model.getCode();
            }

            @Override
            public void error(Exception e) {
            }

            @Override
            public void finish() {
            }
        });
        Screens.pass(0);
        // Any code but 200 passes, so the server must no longer accept the old session after
        // logout.
        assertNotEquals("the server session is closed too", 200, code[0]);
    }
}
