/*
 * Edits the profile in UserInfoActivity, opened from the avatar on the "me" tab or started
 * directly. An album pick is simulated by answering the screen's startActivityForResult with a
 * list of Item that points at a JPEG written by photoFile. Saving must update the stub store's
 * nickName and imgTop and store non-empty upload bytes under the imgTop key. The second test
 * decodes those bytes with ImageIO to check their size. restoreProfile puts the nickname and
 * avatar path back after each test.
 */
package com.jalteVik.HiMaster.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.MainActivity;
import com.jalteVik.HiMaster.UI.activity.CommentShowPhotoListActivity;
import com.jalteVik.HiMaster.UI.activity.UserInfoActivity;
import com.jalteVik.HiMaster.Users;
import com.jalteVik.HiMaster.models.bean.Item;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, opened from the avatar on the "me" tab: a new nickname and an avatar picked from the album (seed user 小红, restored after). */
@RunWith(AppRunner.class)
public class ProfileTest {
    /**
     * Same seed phone as PasswordTest. Logging in with "student456" depends on that test restoring
     * its password.
     */
    private static final String PHONE = "13800000004";

    @After
    public void restoreProfile() {
        synchronized (ApiServer.store()) {
            Store.User user = RegisterTest.user(PHONE);
            user.nickName = "小红";
            user.imgTop = "avatar/u4.jpg";
        }
    }

    @Test
    public void nicknameAndAvatarAreSaved() throws IOException {
        Users.login(PHONE, "student456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        Screens.pass(0);
        main.findViewById(R.id.user_image).performClick();
        Activity info = Screens.next(main);
        assertTrue(info instanceof UserInfoActivity);
        // Lets the profile screen load the user's data before the nickname field is read.
        Screens.pass(0);
        EditText nickname = (EditText) info.findViewById(R.id.input_nikename);
        assertEquals("小红", nickname.getText().toString());

        // The avatar is picked before saving, so the save that follows also sends the new image.
        pickFromAlbum(info, photoFile(40, 30));

        nickname.setText("小红红");
        info.findViewById(R.id.right_top_title).performClick();
        Screens.pass(0);
        assertTrue(info.isFinishing());
        Store.User user = RegisterTest.user(PHONE);
        assertEquals("小红红", user.nickName);
        // The "upload/" prefix and the non-empty bytes under that key show that the picked image
        // went through the upload.
        assertTrue(user.imgTop, user.imgTop.startsWith("upload/"));
        assertTrue(ApiServer.store().uploads.get(user.imgTop).bytes.length > 0);
    }

    @Test
    public void aTallPhotoIsShrunkToFitTheScreenBeforeUpload() throws IOException {
        Users.login(PHONE, "student456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Screens.pass(0);
        pickFromAlbum(info, photoFile(900, 1500));

        // imgTop doubles as the key into the store's uploads, and the bytes found there are
        // decoded as an image.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(ApiServer.store().uploads.get(RegisterTest.user(PHONE).imgTop).bytes));
        // A 900x1500 photo has the same 0.6 ratio as 480x800, so it must shrink to fit within
        // 480x800, for example to exactly 480x800. The message shows the size that was actually
        // sent.
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getWidth() <= 480 && sent.getHeight() <= 800);
    }

    /**
     * Taps the avatar row, picks "album" in the popup and checks that the photo list screen is
     * started for a result. It then delivers that result itself with a "fileNames" list holding
     * one Item.
     */
    private static void pickFromAlbum(Activity info, File file) {
        info.findViewById(R.id.user_image_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CommentShowPhotoListActivity.class.getName(), pick.intent.getComponent().getClassName());
        Item photo = new Item();
        photo.setPhotoPath(file.getPath());
        ArrayList<Item> picked = new ArrayList<>();
        picked.add(photo);
        // receiveResult takes the intent that was started, so the request code the screen used is
        // the one its result handler sees.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("fileNames", picked));
        Screens.pass(0);
    }

    /**
     * Writes a solid red ARGB bitmap as a JPEG at quality 90 to "album.jpg" in the cache
     * directory, overwriting the file on every call.
     */
    private static File photoFile(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
