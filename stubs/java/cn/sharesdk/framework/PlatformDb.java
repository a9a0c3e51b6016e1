// Stand-in for ShareSDK's store of a signed-in account: empty, as nobody signs in.
package cn.sharesdk.framework;

public class PlatformDb {

	public String get(String key) {
		return null;
	}

	public String getUserId() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}
}
