package com.zenmeza.dzdy.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PhotoUtil {

	/** Opens the camera to save a picture into photoFile; the result comes back with request code 110. */
	public static void takePhoto(Activity activity, File photoFile) {
		photoFile.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, 110);
	}
}
