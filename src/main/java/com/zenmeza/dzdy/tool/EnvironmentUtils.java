package com.zenmeza.dzdy.tool;

import android.content.Context;

import com.zenmeza.dzdy.model.FinalConstant;

import java.io.File;

public class EnvironmentUtils {

	/** Makes the folders the app writes to: camera shots and logs. */
	public static void init(Context context) {
		new File(FinalConstant.BASE_CACHE + "/upload").mkdirs();
		new File(FileUtil.APP_LOG_PATH).mkdirs();
	}
}
