/*
 * Stands in for the media content provider while photos are picked: every query answers one row
 * pointing at a JPEG that install() writes to the cache directory. install() has to run before any
 * screen queries photos, and the file name it writes must match the path query() reports. Writes
 * are accepted and ignored.
 */
package com.jalteVik.HiMaster.buy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The phone's media store, for picking photos: one photo on disk (no thumbnails). */
public class Gallery extends ContentProvider {
    /** Installs it as the "media" authority, with its photo on disk. */
    static void install() throws IOException {
        // This name must stay equal to the one query() builds.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0007.jpg");
        // A 64 by 48 bitmap filled with one colour and compressed at quality 90 gives a real,
        // decodable JPEG.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registering under MediaStore.AUTHORITY routes the app's media queries to this class.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The uri, projection, selection and sort are all ignored; every query returns the same
        // cursor with only the _ID and DATA columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{7L, new File(getContext().getCacheDir(), "IMG_0007.jpg").getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes change nothing: insert returns null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
