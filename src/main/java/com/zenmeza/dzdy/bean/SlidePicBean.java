/*
 * Holds one slide of the picture slider, read in lists by JSONUtil.TransformSlideImage. Its type
 * is text, and it carries a web address, a share address, a red-packet value and a comment count.
 * Every value is text.
 */
package com.zenmeza.dzdy.bean;

public class SlidePicBean {
	private String type;
	private String infoid;
	private String weburl;
	private String content;
	private String title;
	private String pic_url;
	private String fxurl;
	private String redpacket;
	private String comments_count;

	public String getType() {
		return type;
	}
	public String getInfoid() {
		return infoid;
	}
	public String getWeburl() {
		return weburl;
	}
	public String getContent() {
		return content;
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
	public String getRedpacket() {
		return redpacket;
	}
	public String getComments_count() {
		return comments_count;
	}
}
