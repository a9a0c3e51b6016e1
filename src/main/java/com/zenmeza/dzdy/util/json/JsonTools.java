package com.zenmeza.dzdy.util.json;

import com.zenmeza.dzdy.fragment.JSONUtil;

public class JsonTools {

	/** The reply's statuses_code, "10001" on success; "" when there is none. */
	public static String resultCode(String json) {
		return JSONUtil.resolveJson(json, "statuses_code");
	}
}
