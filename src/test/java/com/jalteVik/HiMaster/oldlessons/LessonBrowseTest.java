/*
 * As a student, opens the main screen's courses tab and checks that courses load on opening. With
 * a map app's package installed, tapping an address starts navigation to the expected coordinates.
 * Picking a city in the side menu refilters the list and closes the menu. The same filtering is
 * then checked on the events tab. pick expands a side-menu group and taps one of its child rows.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home's courses and events tab: each list loads on opening, then is filtered from the side menu. */
public class LessonBrowseTest extends OldScreenTest {

    @Test
    public void coursesAndEventsListedOnOpeningThenFilteredByCityFromTheSideMenu() {
        OldUser.student();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bottomBar = main.findViewById(R.id.navigate_layout);
        ((RadioButton) bottomBar.findViewById(R.id.tab_rb_b)).performClick();
        OldUser.until(() -> Screens.text(main).contains("陶艺手作周末班"), "courses on opening");
        // Navigation is checked only after this package is installed in the shadow package
        // manager, which the address tap relies on to start an activity.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(main.getPackageManager()).installPackage(amap);
        ArrayList<View> place = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(place, "上海市静安区南京西路1000号", View.FIND_VIEWS_WITH_TEXT);
        place.get(0).performClick(); // navigates there with Amap, in its GCJ-02 coordinates
        Uri navi = shadowOf(main).getNextStartedActivity().getData();
        // Latitude and longitude are compared within 0.000001 degrees.
        assertEquals(31.223718, Double.parseDouble(navi.getQueryParameter("lat")), 0.000001);
        assertEquals(121.453553, Double.parseDouble(navi.getQueryParameter("lon")), 0.000001);
        main.findViewById(R.id.slidemenu).performClick();
        assertTrue(MainActivity.menu.isMenuShowing());
        pick(main, 0, 1); // 地区: 北京
        OldUser.until(() -> Screens.text(main).contains("手机摄影基础") && !Screens.text(main).contains("陶艺手作周末班"), "Beijing courses");
        assertFalse(MainActivity.menu.isMenuShowing());

        // The events button shares the id tab_rb_b with the bottom bar's button, so it is looked
        // up inside the lesson fragment's view, which is found by its tag.
        View lessonTab = main.getSupportFragmentManager().findFragmentByTag("LessonFragment").getView();
        RadioButton events = (RadioButton) lessonTab.findViewById(R.id.tab_rb_b);
        events.performClick();
        OldUser.until(() -> Screens.text(main).contains("北京摄影漫步"), "events on opening");
        main.findViewById(R.id.slidemenu).performClick();
        pick(main, 0, 2); // 地区: 上海
        OldUser.until(() -> Screens.text(main).contains("吉他弹唱分享会") && !Screens.text(main).contains("北京摄影漫步"), "Shanghai events");
        assertTrue(Screens.text(main).contains("周末户外瑜伽"));
    }

    /** Taps a child row of the side menu's expandable list, as the user does after opening it. */
    static void pick(MainActivity main, int group, int child) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandable_listview);
        // A group's children become rows only once it is expanded; the short idle lets the list
        // lay them out.
        list.expandGroup(group);
        OldUser.idle(50);
        // The packed group and child become a flat position: with group 0 expanded at the top,
        // group row is 0 and child 0 is 1, so child 1 is flat 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // getChildAt wants an index among laid-out rows, so the first visible position is
        // subtracted; the child index is passed as the row id.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, child);
    }
}
