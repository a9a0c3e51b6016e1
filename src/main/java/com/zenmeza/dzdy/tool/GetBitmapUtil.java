package com.zenmeza.dzdy.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class GetBitmapUtil {

	/** Downloads and decodes the picture; null when it can't be had. Blocks: call it off the UI thread. */
	public Bitmap getBitmapByUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
