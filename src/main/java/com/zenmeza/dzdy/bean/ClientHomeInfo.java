/*
 * Holds one row of a channel page: its text, counts, icon and ad image, plus an optional list of
 * pictures and of child rows. Nothing in the class sets its fields, so each stays null unless it
 * is filled from outside.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * One row of a channel; cornermark "3" marks a subject.
 */
public class ClientHomeInfo {
	private String infoid;
	private String title;
	private String category_name;
	private String create_time;
	/**
	 * Counts such as click and comments_count are text and must be parsed before any arithmetic.
	 */
	private String click;
	private String comments_count;
	private String adimgurl;
	private String cornermark;
	private String iconimg;
	private String weburl;
	private String label;
	/**
	 * This list and childlist stay null when the row has no pictures or children, so check before
	 * iterating.
	 */
	private List<ClientHomePic> title_pic;
	private List<Childlist> childlist;

	public String getInfoid() {
		return infoid;
	}
	public String getTitle() {
		return title;
	}
	public String getCategory_name() {
		return category_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getClick() {
		return click;
	}
	public String getComments_count() {
		return comments_count;
	}
	public String getAdimgurl() {
		return adimgurl;
	}
	public String getCornermark() {
		return cornermark;
	}
	public String getIconimg() {
		return iconimg;
	}
	public String getWeburl() {
		return weburl;
	}
	public String getLabel() {
		return label;
	}
	public List<ClientHomePic> getTitle_pic() {
		return title_pic;
	}
	public List<Childlist> getChildlist() {
		return childlist;
	}
}
