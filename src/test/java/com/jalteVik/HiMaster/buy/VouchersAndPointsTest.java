/*
 * Covers redeeming a voucher code and the M-point screens against the stub server. The open helper
 * builds any activity from an intent, redeem drives the voucher page with a code, and give walks
 * from the points page to the donation page. Each test then checks the toast, whether the page
 * closed, and the stub store's coupons, credits or user balance. Buying's keep and restore bracket
 * every test.
 */
package com.jalteVik.HiMaster.buy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.UI.activity.DonationActivity;
import com.jalteVik.HiMaster.UI.activity.GetVoucherActivity;
import com.jalteVik.HiMaster.UI.activity.MyCreditActivity;
import com.jalteVik.HiMaster.UI.activity.ToVoucherActivity;
import com.jalteVik.HiMaster.UI.activity.VoucherListActivity;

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
import static org.junit.Assert.assertTrue;

/** Redeeming a voucher code and listing my vouchers; my M points and giving some away. */
@RunWith(AppRunner.class)
public class VouchersAndPointsTest {
    /**
     * The value from Buying.keep, passed back to Buying.restore after the test.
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

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at type, so callers can pass a bare Intent holding only
        // extras. setup takes the activity through create, start and resume.
        T screen = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        Screens.pass(0);
        return screen;
    }

    /** The voucher page as the centre opens it, the code typed and sent. */
    private static GetVoucherActivity redeem(String code) {
        GetVoucherActivity get = open(GetVoucherActivity.class, new Intent().putExtra("mobile", Users.STUDENT));
        // The mobile extra must land in the phone field.
        assertEquals(Users.STUDENT, ((EditText) get.findViewById(R.id.input_phone)).getText().toString());
        ((EditText) get.findViewById(R.id.write_invite_code)).setText(code);
        get.findViewById(R.id.ensure_get).performClick();
        Screens.pass(0);
        return get;
    }

    @Test
    public void redeemACodeThenListMyVouchers() {
        Users.student();
        GetVoucherActivity get = redeem("WELCOME10");
        assertEquals("兑换成功，获得10元代金券", ShadowToast.getTextOfLatestToast());
        // A good code closes the page, and the new 10 voucher then lists next to the existing 50
        // one.
        assertTrue(get.isFinishing());

        // Both list screens are expected to show the same three pieces of text.
        for (Class<? extends Activity> list : new Class[]{ToVoucherActivity.class, VoucherListActivity.class}) {
            String shown = Screens.text(open(list, new Intent()));
            assertTrue(shown, shown.contains("10元代金券") && shown.contains("50元代金券") && shown.contains("￥10"));
        }
    }

    @Test
    public void aCodeRedeemsOncePerUser() {
        Users.student();
        int vouchers = ApiServer.store().userCoupons.size();
        GetVoucherActivity get = redeem("MASTER50");
        assertEquals("该兑换码已使用", ShadowToast.getTextOfLatestToast());
        // The server reports the code as already used; the page stays open and the coupon count is
        // unchanged.
        assertFalse(get.isFinishing());
        assertEquals(vouchers, ApiServer.store().userCoupons.size());
    }

    /** My M points as the centre opens them (with the balance it read), then "give to a friend". */
    private static DonationActivity give(String points) {
        // have_m carries the balance the caller read, which the page must show along with the
        // new-user reward line.
        MyCreditActivity credit = open(MyCreditActivity.class, new Intent().putExtra("have_m", "120"));
        String shown = Screens.text(credit);
        assertTrue(shown, shown.contains("120") && shown.contains("新手奖励"));
        credit.findViewById(R.id.send_people).performClick();
        DonationActivity donation = (DonationActivity) Screens.next(credit);
        ((EditText) donation.findViewById(R.id.input_m)).setText(points);
        donation.findViewById(R.id.choose_donation_friend).performClick();
        Screens.pass(0);
        return donation;
    }

    @Test
    public void myPointsAndGivingSomeToAFriend() {
        Users.student();
        give("20");
        // 120 less the 20 given leaves 100, and the first credit line records the transfer with
        // 20.
        assertEquals(100, Buying.user(1).mpoint);
        Store.Credit line = ApiServer.store().credits.get(0);
        assertEquals("转赠好友", line.instruct);
        assertEquals("20", line.put);
    }

    @Test
    public void cannotGiveMorePointsThanIHave() {
        Users.student();
        give("500");
        // 500 exceeds the balance of 120, so the shortage toast shows and the balance stays at
        // 120.
        assertEquals("M点不足", ShadowToast.getTextOfLatestToast());
        assertEquals(120, Buying.user(1).mpoint);
    }
}
