/*
 * Follows course 1's experience articles from its detail screen into the article list, into one
 * article, and back to the course. The list must hold only articles about that course. The article
 * screen must show the course name, price, author and body. The body is checked as the HTML string
 * its WebView was last given. The @After hook flushes pending replies.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.ExperienceActivity;
import com.jalteVik.HiMaster.UI.activity.ExperienceAmbDetail;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's experience articles, one article, and back to its course. */
@RunWith(AppRunner.class)
public class ExperienceTest {

    @After
    public void settle() {
        CourseScreens.settle();
    }

    @Test
    public void courseArticlesOpenAndLeadBackToTheCourse() {
        // Lets start-up requests finish, since the detail screen is started directly and not
        // through the home screen.
        Screens.pass(0);
        Activity detail = CourseScreens.start(NewCourseDetailActivity.class, "cid", "1");
        detail.findViewById(R.id.read_more_speak).performClick();
        Activity articles = Screens.next(detail);
        assertTrue(articles instanceof ExperienceActivity);
        Screens.pass(300);
        assertEquals("M评道", text(articles, R.id.top_title_buy));
        assertEquals("达人说", text(articles, R.id.experience_title));
        ListView list = (ListView) articles.findViewById(R.id.list_view);
        String rows = CourseScreens.rows(list);
        assertTrue(rows, rows.contains("我学会了第一首吉他曲") && rows.contains("小明"));
        // An article on the yoga course must be filtered out, which shows the list is built per
        // course.
        assertFalse("an article on another course", rows.contains("第一次瑜伽"));

        CourseScreens.tapRow(list, "我学会了第一首吉他曲");
        Activity article = Screens.next(articles);
        assertTrue(article instanceof ExperienceAmbDetail);
        Screens.pass(300);
        assertEquals("我学会了第一首吉他曲", text(article, R.id.top_title_buy));
        assertEquals("吉他入门八节课", text(article, R.id.experience_name));
        assertEquals("¥199", text(article, R.id.money));
        assertEquals("小明", text(article, R.id.experience_amb_name));
        // The test runtime doesn't render web pages, so the body is read from the WebView shadow's
        // last loadDataWithBaseURL call.
        assertEquals("从零开始学吉他，两个月后我能弹唱了。",
                shadowOf((WebView) article.findViewById(R.id.mWeb)).getLastLoadDataWithBaseURL().data);

        article.findViewById(R.id.show_experience_intro).performClick();
        Activity course = Screens.next(article);
        assertTrue(course instanceof NewCourseDetailActivity);
        // The way back opens the course by the same cid "1" the test started from.
        assertEquals("1", course.getIntent().getStringExtra("cid"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
