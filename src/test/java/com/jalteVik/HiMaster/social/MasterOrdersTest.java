/*
 * Opens master-side screens directly with built intents rather than by navigating to them. start
 * adds the component and drains the looper, so each screen's server replies are shown before its
 * text is read. The first two tests log in as the master. The last hosts
 * PublishCourseOrderDetailFragment in a bare FragmentActivity.
 */
package com.jalteVik.HiMaster.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.CourseManagerActivity;
import com.jalteVik.HiMaster.UI.activity.OrderManagerActivity;
import com.jalteVik.HiMaster.UI.activity.PublishCourseDetailActivity;
import com.jalteVik.HiMaster.UI.fragment.PublishCourseOrderDetailFragment;
import com.jalteVik.HiMaster.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A master's own courses and the orders they received; the course detail screens no one opens. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MasterOrdersTest {

    /**
     * setClass replaces any component on the given intent, so callers pass only extras; the pass
     * returns once queued replies have filled the screen.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        Screens.pass(0);
        return screen;
    }

    @Test
    public void myCoursesAndTheOrdersTheyReceived() {
        Users.master();
        // The title extra is asserted as shown text; the list must include both named courses and
        // must not include 手冲咖啡体验.
        String shown = Screens.text(start(CourseManagerActivity.class, new Intent().putExtra("title", "课程管理")));
        assertTrue(shown, shown.contains("课程管理") && shown.contains("吉他入门八节课") && shown.contains("少儿钢琴启蒙"));
        assertFalse(shown, shown.contains("手冲咖啡体验"));

        // The order list must show the buyer 小明 and orders for two different courses.
        shown = Screens.text(start(OrderManagerActivity.class, new Intent()));
        assertTrue(shown, shown.contains("订单管理") && shown.contains("小明") && shown.contains("吉他入门八节课")
                && shown.contains("手机摄影基础"));
    }

    @Test
    public void aCourseDetailAndItsOrders() {
        Users.master();
        // For cid 1 the price must not show before the tab switch; the assertFalse on ¥199.0 pins
        // down that it belongs to the orders tab.
        Activity detail = start(PublishCourseDetailActivity.class, new Intent().putExtra("cid", "1"));
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("吉他入门八节课") && shown.contains("大伟音乐工作室"));
        assertFalse(shown, shown.contains("¥199.0"));

        ((RadioButton) detail.findViewById(R.id.rdb_message)).performClick();
        Screens.pass(0);
        shown = Screens.text(detail);
        // After switching to rdb_message, the buyer, the quantity x1 and the price must appear.
        assertTrue(shown, shown.contains("小明") && shown.contains("x1") && shown.contains("¥199.0"));
    }

    @Test
    public void theOrderDetailFragmentShowsTheCourse() {
        // cid 2 is set only on the host's intent; the assertions below expect that course's name
        // and details.
        FragmentActivity host = start(FragmentActivity.class, new Intent().putExtra("cid", "2"));
        // commitNow attaches the fragment synchronously, so its views exist before the following
        // pass.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PublishCourseOrderDetailFragment()).commitNow();
        Screens.pass(0);
        String shown = Screens.text(host);
        assertTrue(shown, shown.contains("少儿钢琴启蒙") && shown.contains("小班或一对一") && shown.contains("适合5-10岁儿童。"));
    }
}
