package com.jalteVik.HiMaster.oldlessons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.Login;
import com.jalteVik.HiMaster.util.CameraUtil;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the old generation's tests do as its user: log in through act/Login, wait, take photos; and what they read. */
final class OldUser {
    static final String STUDENT = "13800000001";
    static final String MASTER = "13800000002";

    private OldUser() {
    }

    /** Logs in on act/Login (which keeps the login in SharedPreUtil); returns the uid it keeps. */
    static String login(String phone, String password) {
        Activity screen = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_username_edit)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_password_edit)).setText(password);
        View button = screen.findViewById(R.id.login_button);
        button.performClick();
        until(button::isEnabled, "old login of " + phone);
        String uid = SharedPreUtil.getLoginInfo(RuntimeEnvironment.getApplication(), "uid");
        if (uid.isEmpty()) {
            throw new AssertionError("old login refused for " + phone);
        }
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the home (or interests) screen the login opened: not where the tests go
        }
        return uid;
    }

    static String student() {
        return login(STUDENT, "student123");
    }

    static String master() {
        return login(MASTER, "master123");
    }

    /**
     * Lets the main looper's clock run on (delayed posts, animations) until the condition holds:
     * the old API's answers arrive on HttpRunnable threads as Handler messages.
     */
    static void until(BooleanSupplier condition, Object what) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle(50);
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

    /** Runs the main looper for the given time (delayed posts included). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The server's record of a user. */
    static Store.User stored(int uid) {
        for (Store.User u : ApiServer.store().users) {
            if (u.uid == uid) {
                return u;
            }
        }
        throw new AssertionError("no user " + uid);
    }

    /**
     * In CameraUtil's chooser, picks 拍照 and answers as the camera app does: the photo written to
     * the file the app asked for (CameraUtil.imageUri), result OK.
     */
    static void takePhoto(Activity screen) {
        DeviceMedia.install();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = asked(screen);
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            throw new AssertionError("no camera asked for: " + camera.intent);
        }
        photo(CameraUtil.imageUri.getPath());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Answers the crop the screen asked for as a crop app does: the cropped photo written to its output, result OK. */
    static void crop(Activity screen) {
        ShadowActivity.IntentForResult crop = asked(screen);
        if (!"com.android.camera.action.CROP".equals(crop.intent.getAction())) {
            throw new AssertionError("no crop asked for: " + crop.intent);
        }
        photo(CameraUtil.imageUri.getPath());
        Intent data = new Intent().setData(CameraUtil.imageUri).putExtra("rect", "0,0,320,240");
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, data);
    }

    /** The activity the screen started for a result last (taken off the started list too). */
    static ShadowActivity.IntentForResult asked(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        return asked;
    }

    private static void photo(String path) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3A7BD5);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of every shown TextView under a view. */
    static String text(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
