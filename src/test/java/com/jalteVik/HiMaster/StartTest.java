/*
 * Checks the app's start flow against the ApiServer store. A first run shows seven welcome pages,
 * leads to MainActivity with three tabs, and caches the client start data. A later run with saved
 * login info logs in as user 1 and offers the version prompt, and declining it still reaches
 * MainActivity. A later run with no version goes straight home. The version is cleared after each
 * test because the store is shared between tests.
 */
package com.jalteVik.HiMaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.utils.FileUtil;
import com.jalteVik.HiMaster.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: welcome pages on a first run, the update prompt and auto-login on a later one, then the home tabs. */
@RunWith(AppRunner.class)
public class StartTest {

    @After
    public void noNewVersion() {
        // A version left in the shared store would make the next start test meet the update
        // prompt.
        ApiServer.store().version = null;
    }

    @Test
    public void firstRunShowsTheWelcomePagesThenTheHomeTabs() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.pass(600);
        ViewPager welcome = (ViewPager) splash.findViewById(R.id.vp_welcom);
        assertTrue(welcome.isShown());
        assertEquals(7, welcome.getAdapter().getCount());

        StartApp.tapLastPage(welcome);
        Screens.pass(1500);
        Activity main = Screens.next(splash);
        assertTrue(main instanceof MainActivity);
        assertEquals(3, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        assertNotNull("the client start is cached", FileUtil.getClientStarting().getData().getCityList());
    }

    @Test
    public void laterRunLogsInAndOffersTheUpdateBeforeHome() {
        MasterApplication app = (MasterApplication) RuntimeEnvironment.getApplication();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Marking first use as done makes this a later run.
        prefs.writeFirstUse();
        prefs.saveLoginInfo(false, "13800000001", "student123", "");
        Map<String, Object> version = new HashMap<>();
        version.put("versionNum", "26");
        version.put("isNeed", 0);
        version.put("versionContent", "新版本");
        version.put("versionUrl", "http://www.app.example/download.apk");
        ApiServer.store().version = version;
        app.autoLogin();
        // Both are called after the login info and the version are stored, so the requests they
        // send carry and receive them.
        app.appStart();
        // pass(0) runs no delayed posts but waits for the login and start replies.
        Screens.pass(0);
        assertTrue(prefs.isLogin());
        // The seed student logs in as user id 1.
        assertEquals("1", prefs.getUserId());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.pass(600);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("新版本", ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Declining the update must still lead home; the 1500 ms pass lets the splash start
        // MainActivity.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.pass(1500);
        assertTrue(Screens.next(splash) instanceof MainActivity);
    }

    @Test
    public void laterRunWithoutNewVersionGoesHome() {
        SharedPreferencesUtil.getInstance().writeFirstUse();
        ((MasterApplication) RuntimeEnvironment.getApplication()).appStart();
        Screens.pass(0);
        // With no version in the store, the cached start data has no version list, so no prompt
        // appears.
        assertNull(FileUtil.getClientStarting().getData().getVersionList());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.pass(1600);
        assertTrue(Screens.next(splash) instanceof MainActivity);
    }
}
