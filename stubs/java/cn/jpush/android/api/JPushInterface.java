// Stand-in for JPush (push messages), which no registry serves: nothing is received, so setting
// it up does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
