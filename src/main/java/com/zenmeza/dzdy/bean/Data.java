/*
 * Holds one video, live or short-video item, read in lists by JSONUtil.TransformActivity. It
 * carries text, counts, media and account data. All fields are text, so counts such as click,
 * browse_count, snap_count and commentcount must be parsed before use. It is Serializable, so a
 * whole item can be passed to another screen as an extra.
 */
package com.zenmeza.dzdy.bean;

import java.io.Serializable;

/**
 * A video, live or short-video item.
 */
public class Data implements Serializable {
	private String snapclick;
	private String infoid;
	private String img;
	private String title;
	private String status;
	private String avatar;
	private String username;
	private String addtime;
	private String userid;
	private String fxurl;
	private String category_name;
	private String playtime;
	private String click;
	private String browse_count;
	private String snap_count;
	private String videourl;
	private String redpacket;
	private String ismedia;
	private String mediaid;
	private String commentcount;
	private String content;
	private String jieshao;
	private String category_id;
	private String zbkfxurl;

	/**
	 * This no-argument constructor leaves every field null until a reader fills them.
	 */
	public Data() {
	}

	/**
	 * This builds an item that carries only a video address; every other getter returns null.
	 */
	public Data(String videourl) {
		this.videourl = videourl;
	}

	public String getInfoid() {
		return infoid;
	}
	public String getImg() {
		return img;
	}
	public String getTitle() {
		return title;
	}
	public String getStatus() {
		return status;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getUsername() {
		return username;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getUserid() {
		return userid;
	}
	public String getFxurl() {
		return fxurl;
	}
	public String getCategory_name() {
		return category_name;
	}
	public String getPlaytime() {
		return playtime;
	}
	public String getClick() {
		return click;
	}
	public String getBrowse_count() {
		return browse_count;
	}
	public String getSnap_count() {
		return snap_count;
	}
	public String getVideourl() {
		return videourl;
	}
	public String getRedpacket() {
		return redpacket;
	}
	public String getIsmedia() {
		return ismedia;
	}
	public String getMediaid() {
		return mediaid;
	}
	public String getCommentcount() {
		return commentcount;
	}
	public String getContent() {
		return content;
	}
	public String getJieshao() {
		return jieshao;
	}
	public String getCategory_id() {
		return category_id;
	}
	public String getZbkfxurl() {
		return zbkfxurl;
	}
	/**
	 * This returns the snapclick field; the getter keeps the lower-case name.
	 */
	public String getsnapclick() {
		return snapclick;
	}
}
