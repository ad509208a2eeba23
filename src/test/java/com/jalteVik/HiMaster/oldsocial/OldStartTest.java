/*
 * Starts the app from `Splash` under different saved states and follows where it lands: welcome
 * pages, auto-login to the home tabs, interest selection, or the login screen. Each test first
 * writes the state it needs into `SharedPreUtil` before building `Splash`. It then uses
 * `OldUsers.next` with a delay to get the screen started after the splash. `newProcess` clears the
 * static interest list so that each test behaves like a fresh process. `fresh` is set only by the
 * interest test, and `dropUser` passes it to `OldUsers.drop` after every test.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.SelectHobby;
import com.jalteVik.HiMaster.act.Splash;
import com.jalteVik.HiMaster.act.Welcome;
import com.jalteVik.HiMaster.ui.LoginMainActivity;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old start: splash, welcome pages, auto-login, interests on a first login, the home tabs and side menu. */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldStartTest {
    private Store.User fresh;

    @Before
    public void newProcess() {
        // `HOBBY_CID` is static and would otherwise keep interests chosen in an earlier test in
        // the same JVM.
        MasterApp.HOBBY_CID.clear();
    }

    @After
    public void dropUser() {
        OldUsers.drop(fresh);
    }

    @Test
    public void firstRunShowsTheWelcomePagesThenTheLogin() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Activity welcome = OldUsers.next(splash, 1000);
        assertTrue(welcome instanceof Welcome);
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.img_viewpagwe);
        assertEquals(6, pages.getAdapter().getCount());

        // Jumps to the last of the six pages without animation; the pass gives the pager time to
        // settle.
        pages.setCurrentItem(5, false);
        Screens.pass(100);
        // Clicks every page child that has a click listener; on the last page this should lead on
        // to the login screen.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        assertTrue(OldUsers.next(welcome, 0) instanceof LoginMainActivity);
        // Once the pages have been seen, the install flag is expected to read false.
        assertFalse("the welcome pages are seen", SharedPreUtil.getInstallInfo(welcome));
    }

    @Test
    public void savedLoginOpensTheHomeTabsAndTheSideMenu() {
        // Saving the install info skips the welcome pages, and the saved phone and password make
        // the splash log in on its own.
        SharedPreUtil.saveInstallInfo(RuntimeEnvironment.getApplication());
        SharedPreUtil.savePhone(RuntimeEnvironment.getApplication(), OldUsers.STUDENT);
        SharedPreUtil.savePassword(RuntimeEnvironment.getApplication(), "student123");
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Activity main = OldUsers.next(splash, 1000);
        assertTrue(main instanceof MainActivity);
        assertEquals("1", OldUsers.uid());
        OldUsers.shows(main, "周末弹唱小聚");

        View bar = main.findViewById(R.id.navigate_layout);
        bar.findViewById(R.id.tab_rb_b).performClick();
        OldUsers.shows(main, "活动");
        main.findViewById(R.id.slidemenu).performClick();
        // `menu` is a static field on `MainActivity`, so the test reads the side menu's state from
        // it.
        assertTrue(MainActivity.menu.isMenuShowing());
        OldUsers.shows(main, "地区");

        // Closes the side menu again before tapping the remaining tabs.
        MainActivity.menu.toggle();
        bar.findViewById(R.id.tab_rb_d).performClick();
        OldUsers.shows(main, "热门达人");
        bar.findViewById(R.id.tab_rb_e).performClick();
        OldUsers.shows(main, "爱学习的上班族");
    }

    @Test
    public void firstLoginWithoutInterestsAsksForThemThenOpensHome() {
        // Created with no interests, so the first login is expected to go to `SelectHobby` instead
        // of home.
        fresh = OldUsers.add(7101, "13900071001", "新学员");
        SharedPreUtil.saveInstallInfo(RuntimeEnvironment.getApplication());
        SharedPreUtil.savePhone(RuntimeEnvironment.getApplication(), fresh.mobile);
        SharedPreUtil.savePassword(RuntimeEnvironment.getApplication(), OldUsers.PASSWORD);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Activity hobby = OldUsers.next(splash, 1000);
        assertTrue(hobby instanceof SelectHobby);

        GridView grid = (GridView) hobby.findViewById(R.id.gridview);
        // More than two children are needed because the test taps the grid items at index 0 and 2.
        com.jalteVik.HiMaster.Await.until(() -> grid.getAdapter() != null && grid.getChildCount() > 2, "interest grid");
        grid.getChildAt(0).findViewById(R.id.item_img_img).performClick();
        grid.getChildAt(2).findViewById(R.id.item_img_img).performClick();
        // The finish button's label counts the selected interests, here 2.
        OldUsers.shows(hobby, "完成(2)");
        hobby.findViewById(R.id.top_right_button).performClick();
        assertTrue(OldUsers.next(hobby, 0) instanceof MainActivity);
        // The picks at grid index 0 and 2 are expected to be saved as interest ids "1" and "3".
        assertEquals(Arrays.asList("1", "3"), fresh.hobbies);
    }

    @Test
    public void wrongSavedPasswordFallsBackToTheLogin() {
        SharedPreUtil.saveInstallInfo(RuntimeEnvironment.getApplication());
        SharedPreUtil.savePhone(RuntimeEnvironment.getApplication(), OldUsers.STUDENT);
        SharedPreUtil.savePassword(RuntimeEnvironment.getApplication(), "wrong-pass");
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(OldUsers.next(splash, 1000) instanceof LoginMainActivity);
        // A failed automatic login leaves no saved uid, so it reads as an empty string.
        assertEquals("", OldUsers.uid());
    }

    @Test
    public void failedThirdPartyAuthorizationFallsBackToTheLogin() {
        // The saved login way is QQ, but no QQ account is available, so authorization fails.
        SharedPreUtil.saveLoginWay(RuntimeEnvironment.getApplication(), "QQ"); // no QQ account signed in
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(OldUsers.next(splash, 1000) instanceof LoginMainActivity);
        assertTrue(splash.isFinishing());
    }
}
