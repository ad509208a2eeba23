/*
 * Drives the course purchase flow against the stub API server. Each test logs a user in, then
 * reaches PayConfirmActivity from the course page through payScreen. It chooses a way to pay,
 * presses the pay button, and checks the toast, the user's M-point balance, the last order in the
 * stub store and which screen the pay page starts. The stub store and the static AppUtil.cardName
 * are shared between tests, so keep and restore bracket every test. Screens.pass follows each tap
 * before its outcome is checked.
 */
package com.jalteVik.HiMaster.buy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.ChoosePreferentialActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.PayConfirmActivity;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.jalteVik.HiMaster.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.UnionPayAnswer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a course on PayConfirmActivity with M points, Alipay, UnionPay or WeChat. */
@RunWith(AppRunner.class)
public class PayCourseTest {
    /** A student with 10 M points and no card or voucher. */
    private static final String XIAOHONG = "13800000004";
    /**
     * Whatever Buying.keep returned before the test; it is handed back to Buying.restore
     * afterwards.
     */
    private String kept;

    @Before
    public void keep() {
        kept = Buying.keep();
        // cardName is static, so a value left by an earlier test would still be there when this
        // test opens its pay screen.
        AppUtil.cardName = null;
    }

    @After
    public void restore() {
        // Resets the UnionPay answer first, so the "success" set by one test does not reach the
        // next.
        UnionPayAnswer.reset();
        Buying.restore(kept);
    }

    /** Course page -> buy -> the pay screen, loaded. */
    private static PayConfirmActivity payScreen(String cid) {
        NewCourseDetailActivity page = Buying.course(cid);
        page.findViewById(R.id.operate_buy).performClick();
        // The pay screen is whatever the buy tap started; the cast below throws if the button led
        // anywhere else.
        Activity pay = Screens.next(page);
        Screens.pass(0);
        return (PayConfirmActivity) pay;
    }

    private static Store.Order lastOrder() {
        // The newest order is the last in the store's list; this throws on an empty list, so it is
        // only called after a purchase was attempted.
        return ApiServer.store().orders.get(ApiServer.store().orders.size() - 1);
    }

    @Test
    public void mPointsPayForTheCourse() {
        Users.student();
        PayConfirmActivity pay = payScreen("3");
        String shown = Screens.text(pay);
        // The page must show the course title and both M-point figures before anything is paid.
        assertTrue(shown, shown.contains("手冲咖啡体验") && shown.contains("120M点") && shown.contains("50.0M点"));

        pay.findViewById(R.id.pay_sure).performClick();
        Screens.pass(0);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The student's 120 M points less the course's 50 leave 70 on the stub user with id 1.
        assertEquals(70, Buying.user(1).mpoint);
        assertTrue(lastOrder().paid);
        assertEquals(3, lastOrder().cid);
        // A paid order sends the user back to the course page for the same cid.
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(NewCourseDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("3", back.getStringExtra("cid"));
    }

    @Test
    public void tooFewMPointsShowsTheShortage() {
        Users.login(XIAOHONG, "student456");
        int orders = ApiServer.store().orders.size();
        PayConfirmActivity pay = payScreen("3");
        pay.findViewById(R.id.pay_sure).performClick();
        Screens.pass(0);

        PopupWindow shortage = Buying.popup();
        assertTrue(shortage.isShowing());
        // This student holds 10 points against a 50-point course, so the shortage popup reads 50 -
        // 10 = 40.
        assertEquals("40", ((TextView) shortage.getContentView().findViewById(R.id.lost_m)).getText().toString());
        assertEquals(10, Buying.user(4).mpoint);
        // Nothing is charged and no order is created when the points fall short.
        assertEquals(orders, ApiServer.store().orders.size());
    }

    @Test
    public void alipayWithAVoucherLeavesTheOrderUnpaid() {
        Users.student();
        PayConfirmActivity pay = payScreen("1");
        assertTrue(Screens.text(pay).contains("使用音乐兴趣卡"));
        // With the interest card preselected, the total is zero.
        assertEquals("￥0.00", ((TextView) pay.findViewById(R.id.all_money)).getText().toString());

        pay.findViewById(R.id.old_show_choose_type).performClick();
        Activity choose = Screens.next(pay);
        assertTrue(choose instanceof ChoosePreferentialActivity);
        ListView offers = (ListView) choose.findViewById(R.id.listView_card);
        assertEquals(2, offers.getAdapter().getCount());
        // Picks the second of the two offers; Buying.answer then passes the chooser's result back
        // to the pay screen.
        offers.performItemClick(offers.getChildAt(1), 1, 0);
        Buying.answer(pay, choose);
        assertEquals("使用50元代金券", ((TextView) pay.findViewById(R.id.choose_type_old)).getText().toString());
        // Course 1 is priced at 199, so the 50 voucher leaves 149.
        assertEquals("￥149.00", ((TextView) pay.findViewById(R.id.all_money)).getText().toString());

        pay.findViewById(R.id.pay_sure).performClick();
        Screens.pass(0);
        // The failure toast is awaited rather than read straight after Screens.pass.
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), "the Alipay answer");
        Store.Order order = lastOrder();
        assertFalse(order.paid);
        // The pay tests expect zfType 1 for Alipay, 2 for UnionPay and 4 for WeChat. The order
        // keeps the voucher price but stays unpaid, and no screen is started.
        assertEquals(1, order.zfType);
        assertEquals(149, order.eachPrice);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void unionPayPaidReturnsToTheCourse() {
        Users.login(XIAOHONG, "student456");
        // Set before paying, so the UnionPay activity built below answers success.
        UnionPayAnswer.set("success");
        PayConfirmActivity pay = payScreen("5");
        ((RadioButton) pay.findViewById(R.id.yinlian_radio)).setChecked(true);
        pay.findViewById(R.id.pay_sure).performClick();
        Screens.pass(0);
        // Waits for the pay screen to start PayActivity, then builds that activity from the same
        // intent and feeds its result back.
        Intent started = Buying.awaitStarted(pay, PayActivity.class);
        assertEquals(2, lastOrder().zfType);
        Activity union = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        Buying.answer(pay, union);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NewCourseDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptiedCountGoesBackToOne() {
        Users.login(XIAOHONG, "student456");
        PayConfirmActivity pay = payScreen("5");
        EditText count = (EditText) pay.findViewById(R.id.m_count);
        // Emptying the field and then pressing plus brings the count back to 1.
        count.setText("");
        pay.findViewById(R.id.m_count_add).performClick();
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void weChatOrderWaitsForWeChat() {
        Users.login(XIAOHONG, "student456");
        PayConfirmActivity pay = payScreen("5");
        ((RadioButton) pay.findViewById(R.id.weixin_radio)).setChecked(true);
        pay.findViewById(R.id.pay_sure).performClick();
        Screens.pass(0);

        Store.Order order = lastOrder();
        assertEquals(4, order.zfType);
        assertFalse(order.paid);
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The entry activity is opened with a bare intent that carries no payment answer, and it
        // is expected to finish at once.
        Activity answer = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        assertTrue("nothing from WeChat: the entry closes", answer.isFinishing());
    }
}
