/*
 * Holds one child item with its links, picture, label, red-packet value and comment count. Nothing
 * in the class sets its fields, so each stays null unless it is filled from outside.
 */
package com.zenmeza.dzdy.bean;

public class ItemChildBean {
	private String infoid;
	private String weburl;
	private String title;
	private String pic_url;
	private String label;
	private String fxurl;
	private String redpacket;
	private String comments_count;

	public String getInfoid() {
		return infoid;
	}
	public String getWeburl() {
		return weburl;
	}
	public String getTitle() {
		return title;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getLabel() {
		return label;
	}
	public String getFxurl() {
		return fxurl;
	}
	public String getRedpacket() {
		return redpacket;
	}
	public String getComments_count() {
		return comments_count;
	}
}
