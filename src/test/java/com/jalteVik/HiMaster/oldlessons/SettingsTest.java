/*
 * Logs in as user 4 and drives SettingUserInfo, opened for oneself, through nickname and signature
 * edits, a new avatar from the camera and crop, and a password change on ModifyPassword. The last
 * test goes on to the settings screen for the push switch, the version check, feedback and logout.
 * keep() saves user 4's nickname, signature, avatar and password before each test, and restore()
 * writes them back, clears the store's version answer and removes the feedback text, because every
 * test changes the shared store. Results are read from the stub store and from the result code and
 * Intent SettingUserInfo leaves for its caller.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.FeedBack;
import com.jalteVik.HiMaster.act.ModifyPassword;
import com.jalteVik.HiMaster.act.Setting;
import com.jalteVik.HiMaster.act.SettingUserInfo;
import com.jalteVik.HiMaster.ui.LoginActivity;
import com.jalteVik.HiMaster.ui.LoginMainActivity;
import com.jalteVik.HiMaster.util.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (nickname, signature, avatar), the password, the settings screen and feedback. */
public class SettingsTest extends OldScreenTest {
    /**
     * The phone and password of user 4, whose record keep() and restore() save.
     */
    private static final String PHONE = "13800000004", PASSWORD = "student456";
    private final Store store = ApiServer.store();
    private String nick, intro, avatar, pwd;

    @Before
    public void keep() {
        // User 4's nickname is 小红, the same nickname profile() passes in.
        Store.User u = OldUser.stored(4);
        nick = u.nickName;
        intro = u.intro;
        avatar = u.imgTop;
        pwd = u.pwd;
    }

    @After
    public void restore() {
        Store.User u = OldUser.stored(4);
        u.nickName = nick;
        u.intro = intro;
        u.imgTop = avatar;
        u.pwd = pwd;
        // With no version the server answers that nothing is newer, which the settings test's
        // first check expects.
        store.version = null;
        // The one feedback text the settings test sends.
        store.suggestions.remove("消息页偶尔打不开");
    }

    @Test
    public void profileNicknameSignatureAndAvatar() {
        OldUser.login(PHONE, PASSWORD);
        Activity info = profile();
        EditText nickname = field(info, 0), signature = field(info, 1);
        // 小明 is already another user's nickname, so the server refuses it.
        nickname.setText("小明"); // someone else's nickname
        // Pressing done on the keyboard is what submits the field.
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Any toast ends the wait; the stored record then shows that nothing changed.
        OldUser.until(() -> ShadowToast.getTextOfLatestToast() != null, "the refusal");
        assertEquals("小红", OldUser.stored(4).nickName);

        nickname.setText("烘焙小红");
        signature.setText("周末爱做甜点");
        // Done on the signature sends both fields together.
        signature.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The screen sets result code 1 once the server has saved.
        OldUser.until(() -> shadowOf(info).getResultCode() == 1, "saving");
        assertEquals("烘焙小红", OldUser.stored(4).nickName);
        assertEquals("周末爱做甜点", OldUser.stored(4).intro);
        // The result uses the key nikename, spelled as in the Intent profile() sends.
        assertEquals("烘焙小红", shadowOf(info).getResultIntent().getStringExtra("nikename"));

        // right_img opens the photo chooser.
        info.findViewById(R.id.right_img).performClick(); // the avatar
        // takePhoto picks the camera and answers it; crop then answers the crop the screen asks
        // for next.
        OldUser.takePhoto(info);
        OldUser.crop(info);
        // Waits until the result's photo differs from the avatar the screen was opened with.
        OldUser.until(() -> !avatar.equals(shadowOf(info).getResultIntent().getStringExtra("photo")), "the new avatar");
        // The new avatar path sent back is the one the server stored, and the upload is kept under
        // it.
        assertEquals(OldUser.stored(4).imgTop, shadowOf(info).getResultIntent().getStringExtra("photo"));
        assertTrue(store.uploads.containsKey(OldUser.stored(4).imgTop));
    }

    @Test
    public void passwordChangedOnlyWithTheRightOldOne() {
        OldUser.login(PHONE, PASSWORD);
        Activity info = profile();
        ((ViewGroup) info.findViewById(R.id.collection_layout)).getChildAt(2).performClick(); // 更改密码
        Activity change = Screens.next(info);
        assertTrue(change instanceof ModifyPassword);
        // The password screen shows the user's nickname.
        assertTrue(Screens.text(change).contains("小红"));
        ((EditText) change.findViewById(R.id.password_edit)).setText("wrong456");
        ((EditText) change.findViewById(R.id.first_password_edit)).setText("bake2024!");
        ((EditText) change.findViewById(R.id.second_password_edit)).setText("bake2024!");
        change.findViewById(R.id.confirm_button).performClick();
        // A wrong old password is refused on the click, and the stored password stays as before.
        assertEquals("原始密码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(pwd, OldUser.stored(4).pwd);

        ((EditText) change.findViewById(R.id.password_edit)).setText(PASSWORD);
        change.findViewById(R.id.confirm_button).performClick();
        // The screen finishes once the server has taken the new password.
        OldUser.until(change::isFinishing, "the change");
        assertTrue(Screens.next(change) instanceof LoginActivity);
        // The server keeps the MD5 of the new password as computed by AppUtils.getMD5.
        assertEquals(com.jalteVik.HiMaster.util.AppUtils.getMD5("bake2024!"), OldUser.stored(4).pwd);
        // login throws unless the new password is accepted, so this proves the change.
        OldUser.login(PHONE, "bake2024!");
    }

    @Test
    public void sixCharacterPasswordIsAccepted() {
        OldUser.login(PHONE, PASSWORD);
        Activity info = profile();
        ((ViewGroup) info.findViewById(R.id.collection_layout)).getChildAt(2).performClick(); // 更改密码
        Activity change = Screens.next(info);
        ((EditText) change.findViewById(R.id.password_edit)).setText(PASSWORD);
        ((EditText) change.findViewById(R.id.first_password_edit)).setText("bake24");
        ((EditText) change.findViewById(R.id.second_password_edit)).setText("bake24");
        // Six characters, the same old password and both new fields equal.
        change.findViewById(R.id.confirm_button).performClick();
        OldUser.until(change::isFinishing, "the change");
        // The six-character password is stored as its MD5 like any other.
        assertEquals(com.jalteVik.HiMaster.util.AppUtils.getMD5("bake24"), OldUser.stored(4).pwd);
    }

    @Test
    public void settingsPushVersionFeedbackAndLogout() {
        OldUser.login(PHONE, PASSWORD);
        // The home screen is built so the logout can be seen finishing it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity info = profile();
        info.findViewById(R.id.top_right_button).performClick();
        Activity settings = Screens.next(info);
        assertTrue(settings instanceof Setting);
        ViewGroup first = (ViewGroup) settings.findViewById(R.id.collection_layout_1);
        ViewGroup second = (ViewGroup) settings.findViewById(R.id.collection_layout_2);

        // The checkbox in the first row's first item turns push notifications on in SharedPreUtil.
        first.getChildAt(0).findViewById(R.id.checkbox).performClick(); // 手机推送通知
        assertTrue(SharedPreUtil.getIsReceivePushInfo(settings));

        // With store.version null, the check toasts that the app is up to date.
        second.getChildAt(0).performClick(); // 版本号: nothing newer
        OldUser.until(() -> "您的应用已是最新版本！".equals(ShadowToast.getTextOfLatestToast()), "the version check");
        Map<String, Object> version = new HashMap<>();
        version.put("versionNum", "99.0");
        version.put("versionUrl", "http://m.app.example/download.html");
        version.put("versionContent", "新增达人课程日历");
        // Version 99.0 is newer than the app, so the next check prompts to update.
        store.version = version;
        second.getChildAt(0).performClick();
        // Waits for a dialog that is actually showing, not just one that was created.
        OldUser.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), "the update prompt");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt shows the versionContent text.
        assertEquals("新增达人课程日历", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the tasks the button click posted without moving the clock on.
        OldUser.idle(0);
        Intent browser = shadowOf(settings).getNextStartedActivity();
        // Updating opens the versionUrl in a browser.
        assertEquals("http://m.app.example/download.html", browser.getDataString());

        second.getChildAt(1).performClick(); // 有问题请反馈
        Activity feedback = Screens.next(settings);
        assertTrue(feedback instanceof FeedBack);
        ((EditText) feedback.findViewById(R.id.edit)).setText("消息页偶尔打不开");
        feedback.findViewById(R.id.top_right_button).performClick();
        OldUser.until(feedback::isFinishing, "the feedback");
        // The feedback text reaches the server's suggestions.
        assertTrue(store.suggestions.contains("消息页偶尔打不开"));

        settings.findViewById(R.id.logout).performClick();
        // Logging out finishes the settings screen and opens LoginMainActivity.
        OldUser.until(settings::isFinishing, "logging out");
        assertTrue(Screens.next(settings) instanceof LoginMainActivity);
        // Logout also finishes the home and profile screens and clears the stored uid.
        assertTrue(home.isFinishing() && info.isFinishing());
        assertEquals("", SharedPreUtil.getLoginInfo(settings, "uid"));
    }

    /** SettingUserInfo as Personal_Fragment's settings button opens it for oneself. */
    private static Activity profile() {
        // The avatar, nickname and empty goodat extras the profile screen is opened with; isMaster
        // false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingUserInfo.class)
                .putExtra("photo", "avatar/u4.jpg").putExtra("nikename", "小红").putExtra("goodat", "").putExtra("isMaster", false);
        return Robolectric.buildActivity(SettingUserInfo.class, intent).setup().get();
    }

    private static EditText field(Activity info, int row) {
        // Row 0 of collection_layout is the nickname and row 1 the signature, each with its
        // EditText under content.
        View item = ((ViewGroup) info.findViewById(R.id.collection_layout)).getChildAt(row);
        return (EditText) item.findViewById(R.id.content);
    }
}
