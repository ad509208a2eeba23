/*
 * Checks profile screens against counts computed straight from the stub server's store, so the
 * tests do not depend on the seed data's exact numbers. The first test views another user's
 * profile, uid 3, and follows and unfollows them through the top-right button. It then opens a
 * liked post, a private letter and the follows list. The second test seeds follow links inside
 * `OldUsers.locked` before logging in. It then reads its own counts from the main screen's fifth
 * tab and unfollows a user from the follows list. `me` holds the created user, and `dropUser`
 * removes it after each test.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.Fans_Focus_AttentionList;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.act.PrivateLetter;
import com.jalteVik.HiMaster.act.UserCenter;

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

/** A user's profile (counts, posts, likes), following them, and the fans and follows lists. */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldProfileTest {
    private Store.User me;

    @After
    public void dropUser() {
        OldUsers.drop(me);
    }

    @Test
    public void anotherUsersProfileShowsPostsLikesAndCanBeFollowed() {
        me = OldUsers.add(7901, "13900079901", "访客", "2");
        OldUsers.login(me);
        // The profile is opened for uid 3, passed as a string extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserCenter.class).putExtra("uid", "3");
        Activity profile = Robolectric.buildActivity(UserCenter.class, open).setup().get();
        OldUsers.shows(profile, "埃塞俄比亚耶加雪菲，花香明显");
        assertEquals("李大师", text(profile, R.id.top_title));
        // The expected counts come from the store: the number of posts with uid 3, and the number
        // of users whose `follows` contains key 3.
        int posts = 0, fans = 0;
        for (Store.Post p : ApiServer.store().posts) {
            posts += p.uid == 3 ? 1 : 0;
        }
        for (Store.User u : ApiServer.store().users) {
            fans += u.follows.containsKey(3) ? 1 : 0;
        }
        assertEquals(String.valueOf(posts), text(profile, R.id.publish_count));
        assertEquals(String.valueOf(fans), text(profile, R.id.follower_count));
        assertEquals("门徒", text(profile, R.id.follower_count_text));

        ImageButton follow = (ImageButton) profile.findViewById(R.id.top_right_button);
        // Robolectric's drawable shadow reports which resource the icon was created from, which
        // shows the follow state without reading pixels.
        assertEquals(R.drawable.noattend, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        Await.until(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.attended, "shown followed");
        assertTrue(me.follows.containsKey(3));
        follow.performClick();
        Await.until(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.noattend, "shown unfollowed");
        assertFalse(me.follows.containsKey(3));

        // The second tab shows liked posts; the first tile is awaited because it appears only
        // after its request returns.
        profile.findViewById(R.id.tab_rb_b).performClick();
        Await.until(() -> profile.findViewById(R.id.iv_item_1) != null && profile.findViewById(R.id.iv_item_1).isShown(), "liked posts");
        profile.findViewById(R.id.iv_item_1).performClick();
        Intent liked = OldUsers.started(profile);
        assertEquals(PictureDetail.class.getName(), liked.getComponent().getClassName());
        // The first liked post is expected to be post 200.
        assertEquals("200", liked.getStringExtra("pid"));

        profile.findViewById(R.id.message_btn).performClick();
        Intent letter = OldUsers.started(profile);
        assertEquals(PrivateLetter.class.getName(), letter.getComponent().getClassName());
        assertEquals("3", letter.getStringExtra("uid"));

        profile.findViewById(R.id.atten_layout).performClick();
        Activity follows = Screens.next(profile);
        assertTrue(follows instanceof Fans_Focus_AttentionList);
        // Opening the follows list from another user's profile passes type 2; on your own page,
        // fans use type 1 and follows use type 3.
        assertEquals(2, follows.getIntent().getIntExtra("type", 0));
        OldUsers.shows(follows, "王老师");
    }

    @Test
    public void myFansAndFollowsWhereUnfollowingDropsTheRow() {
        me = OldUsers.add(7902, "13900079902", "有粉丝", "1");
        // `me` is made to follow users 2 and 3, and user 4 is made to follow `me`, giving one fan
        // and two follows before login.
        OldUsers.locked(() -> {
            me.follows.put(2, 1L);
            me.follows.put(3, 2L);
            for (Store.User u : ApiServer.store().users) {
                if (u.uid == 4) {
                    u.follows.put(me.uid, 3L);
                }
            }
        });
        OldUsers.login(me);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigate_layout).findViewById(R.id.tab_rb_e).performClick();
        OldUsers.shows(main, "有粉丝");
        assertEquals("1", text(main, R.id.follower_count));
        assertEquals("2", text(main, R.id.focus_count));

        main.findViewById(R.id.fans_layout).performClick();
        Activity fans = Screens.next(main);
        assertEquals(1, fans.getIntent().getIntExtra("type", 0));
        assertEquals("粉丝", text(fans, R.id.top_title));
        OldUsers.shows(fans, "小红");

        main.findViewById(R.id.atten_layout).performClick();
        Activity follows = Screens.next(main);
        assertEquals(3, follows.getIntent().getIntExtra("type", 0));
        OldUsers.shows(follows, "王老师");
        ListView list = ((PullToRefreshListView) follows.findViewById(R.id.xlistview)).getRefreshableView();
        // The row at child index 1 is expected to be uid 3's row, so its checkbox is the one to
        // clear.
        assertEquals("李大师", ((TextView) list.getChildAt(1).findViewById(R.id.text_top)).getText().toString());
        CheckBox follow = (CheckBox) list.getChildAt(1).findViewById(R.id.checkbox);
        assertTrue(follow.isChecked());
        follow.performClick();
        // Unfollowing removes the row from the list and key 3 from `me.follows`, while the follow
        // of uid 2 and its row stay.
        Await.until(() -> !Screens.text(follows).contains("李大师"), "the row dropped");
        assertFalse(me.follows.containsKey(3));
        assertTrue(me.follows.containsKey(2));
        OldUsers.shows(follows, "王老师");
    }

    /**
     * Assumes the view with this id exists and is a `TextView`.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
