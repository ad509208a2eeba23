/*
 * Covers two flows against the shared stub store. A master opens the mine tab of their lessons and
 * starts publishing a course, but a toast stops them until a place is chosen. They pick the place
 * through the location screen and a head count from a wheel dialog, then publish, and the store's
 * last course is checked field by field. A student opens their order and sends a message in the
 * course chat, which must be stored and give the teacher a notice. keep snapshots courses, course
 * chats and old news so restore can drop what the tests add.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.ApplyClassActivity;
import com.jalteVik.HiMaster.act.LessonAndFollower;
import com.jalteVik.HiMaster.act.LessonTabJoinLikeMine;
import com.jalteVik.HiMaster.act.PictureLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A master publishes a course; a disciple writes in the course's chat from their order. */
public class MasterCourseTest extends OldScreenTest {
    private final Store store = ApiServer.store();
    private List<Store.Course> courses;
    private List<Store.Message> chats;
    private List<Store.News> oldNews;

    @Before
    public void keep() {
        courses = new ArrayList<>(store.courses);
        chats = new ArrayList<>(store.courseChats);
        oldNews = new ArrayList<>(store.oldNews);
    }

    @After
    public void restore() {
        // retainAll keeps only entries present before the test, dropping the published course, the
        // sent message and the notice.
        store.courses.retainAll(courses);
        store.courseChats.retainAll(chats);
        store.oldNews.retainAll(oldNews);
    }

    @Test
    public void masterPublishesACourseFromMyLessons() {
        OldUser.master();
        Activity lessons = Robolectric.buildActivity(LessonTabJoinLikeMine.class,
                new Intent(RuntimeEnvironment.getApplication(), LessonTabJoinLikeMine.class).putExtra("uid", "2").putExtra("isMaster", true))
                .setup().get();
        // tab_rb_c shows the master's own courses; the publish button is tapped only once they
        // have loaded.
        lessons.findViewById(R.id.tab_rb_c).performClick();
        OldUser.until(() -> Screens.text(lessons).contains("少儿钢琴启蒙"), "my lessons");
        lessons.findViewById(R.id.publish_button1).performClick();
        Activity apply = Screens.next(lessons);
        assertTrue(apply instanceof ApplyClassActivity);

        ((EditText) apply.findViewById(R.id.tv_add_class_title)).setText("尤克里里速成");
        ((EditText) apply.findViewById(R.id.tv_add_class_introduce)).setText("两小时学会三个和弦");
        ((EditText) apply.findViewById(R.id.tv_add_class_fee)).setText("88");
        addPhoto(apply);
        apply.findViewById(R.id.btn_submit).performClick(); // no place chosen yet
        OldUser.until(() -> "请选择上课地点".equals(ShadowToast.getTextOfLatestToast()), "the place asked for");
        // A refused submit must add nothing to the store's courses.
        assertEquals(courses.size(), store.courses.size());
        ViewGroup rows = (ViewGroup) apply.findViewById(R.id.ll_add_class_option); // 时间, 地点, 人数限制
        rows.getChildAt(1).performClick(); // 地点
        // OldUser.asked supplies the intent the apply screen started for a result; the location
        // screen is built from it directly, as Robolectric launches no activity by itself.
        ShadowActivity.IntentForResult asked = OldUser.asked(apply);
        Activity place = Robolectric.buildActivity(PictureLocation.class, asked.intent).setup().get();
        ((EditText) place.findViewById(R.id.location_name)).setText("徐汇区衡山路10号");
        ((EditText) place.findViewById(R.id.location_city)).setText("上海");
        place.findViewById(R.id.top_right_button).performClick();
        // Robolectric does not pass results between activities, so the location screen's result
        // code and intent are handed back to the apply screen by hand.
        shadowOf(apply).receiveResult(asked.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        rows.getChildAt(2).performClick(); // 人数限制: the wheel opens on 10
        // ShadowDialog gives the most recent dialog, the number wheel just opened; tapping select
        // confirms its value.
        Dialog wheel = ShadowDialog.getLatestDialog();
        wheel.findViewById(R.id.btn_wheel_select).performClick();
        assertTrue(Screens.text(apply).contains("徐汇区衡山路10号"));

        apply.findViewById(R.id.btn_submit).performClick();
        OldUser.until(apply::isFinishing, "publishing");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Published courses are appended, so the last one is this test's; the city entered as 上海
        // is expected as city code "sh".
        Store.Course course = store.courses.get(store.courses.size() - 1);
        assertEquals("尤克里里速成", course.title);
        assertTrue(course.uid == 2 && course.price == 88 && course.maxNum == 10);
        assertEquals("sh", course.cityCode);
        assertEquals("徐汇区衡山路10号", course.address);
        // The cover's name must be a key of the store's uploads, showing the photo was uploaded.
        assertTrue(store.uploads.containsKey(course.cover));
    }

    /** Taps the picture slot and takes a photo. */
    private static void addPhoto(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.ll_add_class_classimage)).getChildAt(0).performClick();
        OldUser.takePhoto(screen);
        // The idle gives the photo's handling time to finish before the form is submitted.
        OldUser.idle(200);
    }

    @Test
    public void discipleWritesInTheCourseChatFromTheirOrder() {
        OldUser.student();
        Activity orders = Robolectric.buildActivity(LessonTabJoinLikeMine.class,
                new Intent(RuntimeEnvironment.getApplication(), LessonTabJoinLikeMine.class).putExtra("uid", "1").putExtra("isMaster", false))
                .setup().get();
        OldUser.until(() -> Screens.text(orders).contains("吉他入门八节课"), "my orders");
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.xlistview)).getRefreshableView();
        // Only laid-out rows are searched, and every row showing the title gets tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (OldUser.text(list.getChildAt(i)).contains("吉他入门八节课")) {
                list.getChildAt(i).performClick();
            }
        }
        Activity course = Screens.next(orders);
        assertTrue(course instanceof LessonAndFollower);
        course.findViewById(R.id.tab_rb_b).performClick(); // 学徒
        OldUser.until(() -> Screens.text(course).contains("好的老师"), "the chat so far");
        EditText input = (EditText) course.findViewById(R.id.et_add_comment);
        input.setText("老师，第三节课能换到周日吗");
        course.findViewById(R.id.btn_send).performClick();
        // The input being cleared while the message shows is taken as the send having finished.
        OldUser.until(() -> input.length() == 0 && Screens.text(course).contains("老师，第三节课能换到周日吗"), "the sent message in the chat");
        // Chat messages are appended, so the last one is this test's; its from and to are both
        // expected to be 1.
        Store.Message sent = store.courseChats.get(store.courseChats.size() - 1);
        assertTrue(sent.from == 1 && sent.to == 1 && sent.content.equals("老师，第三节课能换到周日吗"));
        // The notice is read at index 0 of the old news, where the newest is expected; it goes to
        // uid 2 with type 4 for course 1.
        Store.News told = store.oldNews.get(0);
        assertTrue(told.uid == 2 && told.type == 4 && told.cid == 1);
    }
}
