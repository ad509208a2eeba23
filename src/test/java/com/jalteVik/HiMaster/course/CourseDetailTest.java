/*
 * Checks the newer course detail page against the stub store. It first adds learners and a picture
 * to the first course, then looks for the course's text and opens the picture browser, the learner
 * list and a tag search from the page. The older detail page is checked for its text alone. The
 * orders list and the first course's modes are copied per instance and cut back in restore,
 * because the first test adds to both.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.CourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.ImageBrowseActivity;
import com.jalteVik.HiMaster.UI.activity.MoreStudyActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.SearchResultActivity;
import com.jalteVik.HiMaster.UI.views.AutoWrapLinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A course's detail page, its pictures, its learners and its interest tags; the older detail page. */
@RunWith(AppRunner.class)
public class CourseDetailTest {
    private final Store db = ApiServer.store();
    private final List<Store.Order> orders = new ArrayList<>(db.orders);
    private final Store.Course guitar = db.courses.get(0);
    /**
     * Copies taken when the instance is created, before the test adds to the lists.
     */
    private final List<Object> modes = new ArrayList<>(guitar.modes);

    @After
    public void restore() {
        CourseScreens.settle();
        db.orders.retainAll(orders);
        guitar.modes.retainAll(modes);
    }

    @Test
    public void detailShowsTheCourseAndOpensPicturesLearnersAndTags() {
        // Five paid orders from three users (2 and 3 each twice, 4 once) for the guitar course.
        for (int uid : new int[]{2, 3, 4, 2, 3}) {
            Store.Order order = new Store.Order();
            order.uid = uid;
            order.cid = guitar.id;
            order.num = 1;
            order.paid = true;
            db.orders.add(order);
        }
        Map<String, Object> picture = new HashMap<>();
        picture.put("modeId", 3);
        picture.put("list", Arrays.asList("course/guitar_class.jpg"));
        // One image path in a mode entry; the picture browser later receives exactly this list.
        guitar.modes.add(Arrays.asList(picture));

        Screens.pass(0);
        Activity detail = CourseScreens.start(NewCourseDetailActivity.class, "cid", "1");
        String shown = Screens.text(detail);
        for (String words : new String[]{"吉他入门八节课", "8课时", "可使用兴趣卡", "可使用代金券", "大伟音乐工作室",
                "上海市徐汇区漕溪北路88号", "王老师", "课程介绍", "从认识吉他到弹唱一首完整的歌。", "请自带吉他，也可现场租用。",
                "十年吉他与钢琴教学经验", "老师讲得很清楚，第一节课就会弹了", "吉他", "￥199", "马上约课"}) {
            assertTrue(words + " in\n" + shown, shown.contains(words));
        }
        // Only five learners show on the page, and the rest are behind the more button.
        assertEquals("five faces, the rest behind the button", 5, ((GridView) detail.findViewById(R.id.show_join_person)).getCount());
        assertTrue(detail.findViewById(R.id.more_study).isShown());

        detail.findViewById(R.id.single_image).performClick();
        Activity browser = Screens.next(detail);
        assertTrue(browser instanceof ImageBrowseActivity);
        assertEquals(Arrays.asList("course/guitar_class.jpg"), browser.getIntent().getStringArrayListExtra("imgUrls"));
        // The browser's pager is the first child of its root layout; one image gives one page.
        ViewPager pages = (ViewPager) ((ViewGroup) browser.findViewById(R.id.ll_root)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());

        detail.findViewById(R.id.more_study).performClick();
        Activity learners = Screens.next(detail);
        assertTrue(learners instanceof MoreStudyActivity);
        Screens.pass(300);
        String people = CourseScreens.rows((ListView) learners.findViewById(R.id.news_center_listView));
        assertTrue(people, people.contains("小明") && people.contains("王老师") && people.contains("李大师") && people.contains("小红"));

        ((AutoWrapLinearLayout) detail.findViewById(R.id.tag_container)).getChildAt(0).performClick();
        Activity tagged = Screens.next(detail);
        assertTrue(tagged instanceof SearchResultActivity);
        Screens.pass(300);
        assertEquals("吉他", ((TextView) tagged.findViewById(R.id.top_title_buy)).getText().toString());
        String rows = CourseScreens.rows((ListView) tagged.findViewById(R.id.news_center_listView));
        assertTrue(rows, rows.contains("吉他入门八节课") && !rows.contains("少儿钢琴启蒙"));
    }

    @Test
    public void olderDetailPageShowsTheCourse() {
        Screens.pass(0);
        // Course 3 is the one priced in M points, so the older page shows 50 M points.
        String shown = Screens.text(CourseScreens.start(CourseDetailActivity.class, "cid", "3"));
        for (String words : new String[]{"手冲咖啡体验", "用M点就能约", "安然生活馆", "上海市静安区南京西路1000号", "50M点",
                "李大师", "从磨豆到萃取，做一杯自己的咖啡。"}) {
            assertTrue(words + " in\n" + shown, shown.contains(words));
        }
    }
}
