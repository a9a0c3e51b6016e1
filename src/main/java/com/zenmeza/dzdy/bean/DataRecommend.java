/*
 * Holds one recommended app: its name, text, icon and download address, read in lists by
 * JSONUtil.TransformObjectRecommend.
 */
package com.zenmeza.dzdy.bean;

public class DataRecommend {
	private String appname;
	private String apptext;
	private String appicon;
	private String appdownloadurl;

	public String getAppname() {
		return appname;
	}
	public String getApptext() {
		return apptext;
	}
	public String getAppicon() {
		return appicon;
	}
	public String getAppdownloadurl() {
		return appdownloadurl;
	}
}
