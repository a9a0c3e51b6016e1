// Stand-in for ShareSDK's one-key share dialog: show() logs what it was given (tag "OnekeyShare")
// and sends nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String url) {
		params.put("titleUrl", url);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String url) {
		params.put("imageUrl", url);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String url) {
		params.put("siteUrl", url);
	}

	public void setVenueName(String name) {
		params.put("venueName", name);
	}

	/**
	 * This setter and the next three drop their argument, unlike ShareSDK, where they shape the
	 * share dialog.
	 */
	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share " + params);
	}
}
