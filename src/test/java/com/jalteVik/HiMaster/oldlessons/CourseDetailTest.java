/*
 * As a student, opens a course's and an event's detail screens with the extras their list adapters
 * pass and checks what they show and do. The like count is toggled by the top-right button, and
 * the sign-up and liker lists are opened, along with the teacher's other courses. Each test first
 * taps buttons while holding the stub store's monitor, before the detail has arrived, and checks
 * that no screen was started. It then waits for the detail and toggles the like off and on again,
 * checking the count and, for the course, user 1's collects in the store. Both tests end with the
 * like as it was, and nothing is snapshotted.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.ActivityDetail;
import com.jalteVik.HiMaster.act.HisLesson;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.act.LessonUserList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's and an event's detail, their likes, sign-ups and likers, the teacher's other courses. */
public class CourseDetailTest extends OldScreenTest {

    @Test
    public void courseDetailLikesSignUpsLikersAndTheTeachersCourses() {
        OldUser.student();
        // as LessonXListAdapter opens it from the course list
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LessonDetail.class)
                .putExtra("course_id", "1").putExtra("title", "吉他入门八节课").putExtra("uid", "2");
        final LessonDetail detail;
        // The taps must stay inside this block; outside it the detail could arrive first, and a
        // tap would then start a screen.
        synchronized (ApiServer.store()) { // the detail can't arrive yet: signing up and the teacher's courses wait for it
            detail = Robolectric.buildActivity(LessonDetail.class, open).setup().get();
            detail.findViewById(R.id.want_report_button).performClick();
            detail.findViewById(R.id.his_more_lesson_layout).performClick();
        }
        // Neither the sign-up nor the teacher's-courses tap may start a screen while the detail is
        // still missing.
        assertNull(shadowOf(detail).getNextStartedActivity());
        TextView likes = (TextView) detail.findViewById(R.id.like_count);
        // The button's tag holds the liked state as "1" or "0"; its first becoming "1" marks the
        // detail as loaded.
        OldUser.until(() -> "1".equals(detail.findViewById(R.id.top_right_button).getTag()), "course detail");
        assertTrue(Screens.text(detail).contains("1人报名"));
        assertTrue(Screens.text(detail).contains("上海市徐汇区漕溪北路88号"));
        assertEquals("1", likes.getText().toString());

        detail.findViewById(R.id.top_right_button).performClick(); // unlike
        OldUser.until(() -> "0".equals(detail.findViewById(R.id.top_right_button).getTag()), "unlike");
        assertEquals("0", likes.getText().toString());
        // Unliking removes course 1 from user 1's collects in the store, and liking again puts it
        // back.
        assertFalse(OldUser.stored(1).collects.containsKey(1));
        detail.findViewById(R.id.top_right_button).performClick(); // like again
        OldUser.until(() -> "1".equals(detail.findViewById(R.id.top_right_button).getTag()), "like");
        assertEquals("1", likes.getText().toString());
        assertTrue(OldUser.stored(1).collects.containsKey(1));

        detail.findViewById(R.id.report_people_layout).performClick();
        // Both list screens are opened from the same detail; Screens.next gives the screen the
        // latest tap started.
        Activity signUps = Screens.next(detail);
        assertTrue(signUps instanceof LessonUserList);
        OldUser.until(() -> Screens.text(signUps).contains("小明"), "sign-ups");
        assertTrue(Screens.text(signUps).contains("报名用户"));

        detail.findViewById(R.id.like_people_layout).performClick();
        Activity likers = Screens.next(detail);
        OldUser.until(() -> Screens.text(likers).contains("小明"), "likers");

        // Tapped again now that the detail has loaded, the row opens the teacher's course list.
        detail.findViewById(R.id.his_more_lesson_layout).performClick();
        Activity his = Screens.next(detail);
        assertTrue(his instanceof HisLesson);
        OldUser.until(() -> Screens.text(his).contains("手机摄影基础"), "the teacher's courses");
        assertTrue(Screens.text(his).contains("少儿钢琴启蒙"));
        // One course must be absent from this teacher's list, so the list is filtered and not
        // simply all courses.
        assertFalse(Screens.text(his).contains("手冲咖啡体验"));
    }

    @Test
    public void eventDetailLikesAndLikers() {
        OldUser.student();
        // as ActivityXListAdapter opens it from the event list
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("activity_id", "300").putExtra("title", "吉他弹唱分享会");
        final ActivityDetail detail;
        synchronized (ApiServer.store()) { // the detail can't arrive yet: signing up waits for it
            detail = Robolectric.buildActivity(ActivityDetail.class, open).setup().get();
            detail.findViewById(R.id.want_report_button).performClick();
        }
        // The sign-up tap made before the event detail arrived must not have started any screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        TextView likes = (TextView) detail.findViewById(R.id.like_count);
        OldUser.until(() -> "1".equals(detail.findViewById(R.id.top_right_button).getTag()), "event detail");
        // The event's fee is shown as the plain number 30.
        assertEquals("30", ((TextView) detail.findViewById(R.id.money)).getText().toString());
        assertEquals("1", likes.getText().toString());

        detail.findViewById(R.id.top_right_button).performClick(); // unlike
        OldUser.until(() -> "0".equals(detail.findViewById(R.id.top_right_button).getTag()), "unlike");
        assertEquals("0", likes.getText().toString());
        detail.findViewById(R.id.top_right_button).performClick(); // like again
        OldUser.until(() -> "1".equals(detail.findViewById(R.id.top_right_button).getTag()), "like");

        detail.findViewById(R.id.like_people_layout).performClick();
        Activity likers = Screens.next(detail);
        OldUser.until(() -> Screens.text(likers).contains("小明"), "event likers");
    }
}
