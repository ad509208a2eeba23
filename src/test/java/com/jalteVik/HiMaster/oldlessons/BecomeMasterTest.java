/*
 * Walks user 4, a student, through the master application, from the profile screen through invite
 * code, intro, type choice, info form and certificate. It then checks the stored user, the used
 * code and the new master's own codes. The other two tests check that an already used code is
 * refused with a toast, and that a master sees three codes with the used one's send button
 * disabled. All tests share the stub server's store. keep snapshots its invite codes, and restore
 * trims what was added, frees code A7K2P again and resets user 4's profile.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.InviteCodeInput;
import com.jalteVik.HiMaster.act.InviteCodeManager;
import com.jalteVik.HiMaster.act.MasterApplyIntro;
import com.jalteVik.HiMaster.act.MasterInfoEdit;
import com.jalteVik.HiMaster.act.MasterSelectHobbyType;
import com.jalteVik.HiMaster.act.MasterUploadCertificate;
import com.jalteVik.HiMaster.act.SettingUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Becoming a master with an invite code; a master's invite codes and sending one. */
public class BecomeMasterTest extends OldScreenTest {
    /**
     * The stub server's store is shared by every test in the JVM, so whatever a test changes in it
     * has to be undone in restore.
     */
    private final Store store = ApiServer.store();
    private List<Store.InviteCode> codes;

    @Before
    public void keep() {
        // The list is copied so restore can tell which codes a test added; the Store.InviteCode
        // objects stay shared, which is why usedBy is reset by hand afterwards.
        codes = new ArrayList<>(store.inviteCodes);
    }

    @After
    public void restore() {
        // retainAll drops only codes added since keep, such as the three the new master receives;
        // it cannot bring back a removed one.
        store.inviteCodes.retainAll(codes);
        for (Store.InviteCode c : store.inviteCodes) {
            // The first test marks this code as used by user 4; clearing usedBy makes it usable
            // again for the next run.
            if (c.code.equals("A7K2P")) {
                c.usedBy = 0;
            }
        }
        // User 4 becomes a master in the first test; identity goes back to 1 and the fields the
        // application filled are emptied so later tests find the user as before.
        Store.User u = OldUser.stored(4);
        u.identity = 1;
        u.name = u.categoryId = u.specialty = u.lpicture = "";
    }

    @Test
    public void studentBecomesAMasterWithAnInviteCode() {
        OldUser.login("13800000004", "student456");
        // The extras mimic a profile that is not yet a master's; isMaster false is passed
        // explicitly.
        Activity info = Robolectric.buildActivity(SettingUserInfo.class, new Intent(RuntimeEnvironment.getApplication(), SettingUserInfo.class)
                .putExtra("photo", "avatar/u4.jpg").putExtra("nikename", "小红").putExtra("goodat", "").putExtra("isMaster", false))
                .setup().get();
        ((ViewGroup) info.findViewById(R.id.collection_layout)).getChildAt(3).performClick(); // 达人邀请&认证
        Activity input = Screens.next(info);
        assertTrue(input instanceof InviteCodeInput);
        String code = "A7K2P";
        int[] boxes = {R.id.invite_code_1, R.id.invite_code_2, R.id.invite_code_3, R.id.invite_code_4, R.id.invite_code_5};
        // Each of the five boxes takes one character: substring(i, i + 1) gives 'A' for i = 0, '7'
        // for i = 1, and so on.
        for (int i = 0; i < 5; i++) {
            ((EditText) input.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        input.findViewById(R.id.next_btn).performClick();
        // The next button's becoming enabled again is taken as the end of the server's code check;
        // only then can the started screen be read.
        OldUser.until(() -> input.findViewById(R.id.next_btn).isEnabled(), "the code check");
        Activity intro = Screens.next(input);
        assertTrue(intro instanceof MasterApplyIntro);
        // The intro's next button starts disabled and is enabled by ticking the checkbox.
        assertFalse(intro.findViewById(R.id.next_btn).isEnabled());
        ((CheckBox) intro.findViewById(R.id.checkbox)).performClick();
        intro.findViewById(R.id.next_btn).performClick();

        Activity type = Screens.next(intro);
        assertTrue(type instanceof MasterSelectHobbyType);
        ListView types = (ListView) type.findViewById(R.id.xlistview);
        // The types load asynchronously, so rows are searched only once an adapter is set and the
        // wanted type's text is on screen.
        OldUser.until(() -> types.getAdapter() != null && Screens.text(type).contains("美食"), "the master types");
        // Only rows currently attached as children are searched; a matching row scrolled out of
        // view would not be ticked.
        for (int i = 0; i < types.getChildCount(); i++) {
            if (OldUser.text(types.getChildAt(i)).contains("美食")) {
                types.getChildAt(i).findViewById(R.id.checkbox).performClick();
            }
        }
        type.findViewById(R.id.next_btn).performClick();

        // MasterInfoEdit reads its kind buttons' ids as 1 and 2: the ids the RadioGroup generates
        // with View.generateViewId, which counts per process. Those are 1 and 2 only in an app
        // process that generated no id before (as when the screen is opened once after the app
        // starts); this JVM runs many tests in one process, so the count starts afresh here.
        freshProcessViewIds();
        // The id counter must be reset before this call builds the edit screen, because its
        // RadioGroup generates the buttons' ids while the screen is created.
        Activity edit = Screens.next(type);
        assertTrue(edit instanceof MasterInfoEdit);
        // The category extra passed on from the type choice is "2", the value later found as the
        // stored user's categoryId.
        assertEquals("2", edit.getIntent().getStringExtra("category"));
        ((TextView) edit.findViewById(R.id.username)).setText("张小红");
        ((TextView) edit.findViewById(R.id.birthday)).setText("19950612");
        ((TextView) edit.findViewById(R.id.hobby)).setText("烘焙、甜点");
        RadioGroup kinds = (RadioGroup) edit.findViewById(R.id.radio_group);
        // Checking the ids here fails with a clear message, rather than letting the kind choice go
        // wrong further on.
        assertEquals("generated ids of the kind buttons", "1,2", kinds.getChildAt(0).getId() + "," + kinds.getChildAt(1).getId());
        kinds.getChildAt(0).performClick(); // 个人
        edit.findViewById(R.id.photo).performClick();
        OldUser.takePhoto(edit);
        OldUser.crop(edit);
        edit.findViewById(R.id.next_btn).performClick();
        // The certificate screen starts only after the life photo's upload, so the test waits for
        // any started activity rather than for a particular screen.
        OldUser.until(() -> org.robolectric.Shadows.shadowOf(edit).peekNextStartedActivity() != null, "the life photo's upload");
        Activity certificate = Screens.next(edit);
        assertTrue(certificate instanceof MasterUploadCertificate);

        certificate.findViewById(R.id.img).performClick();
        OldUser.takePhoto(certificate);
        OldUser.crop(certificate);
        ((EditText) certificate.findViewById(R.id.describe)).setText("西点师资格证");
        certificate.findViewById(R.id.commit_btn).performClick();
        // The application is complete when the certificate screen finishes; the stored user is
        // read only after that.
        OldUser.until(certificate::isFinishing, "the application");

        Store.User me = OldUser.stored(4);
        assertEquals(2, me.identity);
        assertEquals("张小红", me.name);
        assertEquals("2", me.categoryId);
        assertEquals("烘焙、甜点", me.specialty);
        // The life picture's stored name must be a key of the store's uploads, showing the file
        // reached the stub server.
        assertTrue(store.uploads.containsKey(me.lpicture));
        // mine counts codes owned by uid 4; exactly three are expected after becoming a master,
        // and restore removes them again.
        int mine = 0;
        for (Store.InviteCode c : store.inviteCodes) {
            if (c.code.equals(code)) {
                assertEquals(4, c.usedBy);
            }
            if (c.uid == 4) {
                mine++;
            }
        }
        assertEquals(3, mine);
        assertTrue(intro.isFinishing() && type.isFinishing() && edit.isFinishing() && input.isFinishing());
    }

    /**
     * Sets View's private static counter sNextGeneratedId back to 1 through reflection, so the
     * next two generated ids are 1 and 2; a missing field or refused access becomes an
     * AssertionError that fails the test.
     */
    private static void freshProcessViewIds() {
        try {
            java.lang.reflect.Field next = View.class.getDeclaredField("sNextGeneratedId");
            next.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicInteger) next.get(null)).set(1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void usedInviteCodeRefused() {
        OldUser.login("13800000004", "student456");
        Activity input = Robolectric.buildActivity(InviteCodeInput.class).setup().get();
        int[] boxes = {R.id.invite_code_1, R.id.invite_code_2, R.id.invite_code_3, R.id.invite_code_4, R.id.invite_code_5};
        for (int i = 0; i < 5; i++) {
            ((EditText) input.findViewById(boxes[i])).setText("C5R8T".substring(i, i + 1));
        }
        input.findViewById(R.id.next_btn).performClick();
        OldUser.until(() -> input.findViewById(R.id.next_btn).isEnabled(), "the code check");
        // No screen is started for a code that was already used, so Screens.next gives null and a
        // toast states the reason.
        assertEquals(null, Screens.next(input));
        assertEquals("该邀请码已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void masterSeesTheirInviteCodesAndSendsAFreeOne() {
        OldUser.master();
        Activity manager = Robolectric.buildActivity(InviteCodeManager.class).setup().get();
        ViewGroup rows = (ViewGroup) manager.findViewById(R.id.collection_layout);
        // The three code rows appear only after the list loads, so their count is waited for
        // before any row is read.
        OldUser.until(() -> rows.getChildCount() == 3, "my invite codes");
        String shown = Screens.text(manager).replace("\n", "");
        assertTrue(shown.contains("A7K2P") && shown.contains("B3M9Q") && shown.contains("C5R8T"));
        View used = null, free = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Newlines are removed before comparing, as with the whole-screen text above, so a
            // code matches however its row breaks it.
            String code = OldUser.text(rows.getChildAt(i)).replace("\n", "");
            if (code.equals("C5R8T")) {
                used = rows.getChildAt(i).findViewById(R.id.used_btn);
            } else if (code.equals("A7K2P")) {
                free = rows.getChildAt(i).findViewById(R.id.used_btn);
            }
        }
        // C5R8T is the code the refusal test finds already used, so its send button must be
        // disabled.
        assertFalse(used.isEnabled());
        free.performClick(); // sent to a WeChat friend: no WeChat here
        // Sending an unused code goes through sharing, which fails in this environment; the
        // failure toast is the answer waited for.
        OldUser.until(() -> "邀请失败".equals(ShadowToast.getTextOfLatestToast()), "the share's answer");
    }
}
