/*
 * Read-only bean of one entry in a subject section. Gson fills the private fields by name, so
 * pic_url and comments_count must match the reply's keys; values only come from parsing.
 */
package com.zenmeza.dzdy.util.parser;

public class ChildChild {
	private String infoid;
	private String weburl;
	private String label;
	private String title;
	private String pic_url;
	private String fxurl;
	private String comments_count;

	public String getInfoid() {
		return infoid;
	}
	public String getWeburl() {
		return weburl;
	}
	public String getLabel() {
		return label;
	}
	public String getTitle() {
		return title;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getFxurl() {
		return fxurl;
	}
	public String getComments_count() {
		return comments_count;
	}
}
