/*
 * Opens a lesson or event detail with the student logged in, taps its sign-up button and drives
 * the PayConfirm screen it starts. Each test checks the toasts, the orders and M points the stub
 * server records, and which screen opens next. keep() copies the store's order, credit and news
 * lists and user 1's M points before each test; restore() trims the lists back, resets the points
 * and sets the Alipay stub back to answering not paid. Every test waits for remain_m_value to read
 * 120, the student's points from the server, before it enters anything.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayAnswer;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.ActivityDetail;
import com.jalteVik.HiMaster.act.LessonDetail;
import com.jalteVik.HiMaster.act.LessonTabJoinLikeMine;
import com.jalteVik.HiMaster.act.PayConfirm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up for a course or an event on PayConfirm, paid with M points or through Alipay. */
public class PayTest extends OldScreenTest {
    /**
     * The same Store the server answers from, so each request's effects can be read here directly.
     */
    private final Store store = ApiServer.store();
    private List<Store.Order> orders, eventOrders;
    private List<Store.Credit> credits;
    private List<Store.News> oldNews;
    private int points;

    @Before
    public void keep() {
        // New lists, not references, so what a test adds never shows up in the copy.
        orders = new ArrayList<>(store.orders);
        eventOrders = new ArrayList<>(store.eventOrders);
        credits = new ArrayList<>(store.credits);
        oldNews = new ArrayList<>(store.oldNews);
        // User 1 is the student OldUser.student logs in as, as the order checks below show with
        // order.uid == 1.
        points = OldUser.stored(1).mpoint;
    }

    @After
    public void restore() {
        // Reset first, so the next test starts with Alipay again answering not paid.
        AlipayAnswer.answerPaid(false);
        // retainAll drops every entry a test added and keeps the ones copied before it.
        store.orders.retainAll(orders);
        store.eventOrders.retainAll(eventOrders);
        store.credits.retainAll(credits);
        store.oldNews.retainAll(oldNews);
        OldUser.stored(1).mpoint = points;
    }

    @Test
    public void mPointCoursePaidWithPoints() {
        OldUser.student();
        // Course 3 with the extras a list passes to LessonDetail.
        PayConfirm pay = (PayConfirm) fromDetail(new Intent(RuntimeEnvironment.getApplication(), LessonDetail.class)
                .putExtra("course_id", "3").putExtra("title", "手冲咖啡体验").putExtra("uid", "3"));
        TextView remaining = (TextView) pay.findViewById(R.id.remain_m_value);
        OldUser.until(() -> "120".equals(remaining.getText().toString()), "my M points");
        // Course 3's total for one unit is 0.50元.
        assertEquals("0.50元", ((TextView) pay.findViewById(R.id.order_total)).getText().toString());

        ((EditText) pay.findViewById(R.id.m_count)).setText("50");
        // Entering 50 M points brings what is left to pay to 0.00, so 50 points cover the whole
        // 0.50元.
        assertTrue(((TextView) pay.findViewById(R.id.result_actual_money)).getText().toString().contains("0.00"));
        pay.findViewById(R.id.confirm_button).performClick();
        // The pay screen finishes itself once the purchase has gone through.
        OldUser.until(pay::isFinishing, "purchase");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The store appends, so the newest order is the last one.
        Store.Order order = store.orders.get(store.orders.size() - 1);
        assertTrue(order.uid == 1 && order.cid == 3 && order.paid);
        // Exactly the 50 points entered are taken off the student's balance.
        assertEquals(points - 50, OldUser.stored(1).mpoint);
        // After paying, the screen opens the lessons screen.
        assertTrue(Screens.next(pay) instanceof LessonTabJoinLikeMine);
    }

    @Test
    public void eventPaidThroughAlipayOnlyWhenAlipaySaysPaid() {
        // Installed before the login and the detail, so any reminder the app writes lands in
        // calendar.events.
        DeviceCalendar calendar = DeviceCalendar.install();
        OldUser.student();
        PayConfirm pay = (PayConfirm) fromDetail(new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("activity_id", "300").putExtra("title", "吉他弹唱分享会"));
        OldUser.until(() -> "120".equals(((TextView) pay.findViewById(R.id.remain_m_value)).getText().toString()), "my M points");
        pay.findViewById(R.id.confirm_button).performClick();
        // Confirming before choosing a payment method only asks for one.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        ((RadioButton) pay.findViewById(R.id.alipay_radio)).performClick();
        pay.findViewById(R.id.confirm_button).performClick();
        // The Alipay stub answers not paid, as restore() leaves it.
        OldUser.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), "Alipay's answer");
        Store.Order order = store.eventOrders.get(store.eventOrders.size() - 1);
        // The event order is recorded before payment, unpaid, with zfType 1 after Alipay was
        // chosen.
        assertTrue(order.uid == 1 && order.cid == 300 && !order.paid && order.zfType == 1);
        // A failed payment leaves the screen open, so the same confirm can be tried again.
        assertFalse(pay.isFinishing());

        AlipayAnswer.answerPaid(true);
        // The same confirm, now with the stub answering paid.
        pay.findViewById(R.id.confirm_button).performClick();
        OldUser.until(pay::isFinishing, "paid");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The first sign-up for the event writes a calendar reminder titled with it.
        assertEquals("吉他弹唱分享会", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE)); // the reminder of a first sign-up
        assertTrue(Screens.next(pay) instanceof LessonTabJoinLikeMine);
    }

    @Test
    public void clearedCountAsksForOneInsteadOfPaying() {
        OldUser.student();
        PayConfirm pay = (PayConfirm) fromDetail(new Intent(RuntimeEnvironment.getApplication(), LessonDetail.class)
                .putExtra("course_id", "3").putExtra("title", "手冲咖啡体验").putExtra("uid", "3"));
        OldUser.until(() -> "120".equals(((TextView) pay.findViewById(R.id.remain_m_value)).getText().toString()), "my M points");
        ((EditText) pay.findViewById(R.id.m_count)).setText("50");
        ((EditText) pay.findViewById(R.id.order_count)).setText("");
        ((RadioButton) pay.findViewById(R.id.alipay_radio)).performClick();
        pay.findViewById(R.id.confirm_button).performClick();
        // The empty count is caught at once on the click, without waiting for the server.
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void unionPaySignUpWaitsForUnionPaysAnswer() {
        DeviceCalendar calendar = DeviceCalendar.install();
        OldUser.student();
        PayConfirm pay = (PayConfirm) fromDetail(new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("activity_id", "300").putExtra("title", "吉他弹唱分享会"));
        OldUser.until(() -> "120".equals(((TextView) pay.findViewById(R.id.remain_m_value)).getText().toString()), "my M points");
        // Drains the started-for-result list, so the peek below can only see what the confirm
        // click starts.
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            // the pay screen itself, started by the detail
        }
        ((RadioButton) pay.findViewById(R.id.yinlian_radio)).performClick();
        pay.findViewById(R.id.confirm_button).performClick();
        // peek leaves the intent in place; the wait ends when UnionPay is asked.
        OldUser.until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null, "UnionPay");
        assertFalse("no answer from UnionPay yet", pay.isFinishing());
        // Until UnionPay answers, no reminder is written and the event order stays unpaid.
        assertTrue(calendar.events.isEmpty());
        assertFalse(store.eventOrders.get(store.eventOrders.size() - 1).paid);
    }

    /** Opens the detail as the lists do, waits for it and taps its sign-up button. */
    private static Activity fromDetail(Intent open) {
        // buildActivity needs the class itself, so it is picked from the Intent's component.
        Activity detail = open.getComponent().getClassName().equals(LessonDetail.class.getName())
                ? Robolectric.buildActivity(LessonDetail.class, open).setup().get()
                : Robolectric.buildActivity(ActivityDetail.class, open).setup().get();
        // A tag on top_right_button is taken as the sign that the detail's data has arrived.
        OldUser.until(() -> detail.findViewById(R.id.top_right_button).getTag() != null, "detail");
        detail.findViewById(R.id.want_report_button).performClick();
        // Screens.next gives the screen the sign-up tap started; it must be the pay screen.
        Activity pay = Screens.next(detail);
        assertTrue(pay instanceof PayConfirm);
        return pay;
    }
}
