/*
 * Checks the "me" tab of MainActivity after Users logs in a master or a student. The numbers shown
 * are compared with counts taken from the stub store, and each shortcut is checked for the
 * activity it starts and the extras it passes. The master test adds one news entry under the
 * store's lock before the tab loads, and cleanUp removes it. cleanUp also clears the WechatMoments
 * account property that the invite test sets. meTab is shared with RegisterTest.
 */
package com.jalteVik.HiMaster.account;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.CourseManagerActivity;
import com.jalteVik.HiMaster.UI.activity.FansAndFocusListActivity;
import com.jalteVik.HiMaster.UI.activity.MyCreditActivity;
import com.jalteVik.HiMaster.UI.activity.SettingActivity;
import com.jalteVik.HiMaster.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.moments.WechatMoments;
import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab of MainActivity: counts, badges and shortcuts of a master, and inviting friends. */
@RunWith(AppRunner.class)
public class MyCentreTest {
    /**
     * A fixed id, so cleanUp removes exactly the entry the test added. It must not clash with an
     * id already in the store.
     */
    private static final int NEWS_ID = 990001;

    @After
    public void cleanUp() {
        System.clearProperty("sharesdk.account." + WechatMoments.NAME);
        // removeIf drops every news entry with NEWS_ID. If the test failed before adding the
        // entry, cleanup simply removes nothing.
        synchronized (ApiServer.store()) {
            ApiServer.store().news.removeIf(n -> n.id == NEWS_ID);
        }
    }

    /**
     * Selects the tab widget's child at index 2, the third tab, and lets its loading run before
     * the caller reads views.
     */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        Screens.pass(0);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void masterSeesCountsBadgesAndShortcuts() {
        // The returned uid is compared later with the "uid" extra of the fans list intent.
        String uid = Users.master();
        int mpoint, follows, fans = 0, courses = 0;
        // The expected figures are read under the store lock before meTab loads the screen. fans
        // counts the users whose follows map has key 2, and courses counts the courses with uid 2.
        // For example, if users 1 and 4 follow uid 2, the screen must show "2".
        synchronized (ApiServer.store()) {
            Store store = ApiServer.store();
            Store.News news = new Store.News();
            news.id = NEWS_ID;
            news.uid = 2;
            news.type = 5;
            news.otherUid = 4;
            news.num = 1;
            news.title = "新粉丝";
            // This entry is addressed to uid 2, the logged-in master; the badge assertions below
            // depend on it being present before the tab loads.
            store.news.add(news);
            Store.User master = LoginTest.user(2);
            mpoint = master.mpoint;
            follows = master.follows.size();
            for (Store.User u : store.users) fans += u.follows.containsKey(2) ? 1 : 0;
            for (Store.Course c : store.courses) courses += c.uid == 2 ? 1 : 0;
        }
        MainActivity main = meTab();
        assertEquals("王老师", text(main, R.id.nikename));
        assertEquals("" + mpoint, text(main, R.id.M_number));
        assertEquals("" + follows, text(main, R.id.focus_number));
        assertEquals("" + fans, text(main, R.id.fans_number));
        assertEquals("" + courses, text(main, R.id.course_manager_number));
        // A master sees the scan entry and the fans and message badges, but not the card badge.
        assertTrue(main.findViewById(R.id.order_sweep).isShown());
        assertTrue(main.findViewById(R.id.red_fans).isShown());
        assertTrue(main.findViewById(R.id.red_message).isShown());
        assertFalse(main.findViewById(R.id.red_card).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_badge).getVisibility());

        // The help page shows on the first visit and is dismissed by tapping introduce_layout.
        assertTrue("first visit shows the help page", main.findViewById(R.id.help_page).isShown());
        main.findViewById(R.id.introduce_layout).performClick();
        assertFalse(main.findViewById(R.id.help_page).isShown());

        main.findViewById(R.id.show_m_layout).performClick();
        // getNextStartedActivity takes the oldest recorded intent, so each shortcut is clicked and
        // checked in turn against its own intent.
        Intent credit = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreditActivity.class.getName(), credit.getComponent().getClassName());
        assertEquals("" + mpoint, credit.getStringExtra("have_m"));
        main.findViewById(R.id.fans_layout).performClick();
        Intent fansList = shadowOf(main).getNextStartedActivity();
        assertEquals(FansAndFocusListActivity.class.getName(), fansList.getComponent().getClassName());
        assertEquals("0", fansList.getStringExtra("fans"));
        assertEquals(uid, fansList.getStringExtra("uid"));
        main.findViewById(R.id.show_course_manager_layout).performClick();
        assertEquals(CourseManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteFriendsSharesToWechatMoments() {
        Users.student();
        MainActivity main = meTab();
        // A student has no scan entry, unlike the master above.
        assertFalse("a student has no scan", main.findViewById(R.id.order_sweep).isShown());
        main.findViewById(R.id.invite).performClick();
        Screens.pass(0);
        // With no WechatMoments account property the share reports failure; once the property is
        // set, the same tap reports success.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        System.setProperty("sharesdk.account." + WechatMoments.NAME, "wx-1|小明|http://img.example/1.png");
        main.findViewById(R.id.invite).performClick();
        Screens.pass(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
