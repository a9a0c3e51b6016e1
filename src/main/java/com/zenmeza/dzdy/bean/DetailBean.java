/*
 * Holds the detail of one video or live room. It keeps the stream addresses as separate fields
 * (rtmpurl, videourl, livevideo), together with the author, time, location, counts and a list of
 * related items in data. Only statuses_code has an initial value, and nothing in the class sets
 * the other fields, so they stay null unless filled from outside.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * The detail of a video or live room, with its related videos in data.
 */
public class DetailBean {
	/**
	 * This starts as "", so a detail whose status was never set gives "" instead of null.
	 */
	private String statuses_code = "";
	private String infoid;
	private String title;
	private String content;
	private String pic_url;
	private String fxurl;
	private String status;
	/**
	 * The three stream addresses are independent, so a caller picks the one that suits the item's
	 * status.
	 */
	private String rtmpurl;
	private String videourl;
	private String livevideo;
	private String mediaid;
	private String redpacket;
	private String avatar;
	private String username;
	private String createtime;
	private String comments_count;
	private String location;
	private String key;
	private String category_name;
	private String playtime;
	/**
	 * Related items, each with only an id, a title and an image; this is null when none are set.
	 */
	private List<DetailBean_Data> data;

	public String getStatuses_code() {
		return statuses_code;
	}
	public String getInfoid() {
		return infoid;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getFxurl() {
		return fxurl;
	}
	public String getStatus() {
		return status;
	}
	public String getRtmpurl() {
		return rtmpurl;
	}
	public String getVideourl() {
		return videourl;
	}
	public String getLivevideo() {
		return livevideo;
	}
	public String getMediaid() {
		return mediaid;
	}
	public String getRedpacket() {
		return redpacket;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getUsername() {
		return username;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getComments_count() {
		return comments_count;
	}
	public String getLocation() {
		return location;
	}
	public String getKey() {
		return key;
	}
	public String getCategory_name() {
		return category_name;
	}
	public String getPlaytime() {
		return playtime;
	}
	public List<DetailBean_Data> getData() {
		return data;
	}
}
