/*
 * Lets Robolectric tests wait for asynchronous app work. until() repeatedly runs the paused main
 * looper and polls a condition every 10 ms, failing after 15 seconds. network() uses it to wait
 * until the app's Volley queue holds no current requests.
 */
package com.jalteVik.HiMaster;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.jalteVik.HiMaster.http.HttpManager;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the paused main looper until a condition holds (a Volley reply or an HttpRunnable message has arrived). */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        until(condition, "");
    }

    public static void until(BooleanSupplier condition, Object what) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first delivers replies posted to the main thread, which may be what makes the
            // condition true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Until every request the app has sent through HttpManager has been answered and delivered. */
    public static void network() {
        try {
            // Volley's private set of requests not yet finished, read by reflection.
            Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            final Set<?> pending = (Set<?>) field.get(HttpManager.getInstance().getRequestQueue());
            until(() -> {
                // Volley's worker threads change this set while locking it, so it is read under
                // the same lock.
                synchronized (pending) {
                    return pending.isEmpty();
                }
            }, pending);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
