/*
 * Opens PrivateLetterActivity from user 2's page as the student and sends through the UI. It then
 * reads the last entry of the store's messages to see what reached the stub server. The text test
 * adds a face from the first page of the face grid to typed text. The photo test follows the album
 * popup, answers the picker's request with a JPEG written to a temp file, and checks the stored
 * upload. StoreState puts messages and news back after each test.
 */
package com.jalteVik.HiMaster.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.CommentShowPhotoListActivity;
import com.jalteVik.HiMaster.UI.activity.OtherUserCenterActivity;
import com.jalteVik.HiMaster.UI.activity.PrivateLetterActivity;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.models.bean.Item;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private messages to a master, opened from his page: text with an emoji, then a photo. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PrivateLetterTest {
    private final StoreState saved = new StoreState();

    @After
    public void restore() {
        saved.restore();
    }

    /**
     * Also requires the earlier letter from 王老师 to be shown, so the conversation has loaded before
     * anything is sent.
     */
    private static Activity letterToWang() {
        Users.student();
        OtherUserCenterActivity page = UserPageTest.open("2");
        page.findViewById(R.id.send_private_letter).performClick();
        Activity letter = Screens.next(page);
        Screens.pass(0);
        assertTrue(letter instanceof PrivateLetterActivity);
        assertTrue(Screens.text(letter).contains("欢迎来上课，有问题随时问我"));
        return letter;
    }

    /**
     * Assumes a send is appended at the end of messages; an empty list makes get throw.
     */
    private static Store.Message lastMessage() {
        List<Store.Message> all = ApiServer.store().messages;
        return all.get(all.size() - 1);
    }

    @Test
    public void sendTextWithAnEmoji() {
        Activity letter = letterToWang();
        EditText input = (EditText) letter.findViewById(R.id.input_edit);
        input.setText("老师好");
        // The cursor goes to the end so the face lands after 老师好, as the expected content 老师好[微笑]
        // shows.
        input.setSelection(input.length());
        letter.findViewById(R.id.iv_show_faces).performClick();
        Screens.pass(0);
        // The ViewPager's first child is taken as the first page of faces; item 0 of its grid
        // becomes [微笑] in the sent text.
        GridView faces = (GridView) ((ViewPager) letter.findViewById(R.id.vp_face_contains)).getChildAt(0);
        faces.performItemClick(null, 0, 0);
        letter.findViewById(R.id.btn_send).performClick();
        Screens.pass(0);

        Store.Message sent = lastMessage();
        // From the student, uid 1, to the master, uid 2; the face is kept as its bracketed code
        // both in the store and on screen.
        assertEquals(1, sent.from);
        assertEquals(2, sent.to);
        assertEquals("老师好[微笑]", sent.content);
        assertTrue(Screens.text(letter).contains("老师好[微笑]"));
    }

    @Test
    public void sendAPhotoFromTheAlbum() throws IOException {
        Activity letter = letterToWang();
        letter.findViewById(R.id.send_picture).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        // The popup's pick-photo button asks for CommentShowPhotoListActivity for a result; the
        // intent is kept so it can be answered below.
        Intent pick = shadowOf(letter).getNextStartedActivityForResult().intent;
        assertEquals(CommentShowPhotoListActivity.class.getName(), pick.getComponent().getClassName());

        // A real 80x60 JPEG, so there are bytes to upload; the file is removed when the JVM exits.
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An Item carrying only the photo path, returned under fileNames as the picker's result.
        Item item = new Item();
        item.setPhotoPath(photo.getPath());
        ArrayList<Item> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(letter).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("fileNames", picked));
        Screens.pass(0);

        Store.Message sent = lastMessage();
        // The sent message has type 2, and its content is the key of a stored upload that must
        // hold bytes.
        assertEquals(2, sent.type);
        assertTrue(ApiServer.store().uploads.get(sent.content).bytes.length > 0);
    }
}
