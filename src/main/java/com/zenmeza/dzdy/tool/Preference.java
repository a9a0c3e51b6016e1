/*
 * Static getter and setters for the signed-in user's values. Each setter writes one string key and
 * commits at once; getUserid gives "" when nothing is stored.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmeza.dzdy.app.AppApplication;

/** The signed-in user's values, kept in the "user" preferences of the application. */
public class Preference {

	/**
	 * Looked up again on each call through AppApplication.context, so that context must be set
	 * before first use.
	 */
	private static SharedPreferences prefs() {
		return AppApplication.context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private static void put(String key, String value) {
		// commit writes synchronously, so the value is on disk when the setter returns.
		prefs().edit().putString(key, value).commit();
	}

	public static String getUserid() {
		return prefs().getString("userid", "");
	}

	public static void setUserid(String userid) {
		put("userid", userid);
	}

	public static void setOname(String oname) {
		put("oname", oname);
	}

	public static void setWx_nickname(String nickname) {
		put("wx_nickname", nickname);
	}

	public static void setPaypwd(String paypwd) {
		put("paypwd", paypwd);
	}

	public static void setOpenid(String openid) {
		put("openid", openid);
	}

	public static void setUnionid(String unionid) {
		put("unionid", unionid);
	}
}
