/*
 * Drives the check-in flow against the stub server. The student's detail for order 40 supplies the
 * code. The master types it on SweepActivity and confirms on the StudentApplyActivity that opens
 * next, and the first sub of that order records the use. Screens.pass(0) after each click lets the
 * queued server replies reach the screens before anything is asserted. restore puts the order's
 * changed counters back to zero after each test.
 */
package com.jalteVik.HiMaster.social;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.StudentApplyActivity;
import com.jalteVik.HiMaster.UI.activity.SweepActivity;
import com.jalteVik.HiMaster.UI.activity.UserOrderDetailActivity;
import com.jalteVik.HiMaster.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The master checks a student in with the code shown under the QR of the student's order. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CheckInTest {
    /**
     * Looked up once per test instance in the shared store, so changes the app makes through the
     * server show up on this object; get() throws if the store has no order 40.
     */
    private final Store.Order order = ApiServer.store().orders.stream().filter(o -> o.id == 40).findFirst().get();

    @After
    public void restore() {
        // Only the first sub's use count and time and the order's needScore are put back; no other
        // part of the order is reset here.
        Store.Sub sub = order.subs.get(0);
        sub.used = 0;
        sub.usedTime = 0;
        order.needScore = 0;
    }

    /** The student's order detail, opened as the order list opens it; returns the check-in code it shows. */
    private static String codeShownToTheStudent() {
        // The login comes before buildActivity so the screen's setup already runs as the student.
        Users.student();
        // The orderId extra is the string "40", matching the order held in the field above;
        // mainOrderFlag 1 goes along with it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOrderDetailActivity.class)
                .putExtra("mainOrderFlag", 1).putExtra("orderId", "40");
        Activity detail = Robolectric.buildActivity(UserOrderDetailActivity.class, intent).setup().get();
        // Drains the looper so the server reply has filled ver_code before it is read.
        Screens.pass(0);
        return ((TextView) detail.findViewById(R.id.ver_code)).getText().toString();
    }

    /**
     * Logs in as the master, types the code into a fresh sweep screen and confirms; callers then
     * read the toast or the next started screen from the returned activity.
     */
    private static SweepActivity typeCode(String code) {
        Users.master();
        SweepActivity sweep = Robolectric.buildActivity(SweepActivity.class).setup().get();
        ((EditText) sweep.findViewById(R.id.sweep_code)).setText(code);
        sweep.findViewById(R.id.sweep_confirm).performClick();
        Screens.pass(0);
        return sweep;
    }

    @Test
    public void checkInByTheTypedCode() {
        String code = codeShownToTheStudent();
        // The shown code must equal 12345678, and that same string is then typed in, so one test
        // covers both showing and accepting it.
        assertEquals("12345678", code);
        SweepActivity sweep = typeCode(code);
        Activity apply = Screens.next(sweep);
        assertTrue(apply instanceof StudentApplyActivity);
        String shown = Screens.text(apply);
        assertTrue(shown, shown.contains("小明") && shown.contains("吉他入门八节课") && shown.contains(code));

        apply.findViewById(R.id.start_learn).performClick();
        Screens.pass(0);
        assertEquals("该订单验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.subs.get(0).used);
        assertTrue(apply.isFinishing() && sweep.isFinishing());
    }

    @Test
    public void aUsedCodeChecksNoOneInAgain() {
        // The toast asserted below shows the server treats 87654321 as already used; the apply
        // screen still opens, but start_learn only reports that.
        Activity apply = Screens.next(typeCode("87654321"));
        apply.findViewById(R.id.start_learn).performClick();
        Screens.pass(0);
        assertEquals("该订单已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeIsRefused() {
        // An unknown code is refused at the sweep step itself: the toast appears and no further
        // screen is started.
        SweepActivity sweep = typeCode("00000000");
        assertEquals("订单验证失效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sweep).getNextStartedActivity());
    }
}
