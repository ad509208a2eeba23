package com.jalteVik.HiMaster.old2;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.Login;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs a seed user in through the old generation's login screen (act/Login); returns the uid it keeps. */
final class OldUser {
    static final String STUDENT = "13800000001";
    static final String MASTER = "13800000002";

    private OldUser() {
    }

    static String login(String phone, String password) {
        Activity screen = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_username_edit)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_password_edit)).setText(password);
        View button = screen.findViewById(R.id.login_button);
        button.performClick();
        Await.until(button::isEnabled, "old login of " + phone);
        String uid = SharedPreUtil.getLoginInfo(RuntimeEnvironment.getApplication(), "uid");
        if (uid.isEmpty()) {
            throw new AssertionError("old login refused for " + phone);
        }
        while (org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity() != null) {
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
    static void until(java.util.function.BooleanSupplier condition, Object what) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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

    /** The server's record of a user. */
    static stubserver.Store.User stored(int uid) {
        for (stubserver.Store.User u : stubserver.ApiServer.store().users) {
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
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = asked(screen);
        if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            throw new AssertionError("no camera asked for: " + camera.intent);
        }
        photo(com.jalteVik.HiMaster.util.CameraUtil.imageUri.getPath());
        org.robolectric.Shadows.shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Answers the crop the screen asked for as a crop app does: the cropped photo written to its output, result OK. */
    static void crop(Activity screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = asked(screen);
        if (!"com.android.camera.action.CROP".equals(crop.intent.getAction())) {
            throw new AssertionError("no crop asked for: " + crop.intent);
        }
        photo(com.jalteVik.HiMaster.util.CameraUtil.imageUri.getPath());
        android.content.Intent data = new android.content.Intent()
                .setData(com.jalteVik.HiMaster.util.CameraUtil.imageUri).putExtra("rect", "0,0,320,240");
        org.robolectric.Shadows.shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, data);
    }

    /** The activity the screen started for a result last (taken off the started list too). */
    static org.robolectric.shadows.ShadowActivity.IntentForResult asked(Activity screen) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        return asked;
    }

    /** Writes a small photo where a camera app would. */
    static void photo(String path) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3A7BD5);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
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
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
