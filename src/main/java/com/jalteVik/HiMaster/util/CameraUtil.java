package com.jalteVik.HiMaster.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalteVik.HiMaster.MasterApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or pick one from the gallery. The camera writes to imageUri and
 * answers request base+1; the gallery answers base+2 with the picked URI in the result. Callers
 * crop (request 3) into imageUri themselves.
 */
public class CameraUtil {
	/** The given path, or the app's temp picture when none is given. */
	public static Uri imageUri;

	public static void takePicture(final Activity activity, String path, final int base) {
		choose(activity, path, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivityForResult(intentFor(which), base + which + 1);
			}
		});
	}

	static void choose(Activity activity, String path, DialogInterface.OnClickListener listener) {
		if (path == null) {
			path = ((MasterApp) activity.getApplication()).getTEMP_PICTURE_PATH();
		}
		imageUri = Uri.fromFile(new File(path));
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" }, listener).show();
	}

	/** 0: the camera, writing to imageUri; 1: the gallery. */
	static Intent intentFor(int which) {
		if (which == 0) {
			return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	}

	/** Null when the picture can't be opened or decoded. */
	public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
