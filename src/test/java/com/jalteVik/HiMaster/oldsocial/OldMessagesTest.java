/*
 * Drives the private-letter screen and the message centre against the stub API server, then checks
 * both the screens and the server's store. Each test logs in a user it creates and keeps it in
 * `me`, which the `@After` hook removes again. The helpers `letter` and `send` open a
 * `PrivateLetter` thread and post text through its shared input field and send button. The second
 * test needs its steps in order: the master sends, the login is swapped, then the recipient reads.
 * `lastMessage` and `unread` read the store directly so the test can wait on server-side effects.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.Comment;
import com.jalteVik.HiMaster.act.NotifyAndMessage;
import com.jalteVik.HiMaster.act.PrivateLetter;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Private letters and the message centre (letters, comments on my posts, notices). */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldMessagesTest {
    /**
     * The user created by the running test; `dropUser` removes it so later tests and other classes
     * see the store without it.
     */
    private Store.User me;

    @After
    public void dropUser() {
        OldUsers.drop(me);
    }

    @Test
    public void lettersFromAProfileShowInTheOpenThread() {
        me = OldUsers.add(7951, "13900079951", "写信人", "1");
        OldUsers.login(me);
        // The thread is opened with uid "2" and no "id" or "b_uid" extras, the way a profile's
        // letter button opens it.
        Activity letter = letter("2", null, null);
        send(letter, "想报名吉他课");
        OldUsers.toast("发送成功");
        // The store appends messages, so the last entry is the one just sent; uid 2 is expected as
        // the recipient because that is the uid the thread was opened with.
        Store.Message sent = lastMessage();
        assertEquals(me.uid, sent.from);
        assertEquals(2, sent.to);
        assertEquals("想报名吉他课", sent.content);
        OldUsers.shows(letter, "想报名吉他课");
        send(letter, "周六还有空位吗");
        OldUsers.shows(letter, "周六还有空位吗");
    }

    @Test
    public void theMessageCentreListsLettersAndCommentsAndOpensThem() {
        me = OldUsers.add(7952, "13900079952", "收信人", "1");
        OldUsers.post(me, 7962, "我的吉他", "1");

        // The master is logged in to send the letter and the comment, so that `me` has something
        // to receive.
        OldUsers.login(OldUsers.MASTER, "master123");
        send(letter(String.valueOf(me.uid), null, null), "欢迎来上课");
        // Waiting here stops the comment below from racing the letter, and it makes sure the
        // letter's recipient is `me` before anything else happens.
        Await.until(() -> lastMessage().to == me.uid, "letter sent");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Comment.class).putExtra("pid", "7962");
        send(Robolectric.buildActivity(Comment.class, open).setup().get(), "拍得不错");
        // The comment counts as stored once the newest entry in `postComments` belongs to post
        // 7962, the post created for `me` above.
        Await.until(() -> !ApiServer.store().postComments.isEmpty()
                && ApiServer.store().postComments.get(ApiServer.store().postComments.size() - 1).cid == 7962, "comment sent");

        // The master's stored login is cleared first, so the next login starts from an empty
        // session.
        SharedPreUtil.clearLoginUserInfo(RuntimeEnvironment.getApplication());
        OldUsers.login(me);
        // The unread count saved at login is expected to be "2": the one letter plus the one
        // comment sent above.
        assertEquals("2", SharedPreUtil.getLoginInfo(RuntimeEnvironment.getApplication(), "messCount"));
        Activity centre = Robolectric.buildActivity(NotifyAndMessage.class).setup().get();
        OldUsers.shows(centre, "欢迎来上课");
        OldUsers.shows(centre, "拍得不错");
        ListView rows = ((PullToRefreshListView) centre.findViewById(R.id.xlistview)).getRefreshableView();
        // Checks the sender name on the row at child index 1 of the list.
        assertEquals("王老师", ((TextView) rows.getChildAt(1).findViewById(R.id.text_top)).getText().toString());

        OldUsers.tap(centre, "拍得不错");
        // Tapping a comment row starts `Comment` for that post rather than opening it in place, so
        // the test reads the started intent.
        Intent comments = OldUsers.started(centre);
        assertEquals(Comment.class.getName(), comments.getComponent().getClassName());
        assertEquals("7962", comments.getStringExtra("pid"));

        OldUsers.tap(centre, "欢迎来上课");
        // Tapping a letter row opens the thread, keyed by the sender's uid, which the test expects
        // to be "2".
        Activity thread = Screens.next(centre);
        assertTrue(thread instanceof PrivateLetter);
        assertEquals("2", thread.getIntent().getStringExtra("uid"));
        OldUsers.shows(thread, "欢迎来上课");
        // Opening the thread must mark the letter read on the server; `unread` polls the store
        // until the sum for `me` drops to zero.
        Await.until(() -> unread(me) == 0, "the letter read");

        // The second tab holds the notices; viewing it is expected to reset the stored notify
        // count to "0".
        centre.findViewById(R.id.tab_rb_b).performClick();
        OldUsers.shows(centre, "新课上线");
        assertEquals("0", SharedPreUtil.getLoginInfo(centre, "notifyCount"));
    }

    /**
     * Builds and starts `PrivateLetter` with the given extras; null extras are passed as they are.
     * It then calls `Screens.pass(0)` before returning the screen.
     */
    private static Activity letter(String uid, String id, String bUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateLetter.class)
                .putExtra("uid", uid).putExtra("id", id).putExtra("b_uid", bUid);
        Activity letter = Robolectric.buildActivity(PrivateLetter.class, intent).setup().get();
        Screens.pass(0);
        return letter;
    }

    /**
     * Works for both `PrivateLetter` and `Comment`, because both screens use the same field and
     * button ids. A send is taken as finished once the screen empties the field.
     */
    private static void send(Activity screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.et_add_comment);
        field.setText(text);
        screen.findViewById(R.id.btn_send).performClick();
        Await.until(() -> field.length() == 0, "sent " + text);
    }

    /**
     * Assumes at least one message exists; on an empty store the index is -1 and `get` throws.
     */
    private static Store.Message lastMessage() {
        return ApiServer.store().messages.get(ApiServer.store().messages.size() - 1);
    }

    /**
     * Sums `num` over the news rows owned by `u` whose type is 1; other users' rows and other
     * types are ignored, and no rows gives 0.
     */
    private static int unread(Store.User u) {
        int n = 0;
        for (Store.News x : ApiServer.store().news) {
            if (x.uid == u.uid && x.type == 1) {
                n += x.num;
            }
        }
        return n;
    }
}
