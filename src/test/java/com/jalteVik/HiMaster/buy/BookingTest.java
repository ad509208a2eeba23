/*
 * Books course "2" end to end as a student: choose the class in a spec chooser popup, tap a
 * calendar day, pick a time and count in a second popup, confirm on ConfirmOrderActivity with the
 * music card, then pay. The new order, its slot id and the card's remaining count are checked in
 * the stub store. booking() inserts a paid order with one booked slot tomorrow at 10:00; the
 * free-places test and the date-change test use it. The last test starts
 * CalendarCourseDateSelectActivity directly with two slots built by Gson. keep and restore pass
 * Buying's saved state around every test.
 */
package com.jalteVik.HiMaster.buy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.CalendarCourseDateSelectActivity;
import com.jalteVik.HiMaster.UI.activity.CalendarViewActivity;
import com.jalteVik.HiMaster.UI.activity.ConfirmOrderActivity;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;
import com.jalteVik.HiMaster.UI.activity.UserOrderDetailActivity;
import com.jalteVik.HiMaster.UI.views.PickerView;
import com.jalteVik.HiMaster.UI.views.calendar.CalendarCard;
import com.jalteVik.HiMaster.UI.views.calendar.CheckableLayout;
import com.jalteVik.HiMaster.models.bean.CouseGroupBean;
import com.jalteVik.HiMaster.utils.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a grouped course by class, date and time, then paying (and the date screen that has no
 * caller); changing the booked date.
 */
@RunWith(AppRunner.class)
public class BookingTest {
    /**
     * One day in milliseconds, 86,400,000. The L makes days * DAY a long product; as an int, 25
     * days would already exceed Integer.MAX_VALUE.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * The value Buying.keep returns, handed back to Buying.restore after the test.
     */
    private String kept;

    @Before
    public void keep() {
        kept = Buying.keep();
        // Clears the static card name, so a card chosen in an earlier test cannot carry over.
        AppUtil.cardName = null;
    }

    @After
    public void restore() {
        Buying.restore(kept);
    }

    /** Taps the spec at pos in spec group row of the class chooser. */
    private static void spec(PopupWindow chooser, int row, int pos) {
        // getChildAt counts the views currently laid out, so row and pos must refer to items that
        // are on screen.
        ListView groups = (ListView) chooser.getContentView().findViewById(R.id.mListView);
        GridView specs = (GridView) groups.getChildAt(row).findViewById(R.id.gv_spec_list);
        View spec = specs.getChildAt(pos);
        // The position is passed as both position and id of the clicked item.
        specs.performItemClick(spec, pos, pos);
        Screens.pass(0);
    }

    /** The calendar cell of the day that is days days from today. */
    private static CheckableLayout day(int days) {
        // "yyyy-M-d" has no leading zeros, to match find's key. For example, a cell with
        // getMonth() 0 and getDay() 7 yields a key ending "-1-7".
        String want = new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + days * DAY));
        // Searches every card in the static CalendarCard.calendarCards list; the first matching
        // cell wins, and none at all fails the test.
        for (CalendarCard card : CalendarCard.calendarCards) {
            CheckableLayout cell = find(card, want);
            if (cell != null) {
                return cell;
            }
        }
        throw new AssertionError("no cell for " + want);
    }

    /**
     * Depth-first search that does not look inside a CheckableLayout. It returns the first cell
     * whose date key equals date, or null.
     */
    private static CheckableLayout find(View view, String date) {
        if (view instanceof CheckableLayout) {
            CheckableLayout cell = (CheckableLayout) view;
            // getMonth() counts from 0, hence the + 1 to match the formatted date.
            return date.equals(cell.getYear() + "-" + (cell.getMonth() + 1) + "-" + cell.getDay()) ? cell : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckableLayout cell = find(((ViewGroup) view).getChildAt(i), date);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Test
    public void bookAClassByDateAndTimeThenPayWithTheCard() {
        Users.student();
        NewCourseDetailActivity page = Buying.course("2");
        page.findViewById(R.id.operate_buy).performClick();
        Screens.pass(0);
        PopupWindow chooser = Buying.popup();
        assertTrue(chooser.isShowing());
        // The first spec in row 0 and the second in row 1 must together price the class at
        // "￥1100".
        spec(chooser, 0, 0);
        spec(chooser, 1, 1);
        assertEquals("￥1100", ((TextView) chooser.getContentView().findViewById(R.id.price_interval)).getText().toString());
        chooser.getContentView().findViewById(R.id.sure_choose).performClick();

        Activity calendar = Screens.next(page);
        assertTrue(calendar instanceof CalendarViewActivity);
        Screens.pass(0);
        // Tomorrow must be bookable, and choosing one place there puts "1" on its badge.
        CheckableLayout tomorrow = day(1);
        assertTrue(tomorrow.isEnabled());
        tomorrow.performClick();
        Screens.pass(0);
        PopupWindow times = Buying.popup();
        Buying.tapPicker(times.getContentView().findViewById(R.id.pv_number), 1);
        times.getContentView().findViewById(R.id.choose_sure).performClick();
        Screens.pass(0);
        assertEquals("1", ((TextView) tomorrow.findViewById(R.id.cell_badge)).getText().toString());
        calendar.findViewById(R.id.ensure_order).performClick();

        Activity confirm = Screens.next(calendar);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        Screens.pass(0);
        String shown = Screens.text(confirm);
        assertTrue(shown, shown.contains("使用音乐兴趣卡") && shown.contains("10:00-11:00"));
        String total = ((TextView) confirm.findViewById(R.id.total_money)).getText().toString();
        // Paying with the card brings the total to "￥0.00".
        assertEquals("￥0.00", total);
        confirm.findViewById(R.id.show_choose_type).performClick();
        Activity choose = Screens.next(confirm);
        ListView offers = (ListView) choose.findViewById(R.id.listView_card);
        // Picks the first card offer and returns it to the confirm screen; the total must stay the
        // same.
        offers.performItemClick(offers.getChildAt(0), 0, 0);
        Buying.answer(confirm, choose);
        assertEquals("the card picked again", total, ((TextView) confirm.findViewById(R.id.total_money)).getText().toString());
        confirm.findViewById(R.id.pay_sure_order).performClick();
        Screens.pass(0);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The newest order in the store is the one just paid.
        Store.Order order = ApiServer.store().orders.get(ApiServer.store().orders.size() - 1);
        assertTrue(order.paid);
        assertEquals("小班 四节", order.specName);
        assertEquals(0, order.eachPrice);
        // The slot id is "g23-" plus tomorrow as yyyyMMdd plus "-0", the index of the time chosen.
        assertEquals("g23-" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + DAY)) + "-0",
                order.subs.get(0).slotId);
        // The first user card must have 2 uses left after this booking.
        assertEquals(2, ApiServer.store().userCards.get(0).remain);
        assertNotNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** A booking of the student's on the piano class, tomorrow 10:00, its date not changed yet. */
    private static Store.Order booking() {
        // Local midnight tomorrow; both startDate and the slot's date come from it.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.add(Calendar.DATE, 1);
        Store.Order order = new Store.Order();
        // The ids 90001 and 90002 are fixed, and changeTheBookedDateOnce opens the order by the
        // "90001" extra.
        order.id = 90001;
        order.uid = 1;
        order.cid = 2;
        order.num = 1;
        order.zfType = 1;
        order.price = 300;
        order.eachPrice = 300;
        order.groupId = "g21";
        order.specName = "小班 单节";
        order.paid = true;
        order.addtime = System.currentTimeMillis();
        Store.Sub sub = new Store.Sub();
        sub.id = 90002;
        sub.num = 1;
        sub.code = "24681357";
        // The suffix "-0" is the index of the first time slot, here 10:00–11:00.
        sub.slotId = "g21-" + new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime()) + "-0";
        sub.specName = order.specName;
        sub.startDate = "" + tomorrow.getTimeInMillis();
        sub.startTime = "10:00";
        sub.endTime = "11:00";
        // allowUpdate 1 enables the modify button; a completed change sets it to 0.
        sub.allowUpdate = 1;
        order.subs.add(sub);
        // Added under the store lock, like every other write to the store in these tests.
        synchronized (ApiServer.store()) {
            ApiServer.store().orders.add(order);
        }
        return order;
    }

    @Test
    public void anotherTimeOffersOnlyItsFreePlaces() {
        Users.student();
        Store.Sub sub = booking().subs.get(0);
        // Moves the booking to the slot ending "-1" and books 5 places in it.
        sub.slotId = sub.slotId.substring(0, sub.slotId.length() - 1) + "1";
        sub.num = 5;
        NewCourseDetailActivity page = Buying.course("2");
        page.findViewById(R.id.operate_buy).performClick();
        Screens.pass(0);
        PopupWindow chooser = Buying.popup();
        spec(chooser, 0, 0);
        spec(chooser, 1, 0);
        chooser.getContentView().findViewById(R.id.sure_choose).performClick();
        Screens.next(page);
        Screens.pass(0);
        day(1).performClick();
        Screens.pass(0);
        PopupWindow times = Buying.popup();
        // Index 1 of the time picker is the slot booked above. The number picker, tapped at index
        // 2, still shows "1" there, because only one place is left.
        Buying.tapPicker(times.getContentView().findViewById(R.id.pv_time), 1);
        PickerView number = (PickerView) times.getContentView().findViewById(R.id.pv_number);
        Buying.tapPicker(number, 2);
        assertEquals("15:00 has one place left", "1", number.getSelectedItem());
    }

    @Test
    public void changeTheBookedDateOnce() {
        Users.student();
        Store.Sub sub = booking().subs.get(0);
        // The extras name the order that booking() stored, 90001.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserOrderDetailActivity.class)
                .putExtra("mainOrderFlag", 1).putExtra("orderId", "90001");
        UserOrderDetailActivity detail = Robolectric.buildActivity(UserOrderDetailActivity.class, open).setup().get();
        Screens.pass(0);
        ListView rows = (ListView) detail.findViewById(R.id.order_detail_listView);
        View modify = rows.getChildAt(1).findViewById(R.id.modify_time);
        assertTrue(modify.isEnabled());
        modify.performClick();
        Screens.pass(0);
        PopupWindow reasons = Buying.popup();
        // The reason picked at index 1 is the one later saved as updateReason.
        Buying.tapPicker(reasons.getContentView().findViewById(R.id.modify_time), 1);
        reasons.getContentView().findViewById(R.id.choose_sure).performClick();

        Activity calendar = Screens.next(detail);
        Screens.pass(0);
        assertEquals("请重新选择时间", ((TextView) calendar.findViewById(R.id.tv_titleName)).getText().toString());
        day(2).performClick();
        Screens.pass(0);
        PopupWindow times = Buying.popup();
        // Accepts the default time for the day two days ahead, so the slot stays the first one,
        // 10:00.
        times.getContentView().findViewById(R.id.choose_sure).performClick();
        Buying.deliverAsCopy();
        day(3).performClick(); // another day looked at, then left with 取消
        Screens.pass(0);
        // Cancelling on the third day keeps the choice already made for the second day.
        Buying.popup().getContentView().findViewById(R.id.cancel_choose).performClick();
        calendar.findViewById(R.id.ensure_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Screens.pass(0);

        assertTrue(calendar.isFinishing());
        assertEquals("修改日期成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.center_content)).getText().toString());
        assertEquals("not the day's last time", "10:00", sub.startTime);
        assertEquals("时间安排冲突,想更改时间", sub.updateReason);
        // Both dates are compared as yyyy-MM-dd, so the time of day does not matter.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * DAY)),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(sub.startDate))));
        // allowUpdate drops to 0, so the date can be changed only once.
        assertEquals(0, sub.allowUpdate);
    }

    @Test
    public void dateSelectScreenReturnsTheAddedTime() {
        ArrayList<CouseGroupBean.DateList.TimeList> slots = new Gson().fromJson(
                "[{id:'g21-1-0',timtStr:'10:00-11:00',remainNum:6},{id:'g21-1-1',timtStr:'15:00-16:00',remainNum:6}]",
                new TypeToken<ArrayList<CouseGroupBean.DateList.TimeList>>() {
                }.getType());
        // An ArrayList is Serializable, so the slot list travels as an intent extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CalendarCourseDateSelectActivity.class).putExtra("timeList", slots);
        Activity select = Robolectric.buildActivity(CalendarCourseDateSelectActivity.class, open).setup().get();
        // Selects the second slot and adds it, which leaves one row in the list.
        Buying.tapPicker(select.findViewById(R.id.minute_pv), 1);
        select.findViewById(R.id.add_learn_time).performClick();
        assertEquals(1, ((ListView) select.findViewById(R.id.mListView)).getAdapter().getCount());
        select.findViewById(R.id.tv_complete).performClick();

        // The screen returns result code 100 and the full list, with choose count 0 on the first
        // slot and 1 on the added second slot.
        assertEquals(100, shadowOf(select).getResultCode());
        List<CouseGroupBean.DateList.TimeList> result = (List<CouseGroupBean.DateList.TimeList>)
                shadowOf(select).getResultIntent().getSerializableExtra("result");
        assertEquals(0, result.get(0).getChooseNumber());
        assertEquals(1, result.get(1).getChooseNumber());
    }
}
