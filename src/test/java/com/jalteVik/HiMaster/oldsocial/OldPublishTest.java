/*
 * Walks a photo through the filter and tag screens to `PicturePublish`, then checks the stored
 * post and upload on the stub server. `writePhoto` places a small PNG where each screen reads its
 * input: the compress path for `PictureFilter` and the temp picture path for `PictureTag`. The tag
 * test starts `PictureLocation` itself from the intent the tag screen asked for, and hands its
 * result back with `receiveResult`. `PictureTag.pokeList` is static, so `freshTags` empties it
 * before each test. `lastPostOf` then finds the post each test published.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.MasterApp;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.act.PictureFilter;
import com.jalteVik.HiMaster.act.PictureLocation;
import com.jalteVik.HiMaster.act.PicturePublish;
import com.jalteVik.HiMaster.act.PictureTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo through the filter screen, tags on it, and its publication with a title. */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldPublishTest {
    private Store.User me;

    @Before
    public void freshTags() {
        // Without this, tags left over from an earlier test would be published again and change
        // the expected count of 2.
        PictureTag.pokeList.clear();
    }

    @After
    public void dropUser() {
        OldUsers.drop(me);
    }

    @Test
    public void filterThePhotoThenPublishItWithATitle() throws IOException {
        me = OldUsers.add(7701, "13900077701", "拍照的人", "5");
        OldUsers.login(me);
        File photo = new File(MasterApp.TEMP_PICTURE_COMPRESS_PATH);
        writePhoto(photo);
        // The photo reaches the filter screen as a file URI in the intent's data.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PictureFilter.class).setData(Uri.fromFile(photo));
        Activity filter = Robolectric.buildActivity(PictureFilter.class, pick).setup().get();
        Screens.pass(0);
        LinearLayout tiles = (LinearLayout) filter.findViewById(R.id.img_layout);
        // The strip is expected to hold 7 filter tiles.
        assertEquals(7, tiles.getChildCount());
        OldUsers.shows(filter, "冷山");
        ImageView shown = (ImageView) filter.findViewById(R.id.img);
        // Compared by reference: the wait ends once the view holds any new drawable object.
        Object before = shown.getDrawable();
        OldUsers.tap(filter, "冷山");
        Await.until(() -> shown.getDrawable() != before, "the filtered photo");

        File temp = new File(((MasterApp) filter.getApplication()).getTEMP_PICTURE_PATH());
        // The temp file is deleted first, so a non-empty file after OK can only come from this
        // filter step.
        temp.delete();
        filter.findViewById(R.id.button_ok).performClick();
        Activity publish = OldUsers.next(filter, 100);
        assertTrue(publish instanceof PicturePublish);
        assertTrue("the filtered photo is kept for publishing", temp.length() > 0);

        publish.findViewById(R.id.top_right_button).performClick();
        // A publish with an empty title is refused with a toast and the screen stays open.
        OldUsers.toast("标题不能为空");
        ((EditText) publish.findViewById(R.id.publish_title)).setText("山间小路");
        ((EditText) publish.findViewById(R.id.publish_content)).setText("雨后的山");
        publish.findViewById(R.id.top_right_button).performClick();
        Await.until(publish::isFinishing, "published");
        Store.Post post = lastPostOf(me);
        assertEquals("山间小路", post.title);
        assertEquals("雨后的山", post.intro);
        // The expected category is "5", the same value passed to `OldUsers.add` for this user.
        assertEquals("5", post.categoryId);
        // The post's picture path must be a key in the server's uploads, which shows the image
        // itself was sent.
        assertNotNull(ApiServer.store().uploads.get(post.ipath));
    }

    @Test
    public void tagThePhotoWithTextAndAPlaceThenPublish() throws IOException {
        me = OldUsers.add(7702, "13900077702", "打标签", "5");
        OldUsers.login(me);
        // `PictureTag` is started without an intent, so the photo goes to the temp path it reads
        // from.
        writePhoto(new File(((MasterApp) RuntimeEnvironment.getApplication()).getTEMP_PICTURE_PATH()));
        Activity tag = Robolectric.buildActivity(PictureTag.class).setup().get();

        // Tapping the image brings up the tag buttons; the 300 ms pass gives them time to show.
        tag.findViewById(R.id.img_layout).performClick();
        Screens.pass(300);
        assertTrue(tag.findViewById(R.id.tag_text_btn).isShown());
        tag.findViewById(R.id.tag_text_btn).performClick();
        // The text tag asks in an `AlertDialog`; its input is found by walking the dialog's views.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(ask).setText("山顶");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pass(0);

        tag.findViewById(R.id.img_layout).performClick();
        Screens.pass(300);
        tag.findViewById(R.id.tag_location_btn).performClick();
        // Robolectric records the start request without launching the screen, so the location
        // screen is built here from that same intent.
        Intent request = shadowOf(tag).getNextStartedActivity();
        Activity place = Robolectric.buildActivity(PictureLocation.class, request).setup().get();
        ((EditText) place.findViewById(R.id.location_name)).setText("黄山");
        place.findViewById(R.id.top_right_button).performClick();
        assertTrue(place.isFinishing());
        // The location's result code and intent are passed back as the result of the original
        // request.
        shadowOf(tag).receiveResult(request, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        OldUsers.shows(tag, "黄山");

        tag.findViewById(R.id.top_right_button).performClick();
        Activity publish = Screens.next(tag);
        assertTrue(publish instanceof PicturePublish);
        ((EditText) publish.findViewById(R.id.publish_title)).setText("登顶");
        publish.findViewById(R.id.top_right_button).performClick();
        Await.until(publish::isFinishing, "published");
        Store.Post post = lastPostOf(me);
        assertEquals("登顶", post.title);
        // Tags are stored in the order they were added: the text tag with type 1 first, then the
        // place with type 2.
        assertEquals(2, post.poke.size());
        assertEquals(1, post.poke.get(0).type);
        assertEquals("山顶", post.poke.get(0).value);
        assertEquals(2, post.poke.get(1).type);
        assertEquals("黄山", post.poke.get(1).value);
        // Only checks that the text tag's stored position contains an underscore.
        assertTrue(post.poke.get(0).xy.contains("_"));
    }

    /**
     * Returns null when the dialog has no `EditText`.
     */
    private static EditText findEdit(AlertDialog dialog) {
        android.view.View v = dialog.getWindow().getDecorView();
        return (EditText) first(v);
    }

    /**
     * Depth-first search in child order; it returns the first `EditText` found, or null after the
     * whole tree is searched with none.
     */
    private static android.view.View first(android.view.View v) {
        if (v instanceof EditText) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = first(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small photo as the camera would leave it. */
    private static void writePhoto(File file) throws IOException {
        // Creates missing parent folders, because the app's temp folders may not exist yet in a
        // fresh test run.
        file.getParentFile().mkdirs();
        // A 40x30 single-colour image, saved as PNG. PNG is lossless, so the quality value 100 has
        // no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 140, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Keeps the last matching post in store order, which is the newest one this user published. It
     * fails the test when the user has no post.
     */
    private static Store.Post lastPostOf(Store.User u) {
        Store.Post last = null;
        for (Store.Post p : ApiServer.store().posts) {
            if (p.uid == u.uid) {
                last = p;
            }
        }
        assertNotNull("a post of " + u.nickName, last);
        return last;
    }
}
