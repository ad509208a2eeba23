package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
    static void login(String phone, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edit_secret)).setText(password);
        screen.findViewById(R.id.login_enter).performClick();
        Await.until(() -> !uid().isEmpty(), "old login of " + phone);
        shadowOf(screen).clearNextStartedActivities();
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
        locked(() -> ApiServer.store().users.add(u));
        return u;
    }

    /** A post of the user's, as a published one is kept. */
    static Store.Post post(Store.User u, int id, String title, String category) {
        Store.Post p = new Store.Post();
        p.id = id;
        p.uid = u.uid;
        p.title = title;
        p.ipath = "post/p" + id + ".jpg";
        p.categoryId = category;
        p.addTime = System.currentTimeMillis();
        locked(() -> ApiServer.store().posts.add(p));
        return p;
    }

    /** Changes the store while no request is being answered. */
    static void locked(Runnable change) {
        synchronized (ApiServer.store()) {
            change.run();
        }
    }

    /** Removes the user and every mark and post of theirs from the store. */
    static void drop(Store.User u) {
        if (u != null) {
            locked(() -> remove(u));
        }
    }

    private static void remove(Store.User u) {
        Store db = ApiServer.store();
        db.users.remove(u);
        for (Store.User x : db.users) {
            x.follows.remove(u.uid);
        }
        List<Integer> posts = new ArrayList<>();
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
    static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view under root showing the text, or its nearest parent that takes taps (a row, a tile, a tab). */
    static void tapIn(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " shown");
        }
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void tap(Activity screen, String text) {
        tapIn(screen.getWindow().getDecorView(), text);
    }

    /** The last popup window the app showed. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void toast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text);
    }

    /** The screen the activity asked for (without starting it). */
    static Intent started(Activity from) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null, "a screen started by " + from);
        return shadowOf(from).getNextStartedActivity();
    }
}
