/*
 * Drives PageMessageActivity as the student. Row 0 of its swipe list opens the official notices,
 * row 1 asks for a private letter, and a row's hidden button deletes that conversation from the
 * store's news. NewsCenterActivity is checked to list the same letter. StoreState puts news and
 * messages back after each test, so the deletion does not reach other tests.
 */
package com.jalteVik.HiMaster.social;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.NewsCenterActivity;
import com.jalteVik.HiMaster.UI.activity.OfficialNotificationActivity;
import com.jalteVik.HiMaster.UI.activity.PageMessageActivity;
import com.jalteVik.HiMaster.UI.activity.PrivateLetterActivity;
import com.jalteVik.HiMaster.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre (letters, the official notices, deleting a row); the older news centre. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MessageCentreTest {
    private final StoreState saved = new StoreState();

    @After
    public void restore() {
        saved.restore();
    }

    /** Rows of the student's message centre: the latest notice first, then the letter from 王老师. */
    private static PageMessageActivity messageCentre() {
        Users.student();
        // The tests rely on the row order the assertions pin down: index 0 leads to the notices
        // and index 1 is the letter from 王老师.
        PageMessageActivity centre = Robolectric.buildActivity(PageMessageActivity.class).setup().get();
        Screens.pass(0);
        String shown = Screens.text(centre);
        assertTrue(shown, shown.contains("系统消息") && shown.contains("新课上线") && shown.contains("欢迎来上课，有问题随时问我"));
        return centre;
    }

    @Test
    public void openTheNoticesAndALetter() {
        PageMessageActivity centre = messageCentre();
        ListView rows = (ListView) centre.findViewById(R.id.swipeListView);
        // Clicking row 0 starts the notices screen through Screens.next, so its own server reply
        // can load.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity notices = Screens.next(centre);
        Screens.pass(0);
        assertTrue(notices instanceof OfficialNotificationActivity);
        String shown = Screens.text(notices);
        assertTrue(shown, shown.contains("官方讯息") && shown.contains("少儿钢琴启蒙开放预约") && shown.contains("欢迎使用"));

        // Row 1 is only read as a request: the intent is taken without starting the screen, and
        // its acceptUid must be "2".
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        Intent letter = shadowOf(centre).getNextStartedActivity();
        assertEquals(PrivateLetterActivity.class.getName(), letter.getComponent().getClassName());
        assertEquals("2", letter.getStringExtra("acceptUid"));
    }

    @Test
    public void deleteALetterRow() {
        PageMessageActivity centre = messageCentre();
        // Row 1 is the letter; its second child holds the buttons the swipe would reveal, reached
        // directly so no swipe gesture is needed.
        ViewGroup row = (ViewGroup) ((ListView) centre.findViewById(R.id.swipeListView)).getChildAt(1);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();     // the 删除 button the swipe shows
        Screens.pass(0);
        assertFalse(Screens.text(centre).contains("欢迎来上课，有问题随时问我"));
        // The deletion must reach the server as well: no news entry may pair uid 1 with otherUid
        // 2.
        for (Store.News n : ApiServer.store().news) assertFalse(n.uid == 1 && n.otherUid == 2);
    }

    @Test
    public void newsCentreListsTheSameNews() {
        Users.student();
        // The older news centre, opened as the student, must show the same letter and sender.
        NewsCenterActivity news = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
        Screens.pass(0);
        String shown = Screens.text(news);
        assertTrue(shown, shown.contains("王老师") && shown.contains("欢迎来上课，有问题随时问我"));
    }
}
