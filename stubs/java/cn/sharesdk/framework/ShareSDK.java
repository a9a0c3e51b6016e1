// Stand-in for ShareSDK (sharing and third-party sign-in), which no registry serves; sign-in
// services aren't rebuilt, so its platforms always report the sign-in cancelled.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (QZone.NAME.equals(name)) {
			return new QZone(context);
		}
		return Wechat.NAME.equals(name) ? new Wechat(context) : new SinaWeibo(context);
	}
}
