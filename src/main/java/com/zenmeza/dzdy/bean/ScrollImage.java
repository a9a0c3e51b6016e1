/*
 * Holds one header picture of the news home: its id, title, picture and label.
 */
package com.zenmeza.dzdy.bean;

public class ScrollImage {
	private String infoid;
	private String title;
	private String pic_url;
	private String label;

	public String getInfoid() {
		return infoid;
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
}
