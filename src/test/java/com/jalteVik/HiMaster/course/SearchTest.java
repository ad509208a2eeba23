/*
 * Drives search from the home box. Typing a word and pressing Enter opens the results screen,
 * where a tab switches from courses to masters and a new word replaces the old results. It also
 * checks that searches are saved to the history and that Enter on an empty box searches the hint.
 * A category tag is also checked to open that category's course list. Each step waits with
 * Screens.pass before reading lists through CourseScreens.rows.
 */
package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.NewSearchActivity;
import com.jalteVik.HiMaster.UI.activity.SearchActivity;
import com.jalteVik.HiMaster.UI.activity.SearchResultActivity;
import com.jalteVik.HiMaster.UI.views.AutoWrapLinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search courses and masters from the home search box; categories as ready searches. */
@RunWith(AppRunner.class)
public class SearchTest {

    @After
    public void settle() {
        CourseScreens.settle();
    }

    @Test
    public void searchFindsCoursesThenMasters() {
        MainActivity main = CourseScreens.home();
        main.findViewById(R.id.show_input).performClick();
        Activity box = Screens.next(main);
        assertTrue(box instanceof NewSearchActivity);
        // The hint comes from the cached start data that CourseScreens.home loads.
        assertEquals("吉他", ((EditText) box.findViewById(R.id.search_ed)).getHint().toString());

        enter((EditText) box.findViewById(R.id.search_ed), "钢琴");
        Activity results = Screens.next(box);
        assertTrue(results instanceof SearchActivity);
        Screens.pass(600);
        String courses = CourseScreens.rows((ListView) results.findViewById(R.id.fragment_course_listview));
        assertTrue(courses, courses.contains("少儿钢琴启蒙"));
        // Results must be filtered by the word, so a course that doesn't match is absent.
        assertFalse(courses, courses.contains("吉他入门八节课"));

        // The master tab is chosen before typing, so the next Enter searches masters.
        results.findViewById(R.id.rb_search_master).performClick();
        enter((EditText) results.findViewById(R.id.search_ed), "王");
        Screens.pass(600);
        String masters = CourseScreens.rows((ListView) results.findViewById(R.id.fragment_user_listview));
        assertTrue(masters, masters.contains("王老师"));
        assertFalse(masters, masters.contains("李大师"));

        // A word with no matches must empty both lists rather than leave the earlier results
        // standing.
        enter((EditText) results.findViewById(R.id.search_ed), "无此人");
        Screens.pass(600);
        masters = CourseScreens.rows((ListView) results.findViewById(R.id.fragment_user_listview));
        assertFalse("no old masters for a search without results", masters.contains("王老师"));
        courses = CourseScreens.rows((ListView) results.findViewById(R.id.fragment_course_listview));
        assertFalse("no old courses for a search without results", courses.contains("少儿钢琴启蒙"));

        // A new search screen reads the history saved by the searches above.
        Activity again = CourseScreens.start(NewSearchActivity.class);
        assertTrue("the search is kept in the history", Screens.text(again).contains("钢琴"));
        // Empty text sends the hint "吉他" as the key, and that search then shows in the history
        // too.
        enter((EditText) again.findViewById(R.id.search_ed), ""); // searches the hint
        assertEquals("吉他", Screens.next(again).getIntent().getStringExtra("key"));
        String history = CourseScreens.rows((ListView) CourseScreens.start(NewSearchActivity.class).findViewById(R.id.search_history));
        assertTrue(history, history.contains("吉他"));
    }

    @Test
    public void enterOnAnEmptyBoxWithoutAHint() {
        // Started without CourseScreens.home, so there is no hint; Enter on empty text must still
        // open the results screen.
        Activity box = CourseScreens.start(NewSearchActivity.class); // no start data cached yet
        enter((EditText) box.findViewById(R.id.search_ed), "");
        assertTrue(Screens.next(box) instanceof SearchActivity);
        Activity again = CourseScreens.start(NewSearchActivity.class);
        // An empty search with no hint saves nothing, so the history block stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.show_history_layout).getVisibility());
    }

    @Test
    public void categoryTagListsItsCourses() {
        Screens.pass(0);
        Activity box = CourseScreens.start(NewSearchActivity.class, "keyWord", "吉他");
        AutoWrapLinearLayout categories = (AutoWrapLinearLayout) box.findViewById(R.id.category_container);
        // The tag is found by its text, because its position among the wrapped category views
        // isn't fixed.
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView tag = (TextView) categories.getChildAt(i);
            if ("美食".equals(tag.getText().toString())) {
                tag.performClick();
            }
        }
        Activity list = Screens.next(box);
        assertTrue(list instanceof SearchResultActivity);
        Screens.pass(300);
        assertEquals("美食", ((TextView) list.findViewById(R.id.top_title_buy)).getText().toString());
        String rows = CourseScreens.rows((ListView) list.findViewById(R.id.news_center_listView));
        assertTrue(rows, rows.contains("手冲咖啡体验"));
        assertFalse(rows, rows.contains("吉他入门八节课"));
    }

    /** Types the words and presses Enter on the keyboard. */
    private static void enter(EditText box, String words) {
        // Sets the text and then sends a full Enter press, down followed by up, so a listener
        // reacting to either event fires.
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.pass(100);
    }
}
