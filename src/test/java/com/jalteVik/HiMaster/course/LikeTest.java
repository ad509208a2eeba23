/*
 * Likes and unlikes course 4 on its detail screen. It checks the counter, the first stub user's
 * collects map and that user's collection list. A like without a login must open the login screen
 * and leave the count equal to the number of stored users who like the course. After each test,
 * replies are flushed and course 4 is taken out of collects, so a like left by a failed test
 * doesn't carry over.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.LoginMainActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.UserCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Like and unlike a course; the liked courses in my collection. */
@RunWith(AppRunner.class)
public class LikeTest {
    private final Store.User student = ApiServer.store().users.get(0);

    @After
    public void unlike() {
        CourseScreens.settle();
        // Runs even when the test fails after liking; removing a key that is absent leaves the map
        // unchanged.
        student.collects.remove(4);
    }

    @Test
    public void likeShowsInMyCollectionUntilUnliked() {
        Users.student();
        Activity detail = CourseScreens.start(NewCourseDetailActivity.class, "cid", "4");
        TextView likes = (TextView) detail.findViewById(R.id.collectCount);
        String before = likes.getText().toString();
        // The expected count is derived from what the screen shows, e.g. "2" becomes "3", so the
        // seeded count doesn't matter.
        String after = String.valueOf(Integer.parseInt(before) + 1);

        detail.findViewById(R.id.like_layout).performClick();
        Screens.pass(0);
        assertEquals(after, likes.getText().toString());
        assertTrue(student.collects.containsKey(4));

        Activity mine = CourseScreens.start(UserCollectionActivity.class);
        String rows = CourseScreens.rows((ListView) mine.findViewById(R.id.collection_listview));
        // The collection must list both the newly liked yoga course and the guitar course, which
        // is already in the user's collection without being liked in this test.
        assertTrue(rows, rows.contains("免费瑜伽体验课") && rows.contains("吉他入门八节课"));

        detail.findViewById(R.id.like_layout).performClick();
        Screens.pass(0);
        assertEquals(before, likes.getText().toString());
        assertFalse(student.collects.containsKey(4));
    }

    @Test
    public void likeAsksForALoginFirst() {
        Screens.pass(0);
        Activity detail = CourseScreens.start(NewCourseDetailActivity.class, "cid", "4");
        // Counts the stored users who like course 4; without a login the label must still show
        // exactly that number after the tap.
        int likers = ApiServer.store().users.stream().mapToInt(u -> u.collects.containsKey(4) ? 1 : 0).sum();
        detail.findViewById(R.id.like_layout).performClick();
        Screens.pass(0);
        assertTrue(Screens.next(detail) instanceof LoginMainActivity);
        assertEquals(String.valueOf(likers), ((TextView) detail.findViewById(R.id.collectCount)).getText().toString());
    }
}
