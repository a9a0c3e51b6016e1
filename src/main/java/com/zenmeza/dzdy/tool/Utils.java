/*
 * Small helpers: a file path for a picked media Uri, a play-time label, and starting or stopping
 * an ImageView animation.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Utils {

	/** The file path of a picked picture or video. */
	public static String getPath(Context context, Uri uri) {
		// A file Uri already carries the path; others are looked up in the provider's DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor == null) {
			// Null also when the query returns no row.
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally, so the cursor is released even when reading throws.
			cursor.close();
		}
	}

	/** "mm:ss", or "h:mm:ss" from an hour on. */
	public static String getShowTime(long ms) {
		long s = ms / 1000;
		if (s >= 3600) {
			// Example: 3725000 ms is 3725 s, shown as "1:02:05"; 125000 ms gives "02:05".
			return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		}
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	public static void startImageAnim(ImageView iv, int animRes) {
		iv.startAnimation(AnimationUtils.loadAnimation(iv.getContext(), animRes));
	}

	public static void stopImageAnim(ImageView iv) {
		iv.clearAnimation();
	}
}
