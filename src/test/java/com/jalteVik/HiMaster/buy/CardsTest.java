/*
 * Robolectric tests that drive the card screens against the stub server's store and then check
 * both what the screens show and what the store recorded. Around every test the whole store is
 * serialized by Buying.keep and written back by Buying.restore, so orders and user cards added or
 * changed by one test never reach the next. Each test opens a screen, taps views, follows the
 * started screen with Screens.next or Buying.awaitStarted, and relays child results with
 * Buying.answer. AppUtil.cardName is static, so it is cleared on both sides of every test.
 */
package com.jalteVik.HiMaster.buy;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.MasterApplication;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.CardBuyCourseActivity;
import com.jalteVik.HiMaster.UI.activity.InterestCardActivity;
import com.jalteVik.HiMaster.UI.activity.MyCardCenterActivity;
import com.jalteVik.HiMaster.UI.activity.PayCardActivity;
import com.jalteVik.HiMaster.UI.activity.ToCardActivity;
import com.jalteVik.HiMaster.UI.activity.VoucherIsBuyCardActivity;
import com.jalteVik.HiMaster.models.bean.CourseAndUserBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying an interest card; my cards: choosing a course with a card, giving a card away. */
@RunWith(AppRunner.class)
public class CardsTest {
    /**
     * The serialized store taken in keep() and handed back to Buying.restore in restore().
     */
    private String kept;

    @Before
    public void keep() {
        kept = Buying.keep();
        // Cleared before the test as well as after, so a value left behind by any earlier code
        // cannot steer which card a screen uses.
        AppUtil.cardName = null;
    }

    @After
    public void restore() {
        AppUtil.cardName = null;
        Buying.restore(kept);
    }

    /**
     * Builds the screen with a bare intent carrying no extras, as if no caller had passed data,
     * then calls Screens.pass(0) before returning it.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        Screens.pass(0);
        return screen;
    }

    /**
     * Reads titles from the adapter rather than from child views, so rows not laid out on screen
     * are counted too.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((CourseAndUserBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** The interest-card page, the music card tapped: its pay screen, loaded. */
    private static PayCardActivity payForCard(int row) {
        InterestCardActivity cards = open(InterestCardActivity.class);
        ListView list = (ListView) cards.findViewById(R.id.card_list);
        // Exactly two cards are required before tapping by row, so a changed card list fails here
        // instead of opening the wrong card.
        assertEquals(2, list.getAdapter().getCount());
        list.getChildAt(row).performClick();
        PayCardActivity pay = (PayCardActivity) Screens.next(cards);
        Screens.pass(0);
        return pay;
    }

    /**
     * The voucher lowers the shown price, yet the stored order keeps the card's own price of 349
     * as eachPrice; the payment is cancelled, so the order stays unpaid.
     */
    @Test
    public void buyTheMusicCardWithAVoucherThroughUnionPay() {
        Users.student();
        PayCardActivity pay = payForCard(0);
        assertEquals("音乐兴趣卡", ((TextView) pay.findViewById(R.id.card_name)).getText().toString());
        assertEquals("￥349.00", ((TextView) pay.findViewById(R.id.all_price)).getText().toString());

        pay.findViewById(R.id.isShow_voucher).performClick();
        Activity vouchers = Screens.next(pay);
        assertTrue(vouchers instanceof VoucherIsBuyCardActivity);
        ListView list = (ListView) vouchers.findViewById(R.id.listView_card);
        // Picking the first voucher sets the voucher screen's result, and Buying.answer carries it
        // back to the pay screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Buying.answer(pay, vouchers);
        assertEquals("已使用50元代金券", ((TextView) pay.findViewById(R.id.have_voucher)).getText().toString());

        pay.findViewById(R.id.submit_pay).performClick();
        Screens.pass(0);
        // The pay request may be started off the main thread, so the intent is awaited; the
        // PayActivity built from it has its result after setup relayed, and the test expects it to
        // read as cancelled.
        Activity union = Robolectric.buildActivity(PayActivity.class, Buying.awaitStarted(pay, PayActivity.class)).setup().get();
        Buying.answer(pay, union);
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        // The newest order is taken as the last in the list, which holds because orders are
        // appended.
        Store.Order order = ApiServer.store().orders.get(ApiServer.store().orders.size() - 1);
        assertEquals(10, order.cardId);
        assertEquals(349, order.eachPrice);
        assertFalse(order.paid);
    }

    @Test
    public void theFreeCardIsMineAtOnce() {
        Users.student();
        InterestCardActivity cards = open(InterestCardActivity.class);
        ((RadioButton) cards.findViewById(R.id.choose_course)).setChecked(true);
        Screens.pass(0);
        assertTrue(titles((ListView) cards.findViewById(R.id.news_center_listView)).contains("手冲咖啡体验"));
        ((RadioButton) cards.findViewById(R.id.show_card)).setChecked(true);
        Screens.pass(0);

        PayCardActivity pay = payForCard(1);
        // The free card needs no payment screen: submitting alone gives the success toast and
        // opens course choice.
        assertEquals("￥0.0", ((TextView) pay.findViewById(R.id.all_price)).getText().toString());
        pay.findViewById(R.id.submit_pay).performClick();
        Screens.pass(0);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.next(pay) instanceof CardBuyCourseActivity);
        // The newest user card, last in the list, must be card 11 owned by uid 1.
        Store.UserCard card = ApiServer.store().userCards.get(ApiServer.store().userCards.size() - 1);
        assertEquals(11, card.cardId);
        assertEquals(1, card.uid);
    }

    @Test
    public void chooseACourseWithMyCardByInterest() {
        ((MasterApplication) RuntimeEnvironment.getApplication()).appStart();
        Users.student();
        MyCardCenterActivity center = open(MyCardCenterActivity.class);
        ListView mine = (ListView) center.findViewById(R.id.listView);
        assertTrue(Screens.text(center).contains("剩余3次"));
        mine.getChildAt(0).performClick();

        // Kept as a controller so the screen can be destroyed at the end.
        ActivityController<CardBuyCourseActivity> opened =
                Robolectric.buildActivity(CardBuyCourseActivity.class, shadowOf(center).getNextStartedActivity()).setup();
        CardBuyCourseActivity courses = opened.get();
        // The card id travels as the string "10", not as a number.
        assertEquals("10", courses.getIntent().getStringExtra("cardId"));
        Screens.pass(0);
        ListView list = (ListView) courses.findViewById(R.id.news_center_listView);
        // Three courses before any filter; choosing the first interest must cut them to two and
        // close the popup.
        assertEquals(3, list.getAdapter().getCount());
        courses.findViewById(R.id.choose_interest).performClick();
        Screens.pass(0);
        PopupWindow interests = Buying.popup();
        ListView names = (ListView) interests.getContentView().findViewById(R.id.mlist);
        names.performItemClick(names.getChildAt(0), 0, 0);
        Screens.pass(0);
        assertFalse(interests.isShowing());
        assertEquals("音乐", ((TextView) courses.findViewById(R.id.tv_interest)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(titles(list).contains("少儿钢琴启蒙"));
        opened.destroy();
        // Destroying the screen must unregister its receiver for the "my_choose" action, or
        // choices would still reach a closed screen.
        assertTrue("closed, it hears no more choices",
                shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("my_choose")).isEmpty());
    }

    @Test
    public void giveMyCardToAClassmate() {
        Users.student();
        MyCardCenterActivity center = open(MyCardCenterActivity.class);
        ((ListView) center.findViewById(R.id.listView)).getChildAt(0).performLongClick();
        Screens.pass(0);
        Buying.popup().getContentView().findViewById(R.id.donation_friend).performClick();
        Screens.pass(0);
        PopupWindow rules = Buying.popup();
        assertTrue(rules.isShowing());
        rules.getContentView().findViewById(R.id.donation_sure).performClick();
        Screens.pass(0);
        // After confirming, the first stored user card belongs to uid 0, meaning it has left the
        // student's hands.
        assertEquals(0, ApiServer.store().userCards.get(0).uid);
    }

    @Test
    public void cardListWithoutCallerShowsMyCards() {
        Users.student();
        Activity list = open(ToCardActivity.class);
        assertTrue(Screens.text(list).contains("剩余3次"));
        list.findViewById(R.id.comment_complete).performClick();
        assertTrue(Screens.next(list) instanceof InterestCardActivity);
    }
}
