/*
 * Checks the recommended and followed picture feeds on the home screen, and the list-style feed
 * fragments hosted in a bare activity. Each test seeds its user in the stub store with interest
 * ids (the arguments after the nickname), extra posts or follows, then logs in and builds the
 * screen. It then checks which post titles appear and which screen or intent a tap starts.
 * HOBBY_CID is cleared before each test and the user is dropped after it.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.PictureDetail;
import com.jalteVik.HiMaster.fragmentChild.AttentionFragment;
import com.jalteVik.HiMaster.fragmentChild.RecommendFragment;
import com.jalteVik.HiMaster.ui.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The picture feeds: recommended (my interests) and followed, a post opening its detail or its web page. */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldFeedsTest {
    private Store.User me;

    @Before
    public void newProcess() {
        // Clears the static interest list, so the recommended feed is filtered only by this test's
        // user.
        MasterApp.HOBBY_CID.clear();
    }

    @After
    public void dropUser() {
        OldUsers.drop(me);
    }

    @Test
    public void recommendedFeedShowsMyInterestsAndOpensPostsAndLinks() {
        // The user's interests are "2" and "5", so the recommended feed holds only posts of those
        // two interests.
        me = OldUsers.add(7501, "13900075001", "看推荐", "2", "5");
        // A post with a linkurl opens a web page instead of the picture detail, which is the case
        // checked at the end of the test.
        OldUsers.post(me, 7511, "城市漫步报名", "5").linkurl = "http://www.example.com/walk.html";
        // Logs in before MainActivity is built, since the feeds load for the logged-in user.
        OldUsers.login(me);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldUsers.shows(main, "城市漫步报名");
        OldUsers.shows(main, "今天的手冲");
        assertFalse("only posts of my interests", Screens.text(main).contains("周末弹唱小聚"));

        // A post without a link opens PictureDetail with its pid, here "201".
        OldUsers.tap(main, "今天的手冲");
        Intent detail = OldUsers.started(main);
        assertEquals(PictureDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("pid"));

        OldUsers.tap(main, "城市漫步报名");
        // The link post starts WebviewActivity with the URL as the linkurl extra. The page also
        // shows the post's title.
        Activity web = Screens.next(main);
        assertTrue(web instanceof WebviewActivity);
        assertEquals("http://www.example.com/walk.html", web.getIntent().getStringExtra("linkurl"));
        OldUsers.shows(web, "城市漫步报名");
    }

    @Test
    public void followedFeedShowsOnlyThePeopleIFollow() {
        me = OldUsers.add(7502, "13900075002", "看关注", "1");
        // Writes the follow of user 3 straight into the store, with the current time as its value.
        // The followed feed then has a source without going through the follow UI.
        OldUsers.locked(() -> me.follows.put(3, System.currentTimeMillis()));
        OldUsers.login(me);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the default recommended tab to load before switching to the followed tab with
        // tab_rb_b.
        OldUsers.shows(main, "周末弹唱小聚");
        main.findViewById(R.id.tab_rb_b).performClick();
        OldUsers.shows(main, "陶艺作品出窑");
        OldUsers.shows(main, "今天的手冲");
        assertFalse(Screens.text(main).contains("周末弹唱小聚"));

        OldUsers.tap(main, "陶艺作品出窑");
        assertEquals("204", OldUsers.started(main).getStringExtra("pid"));
    }

    @Test
    public void listFeedsShowPagesOfTilesThatOpenThePost() {
        me = OldUsers.add(7503, "13900075003", "看列表", "3");
        // This user follows only user 2, so the followed list feed must leave out posts of other
        // people.
        OldUsers.locked(() -> me.follows.put(2, System.currentTimeMillis()));
        OldUsers.login(me);

        // The recommended list feed of interest "3" shows post 203, and tapping it starts that
        // post's detail.
        Activity recommended = host(new RecommendFragment());
        OldUsers.shows(recommended, "晨练瑜伽");
        OldUsers.tap(recommended, "晨练瑜伽");
        assertEquals("203", OldUsers.started(recommended).getStringExtra("pid"));

        Activity followed = host(new AttentionFragment());
        OldUsers.shows(followed, "学员们的第一次合奏");
        assertFalse(Screens.text(followed).contains("早起一小时"));
        OldUsers.tap(followed, "学员们的第一次合奏");
        assertEquals("200", OldUsers.started(followed).getStringExtra("pid"));
    }

    /** The list feeds have no screen of their own in the app: they are shown in a plain activity. */
    private static Activity host(Fragment feed) {
        // commitNow adds the fragment synchronously into the activity's content frame, so its
        // views exist before host returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return host;
    }
}
