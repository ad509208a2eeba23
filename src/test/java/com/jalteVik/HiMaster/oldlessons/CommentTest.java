/*
 * Exercises the comment screens of a course, as a student, and of an event, as its organiser. The
 * tests read seeded comments and replies, post a comment, answer a comment by tapping it and
 * delete their own comment through a popup. Each test opens the detail screen first and reaches
 * the comment screen through its more-comments row. keep snapshots the store's comment, reply and
 * news lists, including the replies of seeded comments 70 and 310, and restore trims everything
 * the tests added. send and tap are the two user actions the tests repeat.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.ActivityDetail;
import com.jalteVik.HiMaster.act.AddCourseOrActivityComment;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.bean.fetch.ActivityCommentsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comments of a course and of an event: read, write, reply, delete one's own. */
public class CommentTest extends OldScreenTest {
    private final Store store = ApiServer.store();
    private List<Store.Comment> comments;
    private List<Store.Reply> courseReplies, eventReplies;
    private List<Store.News> news, oldNews;

    @Before
    public void keep() {
        comments = new ArrayList<>(store.comments);
        // Seed comment 70 on the course and 310 on the event receive the tests' replies, so their
        // reply lists are copied separately; comment fails the setup at once if either id is
        // missing.
        courseReplies = new ArrayList<>(comment(store.comments, 70).replies);
        eventReplies = new ArrayList<>(comment(store.eventComments, 310).replies);
        // Both news lists are copied too, so any notices the tests cause can be trimmed in
        // restore.
        news = new ArrayList<>(store.news);
        oldNews = new ArrayList<>(store.oldNews);
    }

    @After
    public void restore() {
        // retainAll removes what was added but cannot restore deletions; the comment deleted in
        // the course test is the one that test itself posted.
        store.comments.retainAll(comments);
        comment(store.comments, 70).replies.retainAll(courseReplies);
        comment(store.eventComments, 310).replies.retainAll(eventReplies);
        store.news.retainAll(news);
        store.oldNews.retainAll(oldNews);
    }

    @Test
    public void courseCommentWrittenAnsweredAndDeleted() {
        OldUser.student();
        Activity detail = Robolectric.buildActivity(LessonDetail.class, new Intent(RuntimeEnvironment.getApplication(), LessonDetail.class)
                .putExtra("course_id", "1").putExtra("title", "吉他入门八节课").putExtra("uid", "2")).setup().get();
        // The count shows that the detail has loaded, and only then is the more-comments row
        // tapped.
        OldUser.until(() -> Screens.text(detail).contains("共有2人评论"), "the course's comment count");
        detail.findViewById(R.id.rl_more_comments).performClick();
        Activity screen = Screens.next(detail);
        assertTrue(screen instanceof AddCourseOrActivityComment);
        OldUser.until(() -> Screens.text(screen).contains("老师讲得很清楚，第一节课就会弹了"), "comments");
        assertTrue(Screens.text(screen).contains("回复小明:谢谢，继续加油"));

        send(screen, "想问下需要自己带琴吗");
        EditText input = (EditText) screen.findViewById(R.id.et_add_comment);
        // The input being cleared while the text shows in the list is taken as the comment having
        // been posted.
        OldUser.until(() -> input.length() == 0 && Screens.text(screen).contains("想问下需要自己带琴吗"), "my comment");
        // New comments are appended, so the store's last one is this test's; its uid and cid must
        // both be 1.
        Store.Comment mine = store.comments.get(store.comments.size() - 1);
        assertTrue(mine.uid == 1 && mine.cid == 1);

        tap(screen, "谢谢，继续加油"); // 王老师's reply: answer it
        // Tapping someone else's comment turns the input into a reply to that author, as its hint
        // shows.
        assertEquals("回复王老师:", input.getHint().toString());
        send(screen, "好的老师");
        OldUser.until(() -> Screens.text(screen).contains("回复王老师:好的老师"), "my reply");
        // The reply is appended to comment 70's replies; otherUid is the uid of the author being
        // answered.
        Store.Reply reply = comment(store.comments, 70).replies.get(comment(store.comments, 70).replies.size() - 1);
        assertTrue(reply.uid == 1 && reply.otherUid == 2);

        tap(screen, "想问下需要自己带琴吗"); // my own comment: the delete popup
        // Robolectric records the latest popup window shown in the application; tapping one's own
        // comment is expected to open it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.delete_comment).performClick();
        OldUser.until(() -> !Screens.text(screen).contains("想问下需要自己带琴吗"), "deletion");
        // The Store.Comment kept earlier must be gone from the store itself, not only from the
        // screen.
        assertFalse(store.comments.contains(mine));
    }

    @Test
    public void eventCommentAnsweredByTheOrganiser() {
        OldUser.master();
        Activity detail = Robolectric.buildActivity(ActivityDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("activity_id", "300").putExtra("title", "吉他弹唱分享会")).setup().get();
        OldUser.until(() -> Screens.text(detail).contains("已经报名，期待！"), "the event's first comments");
        detail.findViewById(R.id.rl_more_comments).performClick();
        Activity screen = Screens.next(detail);
        OldUser.until(() -> Screens.text(screen).contains("已经报名，期待！"), "event comments");
        tap(screen, "已经报名，期待！");
        send(screen, "欢迎，现场见");
        OldUser.until(() -> Screens.text(screen).contains("回复小明:欢迎，现场见"), "the organiser's reply");
        // Replies to event comments land in comment 310's list; uid 2 answering otherUid 1 is the
        // organiser replying.
        Store.Reply reply = comment(store.eventComments, 310).replies.get(comment(store.eventComments, 310).replies.size() - 1);
        assertTrue(reply.uid == 2 && reply.otherUid == 1);
    }

    /**
     * Fills the shared input and taps send; whether this posts a comment or a reply depends on the
     * row last tapped.
     */
    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_add_comment)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    /** Taps the list row showing this comment (the list counts its pull header as row 0). */
    private static void tap(Activity screen, String content) {
        // The pull-to-refresh wrapper holds a plain ListView, which is what positions and item
        // lookups must use.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.xlistview)).getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            // getItemAtPosition counts the header, so i is the list-wide position; rows whose item
            // is not a comment bean are skipped.
            Object item = list.getItemAtPosition(i);
            if (item instanceof ActivityCommentsBean.Data.MyList && content.equals(((ActivityCommentsBean.Data.MyList) item).content)) {
                // getChildAt takes an index among laid-out rows, so the first visible position is
                // subtracted: the item at position 3 with first visible 0 is child 3. Rows not
                // laid out cannot be tapped this way.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
                return;
            }
        }
        // A missing row fails the test with its text instead of letting the test go on without the
        // tap.
        throw new AssertionError("no row " + content);
    }

    /**
     * Linear search by id; an absent id fails the test immediately with the id named.
     */
    private static Store.Comment comment(List<Store.Comment> list, int id) {
        for (Store.Comment c : list) {
            if (c.id == id) {
                return c;
            }
        }
        throw new AssertionError("no comment " + id);
    }
}
