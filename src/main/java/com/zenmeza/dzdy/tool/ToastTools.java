/*
 * Shows a message in a short toast, the app's notice for failures.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
