/*
 * Exercises `PictureDetail` on seeded and newly created posts: likes, following the author,
 * comments, sharing, reports, saving and deleting. Each test logs in its own user with `login`,
 * opens the post with `open`, and checks results both on screen and in the stub server's store
 * through `post`. The fields take a snapshot of the shared report list and of post 204's share
 * count when the instance is built. `restore` then rolls both back and resets the static flags
 * that the screens set. One test points the HTTP proxy at a socket that never answers, to check
 * that the share taps still return quickly.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.Comment;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.act.Report;
import com.jalteVik.HiMaster.act.WebViewActivity;
import com.jalteVik.HiMaster.fragment.Personal_Fragment;
import com.jalteVik.HiMaster.fragmentChild.AttentionFlowFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;


import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A picture post: like, follow its author, comment, share, report, save and delete. */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldPictureTest {
    private Store.User me;
    /**
     * JUnit builds a new instance for every test method, so this is the report count just before
     * each test; `restore` trims the list back to it.
     */
    private int reports = ApiServer.store().reports.size();
    /**
     * Post 204's share count before the test, used both for the expected text and for the
     * rollback.
     */
    private int forwards = post(204).forwards;

    @After
    public void restore() {
        OldUsers.drop(me);
        OldUsers.locked(() -> {
            // Removes at the same index each time because later entries shift down. For example,
            // with `reports` = 3 and a size of 5, index 3 is removed twice.
            while (ApiServer.store().reports.size() > reports) {
                ApiServer.store().reports.remove(reports);
            }
            post(204).forwards = forwards;
        });
        // Drops the WeChat account that the share tests set as a system property, so it does not
        // carry into other tests.
        System.clearProperty("sharesdk.account.Wechat");
        // These static flags are set by the screens during a test and would otherwise still be
        // true when the next test starts.
        PictureDetail.isDelete = false;
        Personal_Fragment.isNeedFresh = false;
        AttentionFlowFragment.isFresh = false;
    }

    @Test
    public void likeAndUnlikeThePostAndFollowItsAuthor() {
        me = login(7601);
        Activity detail = open("204");
        TextView likes = (TextView) detail.findViewById(R.id.like_count_text);
        // Both strings come from the store before the tap. With 5 likes, the text should go from
        // "5" to "6" and back to "5".
        String before = String.valueOf(post(204).likes.size());
        String after = String.valueOf(post(204).likes.size() + 1);
        assertEquals(before, likes.getText().toString());
        detail.findViewById(R.id.favorite_button).performClick();
        Await.until(() -> after.equals(likes.getText().toString()), "liked");
        assertTrue(post(204).likes.containsKey(me.uid));
        detail.findViewById(R.id.favorite_button).performClick();
        Await.until(() -> before.equals(likes.getText().toString()), "unliked");
        assertFalse(post(204).likes.containsKey(me.uid));

        CheckBox follow = (CheckBox) detail.findViewById(R.id.checkbox);
        assertFalse(follow.isChecked());
        follow.performClick();
        // The test expects the author of post 204 to be uid 3, so following adds key 3 to
        // `me.follows`.
        Await.until(() -> me.follows.containsKey(3), "author followed");
        assertTrue(follow.isChecked());
    }

    @Test
    public void commentOnThePostThenDeleteMyComment() {
        me = login(7602);
        Activity detail = open("201");
        detail.findViewById(R.id.comment_button).performClick();
        Activity comments = Screens.next(detail);
        assertTrue(comments instanceof Comment);
        ((EditText) comments.findViewById(R.id.et_add_comment)).setText("釉色真好看");
        comments.findViewById(R.id.btn_send).performClick();
        // Fetches the field again to wait until the send clears it.
        EditText field = (EditText) comments.findViewById(R.id.et_add_comment);
        Await.until(() -> field.length() == 0, "comment sent");
        OldUsers.shows(comments, "釉色真好看");
        // The newest stored comment should be this one, made on post 201 by `me`.
        Store.Comment mine = ApiServer.store().postComments.get(ApiServer.store().postComments.size() - 1);
        assertEquals(201, mine.cid);
        assertEquals(me.uid, mine.uid);
        assertEquals("釉色真好看", mine.content);

        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.xlistview)).getRefreshableView();
        // The likes arrive on their own request; their row shifts the comments down by one.
        Await.until(() -> list.getHeaderViewsCount() == 2, "the likes row");
        // Position 2 is the first row after the two header views, and the test takes it to be the
        // new comment; the click brings up the comment popup.
        list.performItemClick(list.getChildAt(2), 2, 0);
        PopupWindow menu = OldUsers.popup();
        menu.getContentView().findViewById(R.id.delete_comment).performClick();
        Await.until(() -> !ApiServer.store().postComments.contains(mine), "comment deleted");
    }

    @Test
    public void shareCountsAndReportGoesToTheServer() {
        me = login(7603);
        // The share path reads this property as the WeChat account; it is cleared again in
        // `restore`.
        System.setProperty("sharesdk.account.Wechat", "wx7603|分享者|");
        Activity detail = open("204");
        TextView shares = (TextView) detail.findViewById(R.id.share_count_text);
        assertEquals(String.valueOf(forwards), shares.getText().toString());
        detail.findViewById(R.id.share_button).performClick();
        View choices = OldUsers.popup().getContentView();
        OldUsers.tapIn(choices, "微信好友");
        // Only the count text is awaited; the store check after it confirms the server recorded
        // exactly one extra share.
        Await.until(() -> String.valueOf(forwards + 1).equals(shares.getText().toString()), "shared");
        assertEquals(forwards + 1, post(204).forwards);

        // The same popup content view also holds the report choice, so it is reused without
        // opening the menu again.
        OldUsers.tapIn(choices, "举报");
        Activity report = Screens.next(detail);
        assertTrue(report instanceof Report);
        assertEquals("204", report.getIntent().getStringExtra("pid"));
        report.findViewById(R.id.report_btn).performClick();
        // Submitting without a reason must be refused locally, so the server's report list stays
        // at its snapshot size.
        OldUsers.toast("请选择举报内容");
        assertEquals(reports, ApiServer.store().reports.size());

        // The protocol link opens a web page, checked by its text, while the report screen stays
        // open underneath.
        report.findViewById(R.id.report_protocol_text).performClick();
        Activity rules = Screens.next(report);
        assertTrue(rules instanceof WebViewActivity);
        OldUsers.shows(rules, "举报流程");

        CheckBox reason = (CheckBox) report.findViewById(R.id.cb2);
        reason.setChecked(true);
        report.findViewById(R.id.report_btn).performClick();
        OldUsers.toast("举报成功");
        // The server stores a report as "post <pid>: " followed by the checked reason's label, at
        // the first index past the snapshot.
        assertEquals("post 204: " + reason.getText(), ApiServer.store().reports.get(reports));
    }

    @Test
    public void aSlowPictureHostDoesNotHoldTheShareTap() throws IOException {
        me = login(7604);
        System.setProperty("sharesdk.account.Wechat", "wx7604|分享者|");
        Activity detail = open("204");
        TextView shares = (TextView) detail.findViewById(R.id.share_count_text);
        detail.findViewById(R.id.share_button).performClick();
        View choices = OldUsers.popup().getContentView();
        String proxyPort = System.getProperty("http.proxyPort");
        long took;
        // Port 0 lets the system pick a free port; while the socket is open, connections to it get
        // no reply.
        try (ServerSocket silent = new ServerSocket(0)) { // takes the picture request and never answers
            // Points the HTTP proxy at the silent socket, so any picture download made during the
            // taps hangs.
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            long start = System.currentTimeMillis();
            OldUsers.tapIn(choices, "微信好友");
            OldUsers.tapIn(choices, "新浪微博");
            // Times both taps together, so a blocking download in either one would push the total
            // past the limit below.
            took = System.currentTimeMillis() - start;
        } finally {
            // Restored in `finally` so a failed tap does not leave the rest of the run using the
            // dead proxy.
            System.setProperty("http.proxyPort", proxyPort);
        }
        assertTrue("the taps took " + took + " ms", took < 2000);
        // The WeChat share should still add one to the count, while the Weibo share fails because
        // no Weibo account is configured.
        Await.until(() -> ShadowToast.showedToast("分享失败") // no Weibo account here
                && String.valueOf(forwards + 1).equals(shares.getText().toString()), "both shares answered");
    }

    @Test
    public void theAuthorSavesThenDeletesTheirPost() {
        me = login(7604);
        // Creates post 7614 owned by `me`, so the menu offers the delete option.
        OldUsers.post(me, 7614, "我的作品", "4");
        Activity detail = open("7614");

        detail.findViewById(R.id.top_right_button).performClick();
        View menu = OldUsers.popup().getContentView();
        menu.findViewById(R.id.save_picture).performClick();
        OldUsers.toast("图片保存成功");

        detail.findViewById(R.id.top_right_button).performClick();
        menu = OldUsers.popup().getContentView();
        menu.findViewById(R.id.delete_post).performClick();
        // A delete finishes the detail screen, removes the post from the store (so `post` returns
        // null), and sets the static `isDelete` flag.
        Await.until(detail::isFinishing, "post deleted");
        assertNull(post(7614));
        assertTrue(PictureDetail.isDelete);
    }

    @Test
    public void othersCanOnlySaveAPost() {
        me = login(7605);
        Activity detail = open("200");
        detail.findViewById(R.id.top_right_button).performClick();
        View menu = OldUsers.popup().getContentView();
        // On someone else's post the menu has no delete view at all, and the save option appears
        // under a different id.
        assertNull(menu.findViewById(R.id.delete_post));
        assertTrue(menu.findViewById(R.id.save_picture0).isShown());
    }

    private static Store.User login(int uid) {
        // Phone and nickname are built from the uid: 7601 gives "13900077601" and "看图7601".
        Store.User u = OldUsers.add(uid, "1390007" + uid, "看图" + uid, "4");
        OldUsers.login(u);
        return u;
    }

    /** PictureDetail as the feeds open it, once its detail has arrived. */
    private static Activity open(String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetail.class).putExtra("pid", pid);
        Activity detail = Robolectric.buildActivity(PictureDetail.class, intent).setup().get();
        // The title stays empty until the post's detail has arrived from the server, so its text
        // is used as the readiness signal.
        Await.until(() -> ((TextView) detail.findViewById(R.id.top_title)).getText().length() > 0, "post " + pid);
        return detail;
    }

    /**
     * Linear search by id; it returns null when no post matches, which the delete test relies on.
     */
    private static Store.Post post(int id) {
        for (Store.Post p : ApiServer.store().posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }
}
