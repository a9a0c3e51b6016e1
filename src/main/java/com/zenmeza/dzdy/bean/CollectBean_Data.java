/*
 * Holds one collected article row, with its links, summary, label, time, comment count and
 * pictures. Nothing in the class sets its fields, so each stays null unless it is filled from
 * outside.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

public class CollectBean_Data {
	private String infoid;
	private String weburl;
	private String title;
	private String fxurl;
	private String zhaiyao;
	private String label;
	private String create_time;
	private String comments_count;
	/**
	 * This holds the row's pictures; it is null when none are set.
	 */
	private List<NewsPic> title_pic;

	public String getInfoid() {
		return infoid;
	}
	public String getWeburl() {
		return weburl;
	}
	public String getTitle() {
		return title;
	}
	public String getFxurl() {
		return fxurl;
	}
	public String getZhaiyao() {
		return zhaiyao;
	}
	public String getLabel() {
		return label;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getComments_count() {
		return comments_count;
	}
	public List<NewsPic> getTitle_pic() {
		return title_pic;
	}
}
