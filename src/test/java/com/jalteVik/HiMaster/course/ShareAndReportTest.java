/*
 * Exercises the share panel that pops up from a course, a card and a profile, and the report
 * screen reached from it. Share results depend on system properties named
 * sharesdk.account.<target>; tests set them before sharing, and the QQ share, which runs without
 * one, is expected to fail. Before each test, the first user's points and the server's task,
 * credit and report lists are copied. The @After hook flushes replies and restores those copies,
 * so an added task, credited points or a stored report don't reach the next test.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.AccusationActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.activity.SoyCardDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Share a course, a card or a profile through the share panel; report a course. */
@RunWith(AppRunner.class)
public class ShareAndReportTest {
    private final Store db = ApiServer.store();
    private final Store.User student = db.users.get(0);
    private int points;
    private List<Store.Task> tasks;
    private List<Store.Credit> credits;
    private List<String> reports;

    @Before
    public void keep() {
        points = student.mpoint;
        tasks = new ArrayList<>(db.tasks);
        credits = new ArrayList<>(db.credits);
        reports = new ArrayList<>(db.reports);
    }

    @After
    public void restore() {
        CourseScreens.settle();
        // Cleared here rather than in the tests, so an assertion that fails can't leave an account
        // set for later tests.
        System.clearProperty("sharesdk.account.Wechat");
        System.clearProperty("sharesdk.account.SinaWeibo");
        student.mpoint = points;
        student.tasks.clear();
        db.tasks.retainAll(tasks);
        db.credits.retainAll(credits);
        db.reports.retainAll(reports);
    }

    @Test
    public void courseSharedToWechatIsReportedToTheServer() {
        // A type-6 task for course "1" worth 3 points; sharing that course is what completes it.
        Store.Task share = new Store.Task();
        share.task_id = 91;
        share.type = 6;
        share.target = "1";
        share.reward = 3;
        share.intro = "分享《吉他入门八节课》";
        db.tasks.add(share);
        // taskDay set to today and task 91 marked 1 record the task as taken today, so the share
        // can complete it.
        student.taskDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        student.tasks.put(91, 1);
        // Gives the share target an account, which the success toast below depends on.
        System.setProperty("sharesdk.account.Wechat", "wx9001|小明|");

        Users.student();
        Activity detail = CourseScreens.start(NewCourseDetailActivity.class, "cid", "1");
        detail.findViewById(R.id.click_share).performClick();
        Screens.pass(100);
        // The panel is a popup window, so its buttons are looked up in the top window.
        CourseScreens.topWindow().findViewById(R.id.Wechat_layout).performClick();
        Screens.pass(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("the shared-course task is done", points + 3, student.mpoint);
    }

    @Test
    public void cardShareFailsWhileTheServiceIsUnreachableButItsLinkCopies() {
        Screens.pass(0);
        Activity card = CourseScreens.start(SoyCardDetailActivity.class, "cardId", "10");
        card.findViewById(R.id.right_btn).performClick();
        Screens.pass(100);
        // No account property is set for this target, and the share must fail.
        CourseScreens.topWindow().findViewById(R.id.QQ_layout).performClick();
        Screens.pass(100);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.right_btn).performClick();
        Screens.pass(100);
        // Copying the link needs no account; the clipboard must then hold the card's link, ending
        // in id=10.
        CourseScreens.topWindow().findViewById(R.id.CopyLink_layout).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.app.example/card.html?id=10", clipboard.getText().toString());
    }

    @Test
    public void profileSharesToWeiboAndOffersNoReport() {
        System.setProperty("sharesdk.account.SinaWeibo", "wb9001|小明|");
        Screens.pass(0);
        Activity profile = CourseScreens.start(OtherUserCenterActivity.class, "fid", "2");
        profile.findViewById(R.id.right_btn).performClick();
        Screens.pass(100);
        View panel = CourseScreens.topWindow();
        // A profile's panel hides the report entry that the course panel shows.
        assertTrue(panel.findViewById(R.id.pop_share_jb_text).getVisibility() != View.VISIBLE);
        panel.findViewById(R.id.sina_layout).performClick();
        Screens.pass(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseReportNeedsWordsAndReachesTheServer() {
        Screens.pass(0);
        Activity detail = CourseScreens.start(NewCourseDetailActivity.class, "cid", "1");
        detail.findViewById(R.id.click_share).performClick();
        Screens.pass(100);
        CourseScreens.topWindow().findViewById(R.id.pop_share_jb_text).performClick();
        Activity report = Screens.next(detail);
        assertTrue(report instanceof AccusationActivity);
        assertTrue(Screens.text(report).contains("举报"));

        // An empty report is refused at the tap itself, so the toast is checked with no wait.
        report.findViewById(R.id.accuse).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.accuse_text)).setText("课程信息不实");
        report.findViewById(R.id.accuse).performClick();
        Screens.pass(0);
        assertTrue(report.isFinishing());
        // The stub stores each report as "<course id>: <words>", here for course 1.
        assertTrue(db.reports.toString(), db.reports.contains("1: 课程信息不实"));
    }
}
