/*
 * Checks following from the fans and follows lists reached from OtherUserCenterActivity, both on
 * screen and in the follows maps of the shared store. Each test instance takes a StoreState
 * snapshot when it is built and puts it back afterwards, so follows made here do not leak into
 * other tests. The self-follow test also compares every user's follows with that snapshot.
 */
package com.jalteVik.HiMaster.social;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.FansAndFocusListActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's fans and follows lists, following from a row. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FollowListsTest {
    /**
     * JUnit builds a new instance for each test, so this holds the follows exactly as they were
     * before the test.
     */
    private final StoreState saved = new StoreState();

    @After
    public void restore() {
        saved.restore();
    }

    /** Opens the fans list of the master 王老师 from his page, as a user does; rows newest first. */
    private static Activity fansOfWang() {
        // User 2's page is opened; the fans_layout tap asks for the list screen, which
        // Screens.next then starts.
        OtherUserCenterActivity page = UserPageTest.open("2");
        page.findViewById(R.id.fans_layout).performClick();
        Activity fans = Screens.next(page);
        Screens.pass(0);
        assertTrue(fans instanceof FansAndFocusListActivity);
        return fans;
    }

    private static CheckBox followBox(Activity list, String nickName) {
        // getChildAt only reaches rows the ListView has laid out, so a row that was never created
        // is reported as not listed.
        ListView rows = (ListView) list.findViewById(R.id.fans_listview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.search_user_name)).getText().toString().equals(nickName)) {
                return (CheckBox) rows.getChildAt(i).findViewById(R.id.check_master_focus);
            }
        }
        throw new AssertionError(nickName + " not listed");
    }

    @Test
    public void followAFanOfAMasterFromHisFansList() {
        // Logs in with a phone and password given inline. The check below expects uid 1 among the
        // follows of users.get(3), the fourth stored user.
        Users.login("13800000004", "student456");
        Activity fans = fansOfWang();
        String shown = Screens.text(fans);
        assertTrue(shown, shown.contains("粉丝") && shown.contains("小明") && shown.contains("李大师"));

        followBox(fans, "小明").performClick();
        Screens.pass(0);
        assertTrue(ApiServer.store().users.get(3).follows.containsKey(1));
    }

    @Test
    public void theFollowsList() {
        // User 3's follows list is opened from show_focus_layout and must name 王老师.
        OtherUserCenterActivity page = UserPageTest.open("3");
        page.findViewById(R.id.show_focus_layout).performClick();
        Activity follows = Screens.next(page);
        Screens.pass(0);
        String shown = Screens.text(follows);
        assertTrue(shown, shown.contains("关注") && shown.contains("王老师"));
    }

    @Test
    public void noOneCanFollowThemselves() {
        Users.student();
        Activity fans = fansOfWang();
        // The student's own row appears among 王老师's fans. Tapping its box must give the
        // self-follow toast, leave the box unclickable and change no user's follows.
        CheckBox own = followBox(fans, "小明");
        own.performClick();
        Screens.pass(0);
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
        assertFalse(own.isClickable());
        for (Store.User u : ApiServer.store().users) assertEquals(saved.follows(u), u.follows);
    }
}
