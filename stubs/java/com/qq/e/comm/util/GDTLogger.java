// Stand-in for the Tencent ad SDK's logger.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
	public static void i(String msg) {
		Log.i("GDTLogger", msg);
	}
}
