package com.zenmeza.dzdy.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/** Shrinks a picture before it is uploaded. */
public class ImgCompress {

	/** Decodes the picture at most about 800 x 480, sampling it down by powers of two. */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		while (opts.outHeight / sample > 800 || opts.outWidth / sample > 480) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(srcPath, opts);
	}

	/** Writes the bitmap as a JPEG over filePath. */
	public static void saveBitmap2file(Bitmap bmp, String filePath) {
		if (bmp == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
