/*
 * Drives the home screen's curated entry points, two tiles and two banner pages, against the stub
 * server. Each test builds the home screen with CourseScreens.home and taps an entry. It takes the
 * opened screen from Screens.next and waits for its list to load. It then checks the title and the
 * row text that CourseScreens.rows gathers through the adapter. The @After hook flushes pending
 * replies between tests.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.CourseCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.FreeActivity;
import com.jalteVik.HiMaster.UI.activity.MasterCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.RecommendActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The curated lists behind the home tiles and banners. */
@RunWith(AppRunner.class)
public class CuratedListsTest {

    @After
    public void settle() {
        CourseScreens.settle();
    }

    @Test
    public void tilesOpenRecommendedAndFreeCourses() {
        MainActivity main = CourseScreens.home();
        main.findViewById(R.id.recommend).performClick();
        Activity recommended = Screens.next(main);
        assertTrue(recommended instanceof RecommendActivity);
        Screens.pass(300);
        // The recommended list is asked for by city, so the tile must pass on the city the home
        // screen holds; this setup expects "sh".
        assertEquals("sh", recommended.getIntent().getStringExtra("cityCode"));
        assertEquals("达人推荐", title(recommended));
        ListView list = (ListView) recommended.findViewById(R.id.news_center_listView);
        // Only the first row is read, and it must be the free yoga course, so this checks the
        // list's order and not just what it holds.
        assertTrue("most viewed first", CourseScreens.text(list.getAdapter().getView(0, null, list)).contains("免费瑜伽体验课"));

        main.findViewById(R.id.for_free).performClick();
        Activity free = Screens.next(main);
        assertTrue(free instanceof FreeActivity);
        Screens.pass(300);
        assertEquals("免费课程", title(free));
        // rows() builds every row through the adapter, so courses below the visible area are
        // checked too.
        String rows = CourseScreens.rows((ListView) free.findViewById(R.id.news_center_listView));
        assertTrue(rows, rows.contains("免费瑜伽体验课"));
        // The free list also takes courses priced in M points, shown with their "80M点" price,
        // while a paid course must stay out.
        assertTrue("courses paid with M points: " + rows, rows.contains("手冲咖啡体验") && rows.contains("80M点"));
        assertFalse(rows, rows.contains("吉他入门八节课"));
    }

    @Test
    public void bannersOpenCourseAndMasterCollections() {
        MainActivity main = CourseScreens.home();
        // Banner page 1 holds a course collection; tapBanner swipes away and back so the page is
        // freshly laid out before it finds the child at that page's offset.
        Activity courses = CourseScreens.tapBanner(main, 1);
        assertTrue(courses instanceof CourseCollectionActivity);
        assertEquals("小编", ((TextView) courses.findViewById(R.id.master_name_text)).getText().toString());
        ListView courseList = (ListView) courses.findViewById(R.id.lisview);
        String rows = CourseScreens.rows(courseList);
        assertTrue(rows, rows.contains("吉他入门八节课") && rows.contains("手冲咖啡体验") && rows.contains("免费瑜伽体验课"));
        // tapRow scrolls the row into view before tapping; the detail it opens must carry the
        // tapped course's id as the string extra "cid".
        CourseScreens.tapRow(courseList, "手冲咖啡体验");
        Activity detail = Screens.next(courses);
        assertTrue(detail instanceof NewCourseDetailActivity);
        assertEquals("3", detail.getIntent().getStringExtra("cid"));

        // The same home screen is reused; page 2 of the banner holds a collection of masters
        // rather than courses.
        Activity masters = CourseScreens.tapBanner(main, 2);
        assertTrue(masters instanceof MasterCollectionActivity);
        assertEquals("人气达人", ((TextView) masters.findViewById(R.id.master_course_title)).getText().toString());
        String people = CourseScreens.rows((ListView) masters.findViewById(R.id.lisview));
        assertTrue(people, people.contains("王老师") && people.contains("李大师"));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_title_buy)).getText().toString();
    }
}
