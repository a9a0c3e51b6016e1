package com.zenmeza.dzdy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at start for the permissions the app uses. Their request codes are their places in
 * PERMISSIONS, 0 to 8; a grant is reported with its code.
 */
public class PermissionUtils {

	public static final int CODE_MULTI_PERMISSION = 100;

	private static final String[] PERMISSIONS = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.GET_ACCOUNTS,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	/** Requests those not yet granted, all at once. */
	public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> denied = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (!denied.isEmpty()) {
			activity.requestPermissions(denied.toArray(new String[denied.size()]), CODE_MULTI_PERMISSION);
		}
	}

	/** Reports each permission granted in the answer with its own code. */
	public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults, PermissionGrant grant) {
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				continue;
			}
			for (int code = 0; code < PERMISSIONS.length; code++) {
				if (PERMISSIONS[code].equals(permissions[i])) {
					grant.onPermissionGranted(code);
				}
			}
		}
	}
}
