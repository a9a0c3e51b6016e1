/*
 * Holds one child row nested in a ClientHomeInfo group, with its links, summary, label and
 * pictures. Nothing in the class sets its fields, so each stays null unless it is filled from
 * outside.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * Child row of a ClientHomeInfo group.
 */
public class Childlist {
	private String infoid;
	private String weburl;
	private String title;
	private String label;
	private String fxurl;
	private String zhaiyao;
	private String redpacket;
	private String comments_count;
	/**
	 * Pictures of the row, one pic_url each; this is null, not empty, when the row has none.
	 */
	private List<ClientHomePic> title_pic;

	public String getInfoid() {
		return infoid;
	}
	public String getWeburl() {
		return weburl;
	}
	public String getTitle() {
		return title;
	}
	public String getLabel() {
		return label;
	}
	public String getFxurl() {
		return fxurl;
	}
	public String getZhaiyao() {
		return zhaiyao;
	}
	public String getRedpacket() {
		return redpacket;
	}
	public String getComments_count() {
		return comments_count;
	}
	public List<ClientHomePic> getTitle_pic() {
		return title_pic;
	}
}
