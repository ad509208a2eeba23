/*
 * Drives the lessons screen, LessonTabJoinLikeMine, against the stub API server and checks which
 * lessons each tab lists for the uid and isMaster flag it is opened with. Each test logs in
 * through OldUser first and then waits with OldUser.until, because the lists fill in from answers
 * that arrive later on the main looper. Two tests add a course without pictures to the shared
 * ApiServer store, one with an order for it, under the store's lock, and take them out again in
 * finally. Screens rebuilt from the same Intent and then recreated check that a list loads again
 * after the phone is turned.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.LessonTabJoinLikeMine;
import com.jalteVik.HiMaster.fragmentChild.LessonLikeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's lessons: my orders, what someone joined, liked lessons, a master's own lessons. */
public class MyLessonsTest extends OldScreenTest {

    @Test
    public void myOrdersAndLikedLessons() {
        // The uid kept by the login is the one the screen is opened with, so it shows the
        // logged-in student's own records.
        String uid = OldUser.student();
        Activity screen = open(uid, false);
        // With the viewer's own uid and isMaster false, the first tab reads 订单 and the third tab,
        // the master's own lessons, is gone.
        assertEquals("订单", text(screen, R.id.tab_rb_a));
        assertEquals(View.GONE, screen.findViewById(R.id.tab_rb_c).getVisibility());
        // Only one title is waited for; the two asserted next are expected to have come in the
        // same answer.
        OldUser.until(() -> Screens.text(screen).contains("周末户外瑜伽"), "my orders");
        assertTrue(Screens.text(screen).contains("吉他入门八节课"));
        assertTrue(Screens.text(screen).contains("手机摄影基础"));

        screen.findViewById(R.id.tab_rb_b).performClick();
        // 吉他入门八节课 is in both lists, so the test first waits for the order-only title to vanish;
        // otherwise the next wait could pass on leftover order rows.
        OldUser.until(() -> !Screens.text(screen).contains("周末户外瑜伽"), "the liked tab");
        OldUser.until(() -> Screens.text(screen).contains("吉他入门八节课"), "liked lessons");
        ListView liked = null;
        // The fragment manager holds every tab's fragment; the loop keeps the ListView inside the
        // LessonLikeFragment's pull-to-refresh wrapper, and liked stays null if there is none.
        for (Fragment tab : ((LessonTabJoinLikeMine) screen).getSupportFragmentManager().getFragments()) {
            if (tab instanceof LessonLikeFragment) {
                liked = ((PullToRefreshListView) tab.getView().findViewById(R.id.xlistview)).getRefreshableView();
            }
        }
        // Header rows come before the data rows, so the first lesson's child index is the header
        // count: with one header it is child 1.
        int row = liked.getHeaderViewsCount();
        liked.getChildAt(row).performClick(); // a tap on the first liked lesson
        // getNextStartedActivity also removes the intent, so the next call sees only what the
        // keypad choice started.
        Intent tapped = shadowOf(screen).getNextStartedActivity();
        liked.performItemClick(liked.getChildAt(row), row, 0); // the same lesson chosen with the keypad
        Intent chosen = shadowOf(screen).getNextStartedActivity();
        // A tap and a keypad choice on the same row must open the same course with the same title.
        assertEquals(tapped.getStringExtra("course_id"), chosen.getStringExtra("course_id"));
        assertEquals(tapped.getStringExtra("title"), chosen.getStringExtra("title"));
        // A new activity from the same Intent is switched to the liked tab before recreate, so the
        // reload is checked on that tab and not on the first one.
        ActivityController<LessonTabJoinLikeMine> turned = Robolectric.buildActivity(LessonTabJoinLikeMine.class, screen.getIntent()).setup();
        turned.get().findViewById(R.id.tab_rb_b).performClick();
        turned.recreate(); // the phone turned on the liked tab
        OldUser.until(() -> Screens.text(turned.get()).contains("吉他入门八节课"), "liked lessons after turning");
    }

    @Test
    public void someoneElsesJoinedLessonsAndAMastersOwn() {
        // The fixed uids opened below make the uid the login returns unneeded.
        OldUser.master();
        Activity hers = open("1", false);
        assertEquals("参加", text(hers, R.id.tab_rb_a));
        OldUser.until(() -> Screens.text(hers).contains("手机摄影基础"), "the lessons 小明 joined");
        // 少儿钢琴启蒙 is one of the master's own lessons below, so the joined tab must not show it.
        assertFalse(Screens.text(hers).contains("少儿钢琴启蒙"));
        ActivityController<LessonTabJoinLikeMine> turned =
                Robolectric.buildActivity(LessonTabJoinLikeMine.class, hers.getIntent()).setup().recreate(); // the phone turned
        OldUser.until(() -> Screens.text(turned.get()).contains("手机摄影基础"), "the joined lessons after turning");

        // uid 2 with isMaster true brings out the third tab, which lists the master's own lessons.
        Activity mine = open("2", true);
        mine.findViewById(R.id.tab_rb_c).performClick();
        OldUser.until(() -> Screens.text(mine).contains("少儿钢琴启蒙"), "my own lessons");
        assertTrue(Screens.text(mine).contains("吉他入门八节课"));
        // 手冲咖啡体验 is course 3, whose uid is 3 in PayTest, so it is another master's course.
        assertFalse(Screens.text(mine).contains("手冲咖啡体验"));
    }

    @Test
    public void aMastersOwnLessonWithoutPicturesIsListed() {
        Store.Course bare = new Store.Course(); // as published without a photo
        bare.id = 7991;
        // uid 2 makes it a course of the master opened below with open("2", true).
        bare.uid = 2;
        bare.title = "尤克里里速成";
        bare.cityCode = "sh";
        bare.addTime = System.currentTimeMillis();
        // The server's threads read the same store, so it is changed only while holding its
        // monitor.
        synchronized (ApiServer.store()) {
            ApiServer.store().courses.add(bare);
        }
        // finally removes the course even when the wait times out, so it never stays in another
        // test's lists.
        try {
            OldUser.master();
            Activity mine = open("2", true);
            mine.findViewById(R.id.tab_rb_c).performClick();
            OldUser.until(() -> Screens.text(mine).contains("尤克里里速成"), "my lesson without pictures");
            // The stored lessons must still show beside the one without pictures.
            assertTrue(Screens.text(mine).contains("少儿钢琴启蒙"));
        } finally {
            synchronized (ApiServer.store()) {
                ApiServer.store().courses.remove(bare);
            }
        }
    }

    @Test
    public void anOrderForALessonWithoutPicturesIsListed() {
        String uid = OldUser.student();
        Store.Course bare = new Store.Course(); // as published without a photo
        bare.id = 7993;
        bare.uid = 2;
        bare.title = "尤克里里速成";
        bare.addTime = System.currentTimeMillis();
        Store.Order order = new Store.Order();
        order.id = 7993;
        // The order is the logged-in student's, taken from the uid string the login kept.
        order.uid = Integer.parseInt(uid);
        order.cid = bare.id;
        order.num = 1;
        order.paid = true;
        order.addtime = bare.addTime;
        // Course and order go in under one lock, so code synchronizing on the store never sees the
        // order without its course.
        synchronized (ApiServer.store()) {
            ApiServer.store().courses.add(bare);
            ApiServer.store().orders.add(order);
        }
        try {
            Activity screen = open(uid, false);
            OldUser.until(() -> Screens.text(screen).contains("尤克里里速成"), "my order without pictures");
            assertTrue(Screens.text(screen).contains("周末户外瑜伽"));
        } finally {
            // The order is removed before its course, the reverse of adding.
            synchronized (ApiServer.store()) {
                ApiServer.store().orders.remove(order);
                ApiServer.store().courses.remove(bare);
            }
        }
    }

    /** As Personal_Fragment's lessons button opens it. */
    private static Activity open(String uid, boolean isMaster) {
        // These two extras are what the tests vary between my orders, someone's joined lessons and
        // a master's own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonTabJoinLikeMine.class)
                .putExtra("uid", uid).putExtra("isMaster", isMaster);
        // setup() takes the activity through create, start and resume before get() returns it.
        return Robolectric.buildActivity(LessonTabJoinLikeMine.class, intent).setup().get();
    }

    /**
     * Reads a tab's label; a view that isn't a TextView throws ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
