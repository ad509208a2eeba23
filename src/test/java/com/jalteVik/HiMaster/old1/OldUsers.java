package com.jalteVik.HiMaster.old1;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.ui.LoginActivity;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

import stubserver.ApiServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Old-generation helpers: a login through ui.LoginActivity, users of these tests' own, waiting for screens. */
final class OldUsers {
    static final String STUDENT = "13800000001";
    static final String MASTER = "13800000002";
    static final String PASSWORD = "old1pass";

    private OldUsers() {
    }

    /** Types phone and password into the old login screen, taps login and waits for the saved login. */
    static Activity login(String phone, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edit_secret)).setText(password);
        ((Button) screen.findViewById(R.id.login_enter)).performClick();
        Await.until(() -> !uid().isEmpty(), "old login of " + phone);
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    static void student() {
        login(STUDENT, "student123");
    }

    static void login(Store.User user) {
        login(user.mobile, PASSWORD);
    }

    static String uid() {
        return SharedPreUtil.getLoginInfo(RuntimeEnvironment.getApplication(), "uid");
    }

    /** A user of these tests (password PASSWORD); take it away with drop. */
    static Store.User add(int uid, String mobile, String nick, String... hobbies) {
        Store.User u = new Store.User();
        u.uid = uid;
        u.mobile = mobile;
        u.nickName = nick;
        u.pwd = md5(PASSWORD);
        u.addTime = System.currentTimeMillis();
        Collections.addAll(u.hobbies, hobbies);
        ApiServer.store().users.add(u);
        return u;
    }

    /** Removes the user and every mark and post of theirs from the store. */
    static void drop(Store.User u) {
        if (u == null) {
            return;
        }
        Store db = ApiServer.store();
        db.users.remove(u);
        for (Store.User x : db.users) {
            x.follows.remove(u.uid);
        }
        java.util.List<Integer> posts = new java.util.ArrayList<>();
        for (Store.Post p : db.posts) {
            if (p.uid == u.uid) {
                posts.add(p.id);
            }
        }
        db.posts.removeIf(p -> p.uid == u.uid);
        for (Store.Post p : db.posts) {
            p.likes.remove(u.uid);
        }
        db.postComments.removeIf(c -> c.uid == u.uid || posts.contains(c.cid));
        for (Store.Comment c : db.postComments) {
            c.replies.removeIf(x -> x.uid == u.uid || x.otherUid == u.uid);
        }
        db.messages.removeIf(m -> m.from == u.uid || m.to == u.uid);
        db.news.removeIf(n -> n.uid == u.uid || n.otherUid == u.uid);
        db.oldNews.removeIf(n -> n.uid == u.uid || n.otherUid == u.uid);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets ms of delayed posts run, waits until the screen has asked for another and starts that one. */
    static Activity next(Activity from, long ms) {
        Screens.pass(ms);
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null, "a screen started by " + from);
        return Screens.next(from);
    }

    /** Runs the looper until the activity shows the given text. */
    static void shows(Activity screen, String text) {
        Await.until(() -> Screens.text(screen).contains(text), text + " on " + screen.getClass().getSimpleName());
    }

    /** The shown TextView with exactly this text under root, or null. */
    static android.widget.TextView find(android.view.View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps, inside a popup's view, the nearest view holding the text that listens for taps. */
    static void tapIn(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton)) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the nearest view holding the shown text that listens for taps (a row, a tile, a button). */
    static void tap(Activity screen, String text) {
        android.view.View v = find(screen.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " on " + screen.getClass().getSimpleName());
        }
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton)) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    /** The last popup window the app showed. */
    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void toast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text);
    }

    static Intent started(Activity from) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null, "a screen started by " + from);
        return shadowOf(from).getNextStartedActivity();
    }
}
