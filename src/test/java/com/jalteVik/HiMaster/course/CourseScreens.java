package com.jalteVik.HiMaster.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Helpers for the course-side tests: the home screen, the window on top (a popup) and list rows. */
final class CourseScreens {
    private CourseScreens() {
    }

    /** The home screen as SplashActivity opens it, once the client start is cached; tab 1 shows the course feed. */
    static MainActivity home() {
        Screens.pass(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isNotification", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.pass(600);
        return main;
    }

    /**
     * Lets every request the screens sent be answered: called after each test, since a reply still
     * on its way when a test ends would never be delivered and would hold up the next test's waits.
     */
    static void settle() {
        Screens.pass(0);
    }

    /** Starts an activity with the given extras, as its caller does, and lets its requests be answered. */
    static <T extends Activity> T start(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) value);
            } else {
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.pass(600);
        return activity;
    }

    /** Swipes the home banner to the given page and taps it; returns the screen it opens. */
    static Activity tapBanner(MainActivity main, int page) {
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.add_view)).getChildAt(0);
        banner.setCurrentItem((page + 1) % banner.getAdapter().getCount(), false);
        banner.setCurrentItem(page, false);
        Screens.pass(100);
        for (int i = 0; i < banner.getChildCount(); i++) {
            View shown = banner.getChildAt(i);
            if (shown.getLeft() == page * banner.getWidth()) {
                shown.performClick();
                Activity opened = Screens.next(main);
                Screens.pass(300);
                return opened;
            }
        }
        throw new AssertionError("banner page " + page + " not shown");
    }

    /** The root view of the window added last (a popup window's content when one is showing). */
    @SuppressWarnings("unchecked")
    static View topWindow() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> list = (List<View>) views.get(WindowManagerGlobal.getInstance());
            return list.get(list.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls the list to the row whose text holds the given words and taps it, as a user does. */
    static void tapRow(AdapterView<?> list, String words) {
        View row = row(list, words);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        Screens.pass(300);
    }

    /** Scrolls the list to the row whose text holds the given words; returns the row on screen. */
    static View row(AdapterView<?> list, String words) {
        Screens.pass(100);
        for (int position = 0; position < list.getCount(); position++) {
            if (text(list.getAdapter().getView(position, null, list)).contains(words)) {
                list.setSelection(position);
                Screens.pass(100);
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row with " + words);
    }

    /** The text of every row the list holds (scrolled into view or not). */
    static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int position = 0; position < list.getCount(); position++) {
            out.append(text(list.getAdapter().getView(position, null, list)));
        }
        return out.toString();
    }

    /** The text of every TextView under the view, one per line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
