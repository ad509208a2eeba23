/*
 * Runs one long scenario on a course's comment list. It opens the list from the detail page, tries
 * to answer the user's own comment, then answers another person's reply. It deletes that reply by
 * tapping it, writes a new comment on CommentPublishActivity, and deletes it with a long press.
 * The test reads and changes the stub store's comments, replies and news directly. Snapshots taken
 * when the test instance is created let restore strip whatever the scenario added, and the static
 * CommentListActivity.isFirst is reset for the next test.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.CommentListActivity;
import com.jalteVik.HiMaster.UI.activity.CommentPublishActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's comments: read them, reply, delete my reply, write one and delete it. */
@RunWith(AppRunner.class)
public class CommentsTest {
    /**
     * JUnit makes a new instance for each test, so these copies are taken fresh before each test
     * runs.
     */
    private final Store db = ApiServer.store();
    private final List<Store.Comment> comments = new ArrayList<>(db.comments);
    private final Store.Comment first = db.comments.get(0);
    private final List<Store.Reply> replies = new ArrayList<>(first.replies);
    private final List<Store.News> news = new ArrayList<>(db.news);

    @After
    public void restore() {
        CourseScreens.settle();
        // retainAll drops entries the test added and keeps the originals in their order.
        db.comments.retainAll(comments);
        first.replies.retainAll(replies);
        db.news.retainAll(news);
        // isFirst is static and would otherwise keep this test's value.
        CommentListActivity.isFirst = false;
    }

    @Test
    public void readReplyDeleteWriteAndDeleteAgain() {
        Users.student();
        Activity detail = CourseScreens.start(NewCourseDetailActivity.class, "cid", "1");
        detail.findViewById(R.id.comment_layout).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        // Built from the intent the detail page started, so the list gets the same extras. The
        // controller is kept so the list can be paused and resumed around the write screen.
        ActivityController<CommentListActivity> controller = Robolectric.buildActivity(CommentListActivity.class, opened).setup();
        CommentListActivity list = controller.get();
        Screens.pass(300);
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.comment_listview);
        String shown = CourseScreens.rows(rows);
        assertTrue(shown, shown.contains("老师讲得很清楚，第一节课就会弹了") && shown.contains("谢谢，继续加油"));

        // my own comment can't be answered by me
        CourseScreens.tapRow(rows, "老师讲得很清楚");
        // The reply box still opens on the user's own comment, but sending is refused.
        enter(list, "我也觉得");
        assertEquals("不能回复自己", ShadowToast.getTextOfLatestToast());

        CourseScreens.tapRow(rows, "谢谢，继续加油");
        // Tapping another person's reply addresses the answer to them, as the hint shows.
        assertEquals("回复王老师 回复 小明", ((EditText) list.findViewById(R.id.input_edit)).getHint().toString());
        enter(list, "好的，下周见");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The answer is appended after the one existing reply, making two.
        assertEquals(2, first.replies.size());
        assertEquals("好的，下周见", first.replies.get(1).content);
        assertTrue(CourseScreens.rows(rows).contains("小明 回复 王老师"));

        View reply = CourseScreens.row(rows, "好的，下周见");
        int at = rows.getPositionForView(reply);
        // Tapping the user's own reply removes it from the list at once; the store only loses it
        // after Screens.pass.
        rows.performItemClick(reply, at, rows.getItemIdAtPosition(at));
        String left = CourseScreens.rows(rows); // before the server answers
        assertTrue(left, left.contains("老师讲得很清楚") && !left.contains("好的，下周见"));
        Screens.pass(300);
        assertEquals("a tap on my reply deletes it", 1, first.replies.size());
        assertFalse(CourseScreens.rows(rows).contains("好的，下周见"));

        list.findViewById(R.id.top_title_right).performClick();
        Activity write = Screens.next(list);
        assertTrue(write instanceof CommentPublishActivity);
        // The list is paused while the write screen is in front and resumed after the comment is
        // stored, and at that point the new comment must show at the top.
        controller.pause();
        ((EditText) write.findViewById(R.id.comment_edit)).setText("第二节课也很精彩");
        write.findViewById(R.id.comment_complete).performClick();
        Screens.pass(0);
        assertTrue(write.isFinishing());
        assertEquals("第二节课也很精彩", db.comments.get(db.comments.size() - 1).content);
        controller.resume();
        Screens.pass(0);
        View mine = CourseScreens.row(rows, "第二节课也很精彩");
        assertEquals("the newest comment is on top", 0, rows.getPositionForView(mine));
        // A long press on a reply must delete no comment, so the count stays one above the start.
        CourseScreens.row(rows, "谢谢，继续加油").performLongClick(); // a reply below it, not a comment
        Screens.pass(0);
        assertEquals(comments.size() + 1, db.comments.size());
        mine = CourseScreens.row(rows, "第二节课也很精彩");

        // A long press on the user's own comment deletes it, bringing the store back to its
        // starting count.
        mine.performLongClick();
        Screens.pass(0);
        assertEquals(comments.size(), db.comments.size());
        assertFalse(CourseScreens.rows(rows).contains("第二节课也很精彩"));
    }

    /** Types into the reply box and presses Enter. */
    private static void enter(Activity list, String words) {
        EditText box = (EditText) list.findViewById(R.id.input_edit);
        // The reply box must be showing before text is typed; only a key-down for Enter is sent.
        assertTrue(list.findViewById(R.id.input_layout).getVisibility() == View.VISIBLE);
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screens.pass(0);
    }
}
