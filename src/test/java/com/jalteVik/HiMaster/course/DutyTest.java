/*
 * Checks the daily task screen: signing in once a day, accepting tasks, and the M points the stub
 * server credits for them. Before each test, the first stub user's points and the server's credit
 * and task lists are copied. After each test, replies are flushed and those copies are written
 * back, which drops added tasks and credits and lets the next test sign in again. Each test logs
 * in as that user and opens the screen through the home tile. It then compares both the points
 * label and the stored user's mpoint against offsets from the saved points.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.CallOfDutyActivity;
import com.jalteVik.HiMaster.UI.activity.FreeActivity;
import com.jalteVik.HiMaster.UI.activity.SoyPoolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daily sign-in and tasks, and the M points they give. */
@RunWith(AppRunner.class)
public class DutyTest {
    /**
     * Shared stub-server state; every change a test makes to it has to be undone in
     * restoreStudent.
     */
    private final Store db = ApiServer.store();
    private Store.User student;
    /**
     * Points held before the test; every expected total is an offset from it, so the tests don't
     * depend on the seeded value.
     */
    private int points;
    private List<Store.Credit> credits;
    private List<Store.Task> tasks;

    @Before
    public void keepStudent() {
        student = db.users.get(0);
        points = student.mpoint;
        // Copies rather than the live lists, so retainAll below can drop whatever a test appended.
        credits = new ArrayList<>(db.credits);
        tasks = new ArrayList<>(db.tasks);
    }

    @After
    public void restoreStudent() {
        // Flushing first keeps a late reply from crediting points after they have been reset.
        CourseScreens.settle();
        student.mpoint = points;
        // Clearing the sign-in days lets the next test sign in today again.
        student.signDays.clear();
        student.tasks.clear();
        // retainAll keeps only entries present before the test, removing new credit records and
        // tasks such as task 90.
        db.credits.retainAll(credits);
        db.tasks.retainAll(tasks);
    }

    @Test
    public void signInOnceADayAndFinishATask() {
        Users.student();
        Activity duty = openDuty();
        TextView myPoints = (TextView) duty.findViewById(R.id.has_m);
        assertEquals(String.valueOf(points), myPoints.getText().toString());
        assertEquals("签到", ((TextView) duty.findViewById(R.id.sign_number)).getText().toString());

        duty.findViewById(R.id.click_sign).performClick();
        Screens.pass(0);
        // The label is polled until it reads points + 1, since the update may land after the pass
        // returns.
        Await.until(() -> myPoints.getText().toString().equals(String.valueOf(points + 1)), "points counted up");
        // Two toasts are expected: the plain success and the one naming the 1-point reward.
        assertTrue(ShadowToast.showedToast("签到成功") && ShadowToast.showedToast("签到成功，获得1M点"));
        assertTrue(((TextView) duty.findViewById(R.id.sign_number)).getText().toString().contains("1天"));
        assertEquals(points + 1, student.mpoint);

        // A second tap on the same day must be refused with a toast and leave mpoint at points +
        // 1.
        duty.findViewById(R.id.click_sign).performClick();
        Screens.pass(0);
        assertEquals("today's sign-in is refused", "今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(points + 1, student.mpoint);

        duty.findViewById(R.id.sign_instruction).performClick();
        Screens.pass(100);
        // The sign-in rules appear in a popup window, so they are read from the topmost window
        // rather than from the activity.
        assertTrue(CourseScreens.text(CourseScreens.topWindow()).contains("每天签到领M点"));

        ListView list = (ListView) duty.findViewById(R.id.list_duty);
        // Accepting the pool task opens the pool, and arriving there completes it for 5 points, so
        // the total becomes 1 + 5, that is points + 6.
        CourseScreens.row(list, "逛一逛酱油池").findViewById(R.id.accept_challenge).performClick();
        Screens.pass(0);
        assertEquals("领取任务成功", ShadowToast.getTextOfLatestToast());
        Activity pool = Screens.next(duty);
        assertTrue(pool instanceof SoyPoolActivity);
        Screens.pass(300);
        assertTrue(CourseScreens.text(CourseScreens.topWindow()).contains("任务完成，获得5M点"));
        assertEquals(points + 6, student.mpoint);
    }

    @Test
    public void homeTileTaskEndsWhenTheTileIsOpened() {
        // An extra type-3 task aimed at "t2" and worth 4 points; the steps below show that
        // accepting it sends the user home and that opening the free-course tile completes it.
        Store.Task look = new Store.Task();
        look.task_id = 90;
        look.type = 3;
        look.target = "t2";
        look.reward = 4;
        look.intro = "看看免费课程";
        db.tasks.add(look);
        Users.student();
        Activity duty = openDuty();
        CourseScreens.row((ListView) duty.findViewById(R.id.list_duty), "看看免费课程").findViewById(R.id.accept_challenge).performClick();
        Screens.pass(0);
        // Accepting a home-tile task closes the duty screen instead of opening a new one.
        assertTrue("back to the home screen", duty.isFinishing());

        MainActivity home = CourseScreens.home();
        home.findViewById(R.id.for_free).performClick();
        Activity free = Screens.next(home);
        assertTrue(free instanceof FreeActivity);
        Screens.pass(300);
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
        assertTrue(CourseScreens.text(CourseScreens.topWindow()).contains("任务完成，获得4M点"));
        // No sign-in happens in this test, so only the task's 4 points are credited.
        assertEquals(points + 4, student.mpoint);
    }

    /** The "每日任务" tile of the home screen (it asks for a login first). */
    private static Activity openDuty() {
        MainActivity home = CourseScreens.home();
        home.findViewById(R.id.love_experience).performClick();
        Activity duty = Screens.next(home);
        assertTrue(duty instanceof CallOfDutyActivity);
        Screens.pass(300);
        assertEquals("每日任务", ((TextView) duty.findViewById(R.id.title_style)).getText().toString());
        return duty;
    }
}
