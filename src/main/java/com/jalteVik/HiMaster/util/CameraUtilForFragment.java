package com.jalteVik.HiMaster.util;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * CameraUtil for a Fragment, whose onActivityResult gets the answers: 5 from the camera (written
 * to imageUri), 6 from the gallery. The fragment crops (request 7) into imageUri itself.
 */
public class CameraUtilForFragment extends CameraUtil {

	public static void takePicture(final Fragment fragment, String path) {
		choose(fragment.getActivity(), path, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fragment.startActivityForResult(intentFor(which), 5 + which);
			}
		});
	}
}
