/*
 * Covers the discover tab and the screens that list masters, posts and courses by interest or by a
 * nickname search. Each test seeds and logs in its own user through login(uid), opens a screen,
 * waits for rows loaded from the stub server and clicks follow boxes, avatars, rows or tiles. It
 * then checks either me.follows in the store or the Intent the click started. The helpers list,
 * row and shownGrid find the right view inside lists and grids that fill asynchronously.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.ActivityDetail;
import com.jalteVik.HiMaster.act.InterestActivity;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.act.MasterByCate_AttentionList;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.act.SearchMasterResultActivity;
import com.jalteVik.HiMaster.act.UserCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Discover: popularity by category, hot users, hot posts, an interest's masters, posts and courses, search by nickname. */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldDiscoverTest {
    private Store.User me;

    @After
    public void dropUser() {
        OldUsers.drop(me);
    }

    @Test
    public void popularityListsMastersByCategoryToOpenAndFollow() {
        me = login(7801);
        Activity main = discover();
        // The discover tab's popularity section shows the masters of each category before any
        // category is opened.
        OldUsers.shows(main, "王老师");
        OldUsers.tap(main, "音乐");
        Activity category = Screens.next(main);
        assertTrue(category instanceof MasterByCate_AttentionList);
        // Tapping the music category passes its id, "1", to the category screen as the cid extra.
        assertEquals("1", category.getIntent().getStringExtra("cid"));
        ListView list = list(category);
        OldUsers.shows(category, "王老师");
        // list() waits for more than one child, and child 1 holds the first master row this test
        // expects. Child 0 is not treated as a master row.
        CheckBox follow = (CheckBox) list.getChildAt(1).findViewById(R.id.checkbox);
        follow.performClick();
        // Following is asynchronous, so the test waits until the store records uid 2 among my
        // follows.
        Await.until(() -> me.follows.containsKey(2), "王老师 followed");

        // Tapping the row's avatar, rather than the row itself, opens that master's UserCenter
        // with uid "2".
        list.getChildAt(1).findViewById(R.id.img).performClick();
        Intent profile = OldUsers.started(category);
        assertEquals(UserCenter.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("uid"));
    }

    @Test
    public void hotUsersCanBeFollowedAndHotPostsOpened() {
        me = login(7802);
        Activity main = discover();
        OldUsers.shows(main, "热门达人");
        OldUsers.tap(main, "热门达人");
        OldUsers.shows(main, "李大师");
        // row() climbs from the name to its list row, so the checkbox belongs to that user
        // whatever position the row has.
        CheckBox follow = (CheckBox) row(main, "李大师").findViewById(R.id.checkbox);
        follow.performClick();
        Await.until(() -> me.follows.containsKey(3), "李大师 followed");

        OldUsers.tap(main, "热门作品");
        // shownGrid returns only a GridView that is shown. The wait ends once the hot-posts tab's
        // grid is visible, and a grid in a hidden tab is not picked up.
        Await.until(() -> shownGrid(main.getWindow().getDecorView()) != null, "hot posts tab");
        GridView grid = (GridView) shownGrid(main.getWindow().getDecorView());
        // Waits for at least five tiles before tapping the first one, which is expected to be post
        // 200.
        Await.until(() -> grid.getChildCount() >= 5, "hot posts");
        grid.getChildAt(0).findViewById(R.id.item_img_img).performClick();
        Intent detail = OldUsers.started(main);
        assertEquals(PictureDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("200", detail.getStringExtra("pid"));
    }

    @Test
    public void anInterestShowsItsMastersPostsAndCourses() {
        me = login(7803);
        // Builds the intent InterestActivity reads, with the interest id "1" and its name under
        // the activity's own extra keys.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InterestActivity.class)
                .putExtra(InterestActivity.INTEREST_ID_KEY, "1").putExtra(InterestActivity.INTEREST_NAME_KEY, "音乐");
        Activity interest = Robolectric.buildActivity(InterestActivity.class, open).setup().get();
        OldUsers.shows(interest, "王老师");
        OldUsers.shows(interest, "周末弹唱小聚");
        // A post from another interest must not appear in this interest's posts.
        assertFalse(Screens.text(interest).contains("今天的手冲"));
        OldUsers.tap(interest, "周末弹唱小聚");
        assertEquals("200", OldUsers.started(interest).getStringExtra("pid"));

        // The lesson radio button switches the screen to the interest's courses and events.
        interest.findViewById(R.id.lesson_radioButton).performClick();
        OldUsers.shows(interest, "吉他入门八节课");
        OldUsers.shows(interest, "吉他弹唱分享会");
        OldUsers.tap(interest, "吉他弹唱分享会");
        Intent event = OldUsers.started(interest);
        assertEquals(ActivityDetail.class.getName(), event.getComponent().getClassName());
        // Events open ActivityDetail, with the id under the "activity_id" extra.
        assertEquals("300", event.getStringExtra("activity_id"));
        OldUsers.tap(interest, "吉他入门八节课");
        assertEquals(LessonDetail.class.getName(), OldUsers.started(interest).getComponent().getClassName());

        OldUsers.tap(interest, "王老师");
        assertEquals("2", OldUsers.started(interest).getStringExtra("uid"));
    }

    @Test
    public void searchByNicknameFollowsAndOpensTheUser() {
        me = login(7804);
        // The search text matches the nickname of user 3 but not that of user 2, as the assertion
        // on the next lines checks.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchMasterResultActivity.class)
                .putExtra(SearchMasterResultActivity.SEARCH_TEXT_KEY, "大师");
        Activity result = Robolectric.buildActivity(SearchMasterResultActivity.class, open).setup().get();
        OldUsers.shows(result, "李大师");
        assertFalse(Screens.text(result).contains("王老师"));
        ListView list = list(result);
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        Await.until(() -> me.follows.containsKey(3), "李大师 followed");

        // performItemClick calls the list's item listener with position 1, as a real tap on that
        // row would.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent profile = OldUsers.started(result);
        assertEquals(UserCenter.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("uid"));
    }

    /**
     * Builds the phone from the uid. For example, uid 7801 gives "13900077801" and the nickname
     * "发现7801", so tests with different uids never share an account.
     */
    private static Store.User login(int uid) {
        Store.User u = OldUsers.add(uid, "1390007" + uid, "发现" + uid, "1");
        OldUsers.login(u);
        return u;
    }

    private static Activity discover() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the home screen to the discover tab through the tab_rb_d button inside
        // navigate_layout.
        main.findViewById(R.id.navigate_layout).findViewById(R.id.tab_rb_d).performClick();
        return main;
    }

    private static ListView list(Activity screen) {
        // PullToRefreshListView wraps a plain ListView. The rows are in that inner view, and it
        // waits until more than one child is present.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.xlistview)).getRefreshableView();
        Await.until(() -> list.getChildCount() > 1, "list rows");
        return list;
    }

    /** The list row (direct child of its ListView) showing the text. */
    private static View row(Activity screen, String text) {
        // The text must sit inside a ListView row. If it does not, the climb passes the root, v
        // becomes null and the loop throws.
        View v = OldUsers.find(screen.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * A depth-first search that returns the first GridView that is shown, or null when none is.
     * The wait in hotUsersCanBeFollowedAndHotPostsOpened polls on that null.
     */
    private static View shownGrid(View v) {
        if (v instanceof GridView && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shownGrid(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
