/*
 * Walks the app from its launcher activity and prints the visible text of each screen it reaches.
 * It builds the launch activity, taps through the welcome pager when shown, and builds whatever
 * the start screen then started. It then clicks each home tab in turn, printing either the main
 * screen or the activity the tab opened. The Screens.pass calls between steps let delayed posts
 * and network replies land before a screen is read.
 */
package com.jalteVik.HiMaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): runs the app from its launcher entry, with the server
 * replacement answering, as a first-time user does, and prints each screen it reaches.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(launch);
        Screens.pass(600);
        ViewPager welcome = (ViewPager) screen.findViewById(R.id.vp_welcom);
        if (welcome != null && welcome.isShown()) {
            print(screen, "welcome pages: " + welcome.getAdapter().getCount());
            tapLastPage(welcome);
        }
        Screens.pass(1500);
        Activity main = Screens.next(screen);
        // No started activity means the start stayed on its first screen, so there are no tabs to
        // visit.
        if (main == null) {
            return;
        }
        Screens.pass(2000);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        for (int tab = 0; tab < tabs.getTabWidget().getTabCount(); tab++) {
            // Clicking a TabWidget child switches tabs as a touch would. A tab may instead start
            // an activity, which Screens.next then builds.
            tabs.getTabWidget().getChildAt(tab).performClick();
            Screens.pass(2000);
            Activity opened = Screens.next(main);
            if (opened == null) {
                print(main, "tab " + (tab + 1));
            } else {
                Screens.pass(1000);
                print(opened, "opened by tab " + (tab + 1));
            }
        }
    }

    /** Swipes to the last welcome page and taps it, as a first-time user does. */
    static void tapLastPage(ViewPager pager) {
        // Without smooth scrolling the last page becomes current at once, and the 100 ms pass lets
        // the pager lay it out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.pass(100);
        // Every page the pager holds that has a click listener is clicked, not only the current
        // one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the activity visible, so its views are laid
        // out and their text can be read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print(activity, null);
        return activity;
    }

    private static void print(Activity activity, String note) {
        // Prints a header such as "=== MainActivity (tab 2)" followed by the screen's text lines.
        System.out.println("=== " + activity.getClass().getSimpleName() + (note == null ? "" : " (" + note + ")"));
        System.out.print(Screens.text(activity));
    }
}
