/*
 * Checks choosing and editing interests on ModifyHobby, reached from the profile tab, and on the
 * interests tab of HobbyAndAddFriend. Each test seeds a user with interest ids, opens the screen
 * and waits until the grid holds at least five interests. It then taps one and checks me.hobbies
 * in the store, MasterApp.HOBBY_CID or a toast. In these tests, tapping an interest the user lacks
 * adds it and tapping one the user has drops it, unless it is the last one.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.HobbyAndAddFriend;
import com.jalteVik.HiMaster.act.ModifyHobby;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing and editing interests (ModifyHobby from my profile, the interests tab of HobbyAndAddFriend). */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldInterestsTest {
    private Store.User me;

    @Before
    public void newProcess() {
        // Clears the static interest list left by earlier tests. The last test checks its size
        // directly.
        MasterApp.HOBBY_CID.clear();
    }

    @After
    public void dropUser() {
        OldUsers.drop(me);
    }

    @Test
    public void addAnInterestFromMyProfile() {
        // Seeds the user with interests "1" and "2".
        me = OldUsers.add(7301, "13900073001", "兴趣多", "1", "2");
        OldUsers.login(me);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab_rb_e inside navigate_layout opens the profile tab, which shows the user's nickname
        // and the category_layout entry to ModifyHobby.
        main.findViewById(R.id.navigate_layout).findViewById(R.id.tab_rb_e).performClick();
        OldUsers.shows(main, "兴趣多");
        main.findViewById(R.id.category_layout).performClick();
        Activity modify = Screens.next(main);
        assertTrue(modify instanceof ModifyHobby);

        GridView grid = grid(modify);
        OldUsers.shows(modify, "旅行");
        // Grid positions 0 to 2 are expected to be interests 1 to 3, since tapping position 2
        // turns hobbies [1, 2] into [1, 2, 3].
        assertEquals(Arrays.asList("音乐", "美食", "运动"), Arrays.asList(name(grid, 0), name(grid, 1), name(grid, 2)));
        tap(grid, 2);
        // ModifyHobby reports a successful save by setting result code 1.
        Await.until(() -> shadowOf(modify).getResultCode() == 1, "interests saved");
        assertEquals(Arrays.asList("1", "2", "3"), me.hobbies);
    }

    @Test
    public void theLastInterestCannotBeDropped() {
        me = OldUsers.add(7302, "13900073002", "只爱旅行", "5");
        OldUsers.login(me);
        Activity modify = Robolectric.buildActivity(ModifyHobby.class).setup().get();
        GridView grid = grid(modify);
        OldUsers.shows(modify, "音乐");
        // The only chosen interest, "5", is expected at position 0.
        assertEquals("旅行", name(grid, 0));
        tap(grid, 0);
        // Expects the refusal toast for dropping the last interest. Screens.pass(200) then leaves
        // time for any save to arrive before the store is checked.
        OldUsers.toast("至少得关注一个");
        Screens.pass(200);
        assertEquals(Collections.singletonList("5"), me.hobbies);
    }

    @Test
    public void dropAnInterestOnTheHomeAddScreen() {
        me = OldUsers.add(7303, "13900073003", "换兴趣", "1", "4");
        OldUsers.login(me);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigate_add).performClick();
        Activity both = Screens.next(main);
        assertTrue(both instanceof HobbyAndAddFriend);
        GridView grid = grid(both);
        OldUsers.shows(both, "旅行");
        // Position 1 is interest 4. Tapping it drops it, leaving "1" both in HOBBY_CID and in the
        // store.
        assertEquals("艺术", name(grid, 1));
        tap(grid, 1);
        Await.until(() -> MasterApp.HOBBY_CID.size() == 1, "interest dropped");
        assertEquals(Collections.singletonList("1"), MasterApp.HOBBY_CID);
        assertEquals(Collections.singletonList("1"), me.hobbies);
    }

    private static GridView grid(Activity screen) {
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        // Interests load asynchronously, so the helper waits for the adapter and at least five
        // cells before any test reads names or taps.
        Await.until(() -> grid.getAdapter() != null && grid.getChildCount() >= 5, "interests");
        return grid;
    }

    private static String name(GridView grid, int position) {
        return ((android.widget.TextView) grid.getChildAt(position).findViewById(R.id.item_text_hobbyname)).getText().toString();
    }

    private static void tap(GridView grid, int position) {
        View row = grid.getChildAt(position);
        // Passes the position and the adapter's id for it, as a real tap would deliver them to the
        // item listener. The child index equals the position only while the grid is not scrolled.
        grid.performItemClick(row, position, grid.getItemIdAtPosition(position));
    }
}
