/*
 * Static checks of the device and its input: two regex tests for phone and ID numbers, network
 * state read from the active network, and the device's ID, brand and model. Both network checks go
 * through activeNetwork, which gives null when the service or an active network is missing, so
 * both answer false then.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

	/** Eleven digits of a mainland mobile number: 1, then 3-9, then nine digits. */
	public static boolean isMobileNO(String mobile) {
		// matches tests the whole string, so a number with a trailing space fails; null answers
		// false rather than throwing.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** A 15-digit, or an 18-digit ID card number (the last may be X). */
	public static boolean isIDNO(String id) {
		return id != null && id.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which the callers below read as not connected.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isWiFiActive(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}
}
