/*
 * Covers three screens: the masters tab of MainActivity, the top-ten list on MoreStudyActivity,
 * and CourseListFragment hosted on its own. A category is picked by tapping right_text_view,
 * taking the application's latest popup window and clicking an item of its list by position.
 * Follows are checked in the shared store. A StoreState snapshot taken per test instance puts them
 * back afterwards.
 */
package com.jalteVik.HiMaster.social;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.LoginMainActivity;
import com.jalteVik.HiMaster.UI.activity.MoreStudyActivity;
import com.jalteVik.HiMaster.UI.fragment.CourseListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The masters tab: the list, the category filter, following a master from a row. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MastersTabTest {
    /**
     * Taken when the test instance is built, before the test changes any follows.
     */
    private final StoreState saved = new StoreState();

    @After
    public void restore() {
        saved.restore();
    }

    @Test
    public void filterByCategoryThenFollowTheMaster() {
        Users.student();
        // Opens the main screen with isNotification false; clicking child 1 of the tab widget then
        // switches to the masters tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isNotification", false)).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        // A 1000 ms pass rather than 0, so delayed posts also run before the list text is read.
        Screens.pass(1000);
        String shown = Screens.text(main);
        assertTrue(shown, shown.contains("王老师") && shown.contains("李大师"));

        main.findViewById(R.id.right_text_view).performClick();
        ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_search_listview);
        // After picking position 1, only 李大师 may remain in the list.
        categories.performItemClick(null, 1, 0);           // 美食
        Screens.pass(1000);
        shown = Screens.text(main);
        assertTrue(shown, shown.contains("李大师"));
        assertFalse(shown, shown.contains("王老师"));

        // With one master left, row 0 is 李大师. Its check_focus tap must add key 3 to the follows of
        // users.get(0), the first stored user.
        ListView masters = (ListView) main.findViewById(R.id.fragment_master_listview);
        ((CheckBox) masters.getChildAt(0).findViewById(R.id.check_focus)).performClick();
        Screens.pass(0);
        assertTrue(ApiServer.store().users.get(0).follows.containsKey(3));
    }

    @Test
    public void followingFromTheTopTenListAsksForALoginFirst() {
        // This test logs no one in; cid 1 selects the list, and after the pass 小明 is in row 0.
        MoreStudyActivity screen = Robolectric.buildActivity(MoreStudyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreStudyActivity.class).putExtra("cid", "1")).setup().get();
        Screens.pass(500);
        assertTrue(Screens.text(screen).contains("小明"));
        CheckBox follow = (CheckBox) ((ListView) screen.findViewById(R.id.news_center_listView)).getChildAt(0)
                .findViewById(R.id.check_master_focus);
        follow.performClick();
        Screens.pass(0);
        // Without a login, the follow tap leaves the box unchecked and asks for LoginMainActivity.
        // The loop then checks that no user's follows changed.
        assertFalse(follow.isChecked());
        assertEquals(LoginMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        for (Store.User u : ApiServer.store().users) assertEquals(saved.follows(u), u.follows);
    }

    @Test
    public void courseListFragmentFiltersByCategory() {
        Screens.pass(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously; the 1000 ms pass then lets its loading,
        // delayed posts included, finish.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseListFragment()).commitNow();
        Screens.pass(1000);
        String shown = Screens.text(host);
        assertTrue(shown, shown.contains("手冲咖啡体验"));

        host.findViewById(R.id.right_text_view).performClick();
        ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_search_listview);
        // After picking position 0, 少儿钢琴启蒙 stays and 手冲咖啡体验 must be gone.
        categories.performItemClick(null, 0, 0);           // 音乐
        Screens.pass(1000);
        shown = Screens.text(host);
        assertTrue(shown, shown.contains("少儿钢琴启蒙"));
        assertFalse(shown, shown.contains("手冲咖啡体验"));
    }
}
