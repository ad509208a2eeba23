/*
 * Drives the other-user center screen under Robolectric against the stub API server and asserts on
 * the text each screen shows. The open helper starts the screen with a fid extra and calls
 * Screens.pass before the page is read. The tests then click tabs and views, call Screens.pass
 * again so the results are laid out, and use Screens.next to get the screen a click started. The
 * follow test changes the stub server's store, and the StoreState field undoes that after every
 * test so each test starts from the same data.
 */
package com.jalteVik.HiMaster.social;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.MasterIntroductionActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCollectionActivity;
import com.jalteVik.HiMaster.UI.activity.PublishActivity;
import com.jalteVik.HiMaster.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's page: profile and follow, a master's introduction, collections, joined courses, comments. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class UserPageTest {
    /**
     * JUnit makes a new instance of the class for each test method, so this object is created
     * before every test, and restore below runs after each one whether it passed or failed.
     */
    private final StoreState saved = new StoreState();

    @After
    public void restore() {
        saved.restore();
    }

    /**
     * Passes the user id as a String extra named fid, and setup() takes the screen through create,
     * start and resume before Screens.pass(500) is called; the dynamic-tab test builds its own
     * copy because it needs the controller to pause and resume.
     */
    static OtherUserCenterActivity open(String fid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserCenterActivity.class).putExtra("fid", fid);
        OtherUserCenterActivity page = Robolectric.buildActivity(OtherUserCenterActivity.class, intent).setup().get();
        Screens.pass(500);
        return page;
    }

    @Test
    public void followAMasterAndReadTheIntroduction() {
        Users.student();
        OtherUserCenterActivity page = open("3");
        String shown = Screens.text(page);
        // On arrival the default tab shows the master's name and a course title among its text;
        // the dynamic tab checked next shows activity entries instead of that course.
        assertTrue(shown, shown.contains("李大师") && shown.contains("关注我") && shown.contains("手冲咖啡体验"));
        ((RadioButton) page.findViewById(R.id.rdb_dynamic)).performClick();
        Screens.pass(0);
        shown = Screens.text(page);
        assertTrue(shown, shown.contains("关注了达人") && shown.contains("王老师"));

        // Following must change the page text and also be stored: the first user in the stub
        // server's store gets key 3, the same id this page was opened with as fid.
        page.findViewById(R.id.choose_focus).performClick();
        Screens.pass(0);
        shown = Screens.text(page);
        assertTrue(shown, shown.contains("取消关注"));
        assertTrue(ApiServer.store().users.get(0).follows.containsKey(3));

        page.findViewById(R.id.user_image).performClick();
        // Screens.next is given the page whose click started the new screen and is expected to
        // return that screen, which gets its own Screens.pass before it is read.
        Activity intro = Screens.next(page);
        Screens.pass(0);
        assertTrue(intro instanceof MasterIntroductionActivity);
        shown = Screens.text(intro);
        assertTrue(shown, shown.contains("安然生活馆") && shown.contains("热爱生活的手艺人。"));
    }

    @Test
    public void theDynamicTabStaysAfterComingBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserCenterActivity.class).putExtra("fid", "3");
        // The controller is kept here, unlike in open, so that the same page instance can be
        // paused and resumed below.
        ActivityController<OtherUserCenterActivity> controller = Robolectric.buildActivity(OtherUserCenterActivity.class, intent).setup();
        Screens.pass(500);
        OtherUserCenterActivity page = controller.get();
        ((RadioButton) page.findViewById(R.id.rdb_dynamic)).performClick();
        Screens.pass(0);
        // Pausing and resuming must not reset the selected tab: the dynamic entries stay and the
        // course from the default tab stays hidden.
        controller.pause().resume();
        Screens.pass(0);
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains("关注了达人") && !shown.contains("手冲咖啡体验"));
    }

    @Test
    public void collectionsJoinedCoursesAndCommentsOfAUser() {
        OtherUserCenterActivity page = open("1");
        assertTrue(Screens.text(page).contains("小明"));

        // The collections screen has two tabs, each checked by one course title: the default tab
        // first, then the rdb_message tab.
        page.findViewById(R.id.collection_layout).performClick();
        Activity collections = Screens.next(page);
        Screens.pass(0);
        assertTrue(collections instanceof OtherUserCollectionActivity);
        assertTrue(Screens.text(collections).contains("吉他入门八节课"));
        ((RadioButton) collections.findViewById(R.id.rdb_message)).performClick();
        Screens.pass(0);
        String shown = Screens.text(collections);
        assertTrue(shown, shown.contains("手机摄影基础"));

        // The user page is still clicked after the collections screen was started, so the comments
        // link is tested from the same page.
        page.findViewById(R.id.show_comment_layout).performClick();
        Activity comments = Screens.next(page);
        Screens.pass(0);
        assertTrue(comments instanceof PublishActivity);
        assertTrue(Screens.text(comments).contains("老师讲得很清楚，第一节课就会弹了"));
    }
}
