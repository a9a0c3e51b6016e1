package com.zenmeza.dzdy.model;

import android.os.Environment;

public class FinalConstant {
	/** The app's folder on external storage; camera shots go to its "upload" folder. */
	public static String BASE_CACHE = Environment.getExternalStorageDirectory().getPath() + "/ttqc";
}
