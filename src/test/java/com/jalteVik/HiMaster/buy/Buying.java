package com.jalteVik.HiMaster.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.NewCourseDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the buying tests share: the server store kept and put back, popups, pickers, results. */
final class Buying {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Buying() {
    }

    /** The whole server store as it is now; put it back with {@link #restore}. */
    static String keep() {
        synchronized (ApiServer.store()) {
            return GSON.toJson(ApiServer.store());
        }
    }

    static void restore(String kept) {
        Store live = ApiServer.store();
        synchronized (live) {
            Store saved = GSON.fromJson(kept, Store.class);
            try {
                for (Field f : Store.class.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.set(live, f.get(saved));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Store.User user(int uid) {
        for (Store.User u : ApiServer.store().users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    /** The course page as a tap on a course row opens it, loaded. */
    static NewCourseDetailActivity course(String cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCourseDetailActivity.class).putExtra("cid", cid);
        NewCourseDetailActivity page = Robolectric.buildActivity(NewCourseDetailActivity.class, intent).setup().get();
        Screens.pass(0);
        return page;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Hands the result the child screen finished with back to the screen that started it. */
    static void answer(Activity caller, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(caller).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Screens.pass(0);
    }

    /** Waits until from (or a thread working for it) starts an activity of the given type. */
    static Intent awaitStarted(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        Await.until(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        }, type);
        return found[0];
    }

    /**
     * Delivers the broadcast just sent the way the system does: as a copy made from a parcel
     * (Robolectric would hand the receivers the sender's own extra objects).
     */
    static void deliverAsCopy() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        Parcel parcel = Parcel.obtain();
        last.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        last.replaceExtras(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        Screens.pass(0);
    }

    /** A tap on a picker, rows rows below its selected one. */
    static void tapPicker(View picker, int rows) {
        float y = picker.getHeight() / 2f + rows * 40 * picker.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
