/*
 * Robolectric tests of the order list, an order's detail, the order-state pages and course rating,
 * run against the stub server's store. The whole store is kept before each test and put back
 * after, so deletions, comments and points earned stay inside one test. order(id) finds a stored
 * order both to set up state before a screen loads and to check what a screen changed. The rating
 * tests install Gallery first so the photo picker has one photo to show.
 */
package com.jalteVik.HiMaster.buy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.AllOrderStateActivity;
import com.jalteVik.HiMaster.UI.activity.CommentShowPhotoListActivity;
import com.jalteVik.HiMaster.UI.activity.GradeActivity;
import com.jalteVik.HiMaster.UI.activity.MyOrderActivity;
import com.jalteVik.HiMaster.UI.activity.UserOrderDetailActivity;
import com.jalteVik.HiMaster.models.bean.OrderInfoV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My orders: the list, an order's detail with its check-in code, deleting one; rating a course with a photo. */
@RunWith(AppRunner.class)
public class OrdersTest {
    /**
     * The serialized store from Buying.keep, written back in restore().
     */
    private String kept;

    @Before
    public void keep() {
        kept = Buying.keep();
    }

    @After
    public void restore() {
        Buying.restore(kept);
    }

    /**
     * Opens a screen with no extras and calls Screens.pass(0) before returning it.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        Screens.pass(0);
        return screen;
    }

    /**
     * Linear search by id; it returns null when no order matches, so a missing order fails the
     * caller's assertion with a NullPointerException.
     */
    private static Store.Order order(int id) {
        for (Store.Order o : ApiServer.store().orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    /**
     * Two orders are listed: order 40 first and order 41 second. The detail of the first shows its
     * check-in code and QR image in the second detail row. Only the second, attended order offers
     * delete; confirming removes it from the list.
     */
    @Test
    public void myOrdersTheDetailWithItsCodeAndDeletingAnAttendedOne() {
        Users.student();
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.news_center_listView);
        assertEquals(2, list.getAdapter().getCount());
        String shown = Screens.text(orders);
        assertTrue(shown, shown.contains("吉他入门八节课") && shown.contains("订单号：40") && shown.contains("待评分"));

        list.getChildAt(0).findViewById(R.id.main_content).performClick();
        Activity detail = Screens.next(orders);
        assertTrue(detail instanceof UserOrderDetailActivity);
        Screens.pass(0);
        View row = ((ListView) detail.findViewById(R.id.order_detail_listView)).getChildAt(1);
        assertEquals("12345678", ((TextView) row.findViewById(R.id.ver_code)).getText().toString());
        assertNotNull("the check-in QR code", ((ImageView) row.findViewById(R.id.qr_code)).getDrawable());

        View delete = list.getChildAt(1).findViewById(R.id.delete_order);
        // Row 0 hides its delete button while row 1 shows one, so only the attended order can be
        // deleted.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.delete_order).getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pass(0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        // The order is flagged deleted rather than removed, so order(41) still finds it.
        assertTrue(order(41).deleted);
    }

    @Test
    public void afterDeletingAnOrderBoughtWithACardTheNextShowsNoCardLine() {
        // Marking order 40 as bought with a card, with its first sub used, before the screen loads
        // makes its row show the card's paid line.
        order(40).cardTitle = "音乐兴趣卡";
        order(40).subs.get(0).used = 1;
        Users.student();
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.news_center_listView);
        assertTrue(Screens.text(orders).contains("音乐兴趣卡实付：￥199"));
        list.getChildAt(0).findViewById(R.id.delete_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pass(0);
        String shown = Screens.text(orders);
        // Once the card order is gone, the remaining order's row must show no card line left over
        // from the deleted one.
        assertTrue(shown, shown.contains("手机摄影基础") && !shown.contains("音乐兴趣卡"));
    }

    @Test
    public void orderStatePagesWithoutCallerSortMyOrders() {
        Users.student();
        AllOrderStateActivity states = open(AllOrderStateActivity.class);
        ViewPager pager = (ViewPager) states.findViewById(R.id.viewpager);
        // Tapping the waiting-to-use tab moves the pager to page 1.
        states.findViewById(R.id.layout_wait_use).performClick();
        Screens.pass(0);
        assertEquals(1, pager.getCurrentItem());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        ListView toRate = (ListView) pages.getItem(0).getView().findViewById(R.id.order_listView);
        ListView toUse = (ListView) pages.getItem(1).getView().findViewById(R.id.order_listView);
        // Page 0 lists order 41 first, while page 1 holds only order 40.
        assertEquals("41", ((OrderInfoV2) toRate.getAdapter().getItem(0)).getOrderId());
        assertEquals(1, toUse.getAdapter().getCount());
        assertEquals("40", ((OrderInfoV2) toUse.getAdapter().getItem(0)).getOrderId());
    }

    @Test
    public void rateTheAttendedCourseWithAPhoto() throws Exception {
        Gallery.install();
        Users.student();
        MyOrderActivity orders = open(MyOrderActivity.class);
        ((ListView) orders.findViewById(R.id.news_center_listView)).getChildAt(1).findViewById(R.id.btn_wait_grade).performClick();
        GradeActivity grade = (GradeActivity) Screens.next(orders);
        assertEquals("手机摄影基础", ((TextView) grade.findViewById(R.id.title_style)).getText().toString());
        // Each of the five star groups has its own grade5 view; tapping it in every group gives
        // the top score throughout.
        for (int stars : new int[]{R.id.timeGrade, R.id.masterGrade, R.id.serviceGrade, R.id.funGrade, R.id.enyGrade}) {
            grade.findViewById(stars).findViewById(R.id.grade5).performClick();
        }

        grade.findViewById(R.id.choose_img).performClick();
        Buying.popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Activity photos = Screens.next(grade);
        assertTrue(photos instanceof CommentShowPhotoListActivity);
        Screens.pass(0);
        GridView grid = (GridView) photos.findViewById(R.id.photo_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // One photo picked out of a limit of nine.
        assertEquals("完成(1/9)", ((TextView) photos.findViewById(R.id.photo_complete)).getText().toString());
        photos.findViewById(R.id.photo_complete).performClick();
        // The photo list's result goes back to the rating screen, which then shows the picture
        // area.
        Buying.answer(grade, photos);
        assertEquals(View.VISIBLE, grade.findViewById(R.id.show_Pic).getVisibility());

        ((EditText) grade.findViewById(R.id.send_comm)).setText("老师讲得很细，构图和光线都学会了，推荐");
        grade.findViewById(R.id.send_grade).performClick();
        Screens.pass(0);
        assertEquals("晒图评分成功，获得5M点", ShadowToast.getTextOfLatestToast());
        assertTrue(grade.isFinishing());
        // Rating stores a comment for course 5 with one image and a teachQua score of "5", sets
        // needScore to 2 on order 41 and raises user 1's points to 125.
        assertEquals(2, order(41).needScore);
        Store.Comment comment = ApiServer.store().comments.get(ApiServer.store().comments.size() - 1);
        assertEquals(5, comment.cid);
        assertEquals(1, comment.images.size());
        assertEquals("5", comment.scores.get("teachQua"));
        assertEquals(125, Buying.user(1).mpoint);
    }

    @Test
    public void aNinthPhotoCanStillBeAdded() throws Exception {
        Gallery.install();
        Users.student();
        MyOrderActivity orders = open(MyOrderActivity.class);
        ((ListView) orders.findViewById(R.id.news_center_listView)).getChildAt(1).findViewById(R.id.btn_wait_grade).performClick();
        GradeActivity grade = (GradeActivity) Screens.next(orders);
        // Nine rounds, each picking one photo; every round first checks that the source popup
        // opened, so a refusal shows up as a failure naming the round.
        for (int i = 0; i < 9; i++) {
            grade.findViewById(R.id.choose_img).performClick();
            assertTrue("photo " + (i + 1) + " refused", Buying.popup().isShowing());
            Buying.popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
            Activity photos = Screens.next(grade);
            Screens.pass(0);
            GridView grid = (GridView) photos.findViewById(R.id.photo_grid);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            photos.findViewById(R.id.photo_complete).performClick();
            Buying.answer(grade, photos);
        }
        // A tenth attempt is refused with the img_maxed text instead of a popup.
        grade.findViewById(R.id.choose_img).performClick();
        assertEquals(grade.getString(R.string.img_maxed), ShadowToast.getTextOfLatestToast());
    }
}
