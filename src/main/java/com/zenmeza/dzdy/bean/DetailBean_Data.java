/*
 * Holds one related item of a DetailBean: its id, title and image.
 */
package com.zenmeza.dzdy.bean;

public class DetailBean_Data {
	private String infoid;
	private String title;
	private String img;

	public String getInfoid() {
		return infoid;
	}
	public String getTitle() {
		return title;
	}
	public String getImg() {
		return img;
	}
}
