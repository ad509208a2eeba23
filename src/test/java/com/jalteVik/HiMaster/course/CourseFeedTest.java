/*
 * Drives the course feed on the home screen. It checks the Shanghai list and its default order,
 * then changes the sort, the category and the city through pop-up choice lists, reading the feed
 * again after each change. A second test checks that the banner turns by itself and that the
 * banner and a feed row open detail pages for the right cid. Rows are read from the adapter, and
 * CourseScreens.settle runs after each test.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.views.SlideShowView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The course feed on tab 1: banner and tiles, then narrowed by category, sorted, and moved to another city. */
@RunWith(AppRunner.class)
public class CourseFeedTest {

    @After
    public void settle() {
        CourseScreens.settle();
    }

    @Test
    public void feedFollowsSortCategoryAndCity() {
        MainActivity main = CourseScreens.home();
        ListView feed = (ListView) main.findViewById(R.id.list_view);
        assertEquals("上海", ((TextView) main.findViewById(R.id.city)).getText().toString());
        String shanghai = CourseScreens.rows(feed);
        assertTrue(shanghai, shanghai.contains("吉他入门八节课") && shanghai.contains("陶艺手作周末班"));
        assertFalse(shanghai, shanghai.contains("手机摄影基础"));
        // Before any sort is chosen, the pottery course sits at position 1.
        assertEquals("newest first", "陶艺手作周末班", title(feed, 1));

        // the filter bar comes down (and takes taps) once the banner is scrolled away
        assertFalse(main.findViewById(R.id.show_order_buy).isEnabled());
        tapBar(main, R.id.show_order_buy);
        pick("人气最高");
        assertEquals("人气最高", ((TextView) main.findViewById(R.id.order_buy)).getText().toString());
        assertEquals("免费瑜伽体验课", title(feed, 1));

        tapBar(main, R.id.show_category);
        pick("艺术");
        assertEquals("艺术", ((TextView) main.findViewById(R.id.category)).getText().toString());
        // The category narrows the feed that is already sorted.
        String art = CourseScreens.rows(feed);
        assertTrue(art, art.contains("陶艺手作周末班"));
        assertFalse(art, art.contains("免费瑜伽体验课") || art.contains("吉他入门八节课"));

        main.findViewById(R.id.choose_city).performClick();
        // The city picker uses the same pop-up list; Beijing swaps in the Beijing courses.
        pick("北京");
        assertEquals("北京", ((TextView) main.findViewById(R.id.city)).getText().toString());
        String beijing = CourseScreens.rows(feed);
        assertTrue(beijing, beijing.contains("手机摄影基础"));
        assertFalse(beijing, beijing.contains("陶艺手作周末班"));
    }

    @Test
    public void bannerAndRowsOpenWhatTheyShow() {
        MainActivity main = CourseScreens.home();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.add_view)).getChildAt(0);
        assertTrue(main.findViewById(R.id.add_view) instanceof SlideShowView);
        assertEquals(3, banner.getAdapter().getCount());
        Screens.pass(4100);
        // After Screens.pass(4100), the banner has moved from item 0 to item 1 with no touch.
        assertEquals("the banner turns by itself", 1, banner.getCurrentItem());

        Activity detail = CourseScreens.tapBanner(main, 0);
        assertTrue(detail instanceof NewCourseDetailActivity);
        // The first banner slide links to course 2.
        assertEquals("2", detail.getIntent().getStringExtra("cid"));

        ListView feed = (ListView) main.findViewById(R.id.list_view);
        CourseScreens.tapRow(feed, "免费瑜伽体验课");
        assertEquals("4", Screens.next(main).getIntent().getStringExtra("cid"));
    }

    private static void tapBar(Activity main, int id) {
        ((ListView) main.findViewById(R.id.list_view)).setSelection(1);
        Screens.pass(500);
        assertTrue(main.findViewById(id).isEnabled());
        main.findViewById(id).performClick();
    }

    private static void pick(String name) {
        // The choices live in the topmost window, the pop-up the bar opened.
        ListView choices = (ListView) CourseScreens.topWindow().findViewById(R.id.mlist);
        CourseScreens.tapRow(choices, name);
        Screens.pass(300);
    }

    private static String title(ListView feed, int position) {
        // Built from the adapter with no convertView, so any position can be read.
        View row = feed.getAdapter().getView(position, null, feed);
        return ((TextView) row.findViewById(R.id.course_title)).getText().toString();
    }
}
