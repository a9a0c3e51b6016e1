package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.text.TextUtils;

import com.zenmeza.dzdy.fragment.JSONUtil;

public class StringUtils {

	/** "冬泳,徒步,项目xx" gives its three tags. */
	public static String[] convertStrToArray(String str) {
		return str.split(",");
	}

	/** Drops spaces, tabs and line breaks. */
	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	/**
	 * Sorts a list reply: -1 when there is none or it can't be read (a toast says so), 1 when
	 * statuses_code is "10001" and the page holds data, 0 when there is no (more) data.
	 */
	public static int isEnabled(Context context, String response) {
		String code = JSONUtil.resolveJson(response, "statuses_code");
		if (TextUtils.isEmpty(code)) {
			ToastTools.showToast(context, "网络连接失败!");
			return -1;
		}
		return code.equals("10001") ? 1 : 0;
	}
}
