/*
 * Where the app's log files go: the "log" folder under the app's external storage folder.
 */
package com.zenmeza.dzdy.tool;

import com.zenmeza.dzdy.model.FinalConstant;

public class FileUtil {
	public static String APP_LOG_PATH = FinalConstant.BASE_CACHE + "/log";
}
