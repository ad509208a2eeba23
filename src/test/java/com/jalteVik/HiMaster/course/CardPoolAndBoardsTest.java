/*
 * Walks from the home screen into the card pool, through a card to the courses it pays for, and
 * checks the ranking boards under each sort they offer. Lists are read as text through
 * CourseScreens.rows, and CourseScreens.settle runs after each test. The hot-selling check adds a
 * paid order to the stub store and removes it in a finally block, so later sorts and tests see the
 * store's own orders.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.CardBuyCourseActivity;
import com.jalteVik.HiMaster.UI.activity.HotBoardActivity;
import com.jalteVik.HiMaster.UI.activity.SoyCardDetailActivity;
import com.jalteVik.HiMaster.UI.activity.SoyPoolActivity;
import com.jalteVik.HiMaster.UI.activity.TopBoardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card pool (cards and the courses they pay for) and the top boards. */
@RunWith(AppRunner.class)
public class CardPoolAndBoardsTest {

    @After
    public void settle() {
        CourseScreens.settle();
    }

    @Test
    public void cardPoolShowsCardsAndTheirCourses() {
        MainActivity main = CourseScreens.home();
        main.findViewById(R.id.hot).performClick();
        Activity pool = Screens.next(main);
        assertTrue(pool instanceof SoyPoolActivity);
        // Lets the pool's lists load before they are read.
        Screens.pass(300);
        assertEquals("酱油池", ((TextView) pool.findViewById(R.id.title_style)).getText().toString());
        String courses = CourseScreens.rows((ListView) pool.findViewById(R.id.listView));
        assertTrue(courses, courses.contains("吉他入门八节课") && courses.contains("陶艺手作周末班"));
        // The pool shows Shanghai courses, so the Beijing one must be absent.
        assertFalse("Beijing course outside the Shanghai pool", courses.contains("手机摄影基础"));

        ViewPager cards = (ViewPager) pool.findViewById(R.id.view_pager);
        assertEquals(2, cards.getAdapter().getCount());
        pool.findViewById(R.id.next_page).performClick();
        Screens.pass(300);
        assertEquals(1, cards.getCurrentItem());
        // After the move to card 1, the page laid out exactly one pager width from the left is
        // that card. Children are matched by position, not by child index.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View page = cards.getChildAt(i);
            if (page.getLeft() == cards.getWidth()) {
                page.performClick();
            }
        }
        Activity card = Screens.next(pool);
        assertTrue(card instanceof SoyCardDetailActivity);
        Screens.pass(300);
        assertEquals("新人体验卡", ((TextView) card.findViewById(R.id.card_title)).getText().toString());
        assertEquals("免费领取，体验一次生活课程", ((TextView) card.findViewById(R.id.use_rule_intro)).getText().toString());

        card.findViewById(R.id.btn_soy_pool).performClick();
        Activity cardCourses = Screens.next(card);
        assertTrue(cardCourses instanceof CardBuyCourseActivity);
        // The card's id, 11, goes on to the course list as the cardId extra.
        assertEquals("11", cardCourses.getIntent().getStringExtra("cardId"));
    }

    @Test
    public void boardsRankCoursesAndMasters() {
        Screens.pass(0);
        Activity board = CourseScreens.start(TopBoardActivity.class, "cityCode", "sh", "title", "排行榜");
        ListView list = (ListView) board.findViewById(R.id.news_center_listView);
        // By default the board puts the most viewed course first.
        assertEquals("most viewed first", "免费瑜伽体验课", courseTitle(list, 0));

        // A paid order of 40 for course 6 lifts it to the top of the hot-selling sort.
        Store.Order sales = new Store.Order();
        sales.cid = 6;
        sales.num = 40;
        sales.paid = true;
        ApiServer.store().orders.add(sales);
        try {
            board.findViewById(R.id.hot_selling).performClick();
            Screens.pass(300);
            assertEquals("most sold first", "陶艺手作周末班", courseTitle(list, 0));
        } finally {
            // Removed even when an assertion fails, so the extra sales never reach the other sorts
            // or later tests.
            ApiServer.store().orders.remove(sales);
        }

        board.findViewById(R.id.paternity_play).performClick();
        Screens.pass(300);
        String family = CourseScreens.rows(list);
        assertTrue(family, family.contains("少儿钢琴启蒙") && family.contains("陶艺手作周末班"));
        // The family tab keeps piano and pottery and leaves out guitar and yoga.
        assertFalse(family, family.contains("吉他入门八节课") || family.contains("免费瑜伽体验课"));

        board.findViewById(R.id.popularity_master).performClick();
        Screens.pass(300);
        String masters = CourseScreens.rows(list);
        assertTrue(masters, masters.contains("王老师") && masters.contains("李大师"));

        // A second board with separate course and master lists; the master list is filled after
        // its tab is tapped.
        Activity hot = CourseScreens.start(HotBoardActivity.class);
        String hotCourses = CourseScreens.rows((ListView) hot.findViewById(R.id.hot_course_listview));
        assertTrue(hotCourses, hotCourses.contains("免费瑜伽体验课"));
        hot.findViewById(R.id.rb_hot_master).performClick();
        Screens.pass(300);
        String hotMasters = CourseScreens.rows((ListView) hot.findViewById(R.id.hot_master_listview));
        assertTrue(hotMasters, hotMasters.contains("王老师"));
    }

    private static String courseTitle(ListView list, int position) {
        // Builds the row from the adapter with no convertView, so any position can be read whether
        // it is on screen or not.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.course_title)).getText().toString();
    }
}
